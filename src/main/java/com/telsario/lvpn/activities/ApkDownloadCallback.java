/*
 * Streams the update download into the given file and shows progress on the dialog's button. On
 * success it closes the dialog and opens the file with the package installer; on failure it
 * re-enables the button.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.telsario.lvpn.R;
import com.telsario.lvpn.util.ToastUtil;

/**
 * Downloads the new APK. The button shows the percentage done; on success the installer opens,
 * on failure the button comes back for another try.
 */
class ApkDownloadCallback extends FileAsyncHttpResponseHandler {
	final LoadingActivity activity;
	private final Button button;
	private final AlertDialog dialog;

	ApkDownloadCallback(LoadingActivity activity, File file, Button button, AlertDialog dialog) {
		super(file);
		this.activity = activity;
		this.button = button;
		this.dialog = dialog;
	}

	@Override
	public void onProgress(int written, int total) {
		if (total > 0) {
			// Multiplies as long so that large sizes do not overflow int; 5242880 of 10485760
			// bytes gives 524288000 / 10485760 = 50%.
			button.setText(written * 100L / total + "%");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		try {
			// UpdateConfirmListener cleared mShowing to keep the dialog open; set it back so that
			// dismiss closes it.
			Field field = Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the field is restored; if reflection fails, the exception is only printed and
		// dismiss still runs.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system's installer take the file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
		ToastUtil.show(activity, "下载失败，请重试");
		// Restores the label that the progress text replaced.
		button.setText(R.string.version_ok);
		button.setEnabled(true);
	}
}
