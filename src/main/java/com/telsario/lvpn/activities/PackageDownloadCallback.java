package com.telsario.lvpn.activities;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.telsario.lvpn.util.FileUtils;
import com.telsario.lvpn.util.ToastUtil;

/**
 * Downloads to the given file. On success the file is decoded in place, with "tp" in the cache dir
 * as the temporary file, before the main screen opens.
 */
class PackageDownloadCallback extends FileAsyncHttpResponseHandler{
	final LoadingActivity activity;
	private final DateFormat dateFormat;
	PackageDownloadCallback(LoadingActivity activity, File file,DateFormat dateFormat){
		super(file);
		this.activity=activity;
		this.dateFormat=dateFormat;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,File response) {
		if (statusCode==200){
			Log.i("TAG", "===onSuccess"+dateFormat.format(new Date(response.lastModified())));
			try {
				// A failed decode is handled like a failed download, so the main screen opens only
				// after the decode.
				FileUtils.xorFile(response, new File(activity.getCacheDir(),
					"tp"));
				activity.openMainActivity();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The downloaded file is passed on so that onFailure can delete it.
		onFailure(statusCode,headers,null,response);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
						  Throwable error, File response) {
		Toast.makeText(activity, "加载失败...", Toast.LENGTH_SHORT).show();
		Log.i("TAG", "===onFailure"+dateFormat.format(new Date(response.lastModified())));
		// The partial or unused download is removed on every failure path.
		response.delete();
		ToastUtil.show(activity, "加载失败...请稍候重试");
		activity.finish();
	}
}
