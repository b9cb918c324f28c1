/*
 * Handles the update button: it keeps the dialog open, disables the button with an updating label
 * and asks LoadingActivity to download the package from url.
 */
package com.telsario.lvpn.activities;

import android.content.DialogInterface;

import com.telsario.lvpn.R;

import java.lang.reflect.Field;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
	final UpdateDialogFragment fragment;
	private final String url;
	private final boolean cancelable;
	UpdateConfirmListener(UpdateDialogFragment f,String url,boolean cancelable){
		fragment=f;
		this.url=url;
		this.cancelable=cancelable;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// mShowing is declared on the dialog class's parent. With it set to false, the
			// automatic dismiss after the click does nothing, so the dialog stays visible during
			// the download.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(dialog, false);
			fragment.dialog.getButton(which)
					.setText(R.string.version_updating);
			fragment.dialog.getButton(which).setEnabled(false);
			// 通知下载
			((LoadingActivity) fragment.getActivity()).downloadApk(fragment.dialog,url,cancelable);
		}catch(Exception e){
			// Any failure here, a missing field included, also skips the label change and the
			// download.
			e.printStackTrace();
		}
	}
}
