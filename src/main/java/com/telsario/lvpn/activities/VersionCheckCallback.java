/*
 * Handles the startup version check. A parsed reply first stores the client id on the HTTP client
 * and in preferences. Status "1" then shows a forced update prompt, "2" an optional one, and any
 * other status continues to updateProfileCache. A non-200 status or unparsable body closes the
 * screen with a toast.
 */
package com.telsario.lvpn.activities;

import android.util.Log;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.R;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.UpdateInfo;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

class VersionCheckCallback extends TextHttpResponseHandler{
	final LoadingActivity activity;
	VersionCheckCallback(LoadingActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		Log.i("TAG", "VERSIONCHECK:"+responseBody);
		if (statusCode==200){
			UpdateInfo info=UpdateInfo.parse(responseBody);
			if (info!=null){
				activity.httpClient.setClientId(info.getClientId());
				AppPreferences.from(activity).setUserId(info.getClientId());
				// Puts the latest version and its comment into the update message format.
				String content=String.format(activity.getString(R.string.version_content_format), info.getLatestVersion(),info.getComment());
				if ("1".equals(info.getUpdateStatus())){
					// With cancelable false the prompt has no second button, so the user can only
					// update.
					UpdateDialogFragment dialog=UpdateDialogFragment.newInstance(info.getDownloadUrl(), content,false);
					dialog.show(activity.getSupportFragmentManager(), "version");
				}else if ("2".equals(info.getUpdateStatus())){
					UpdateDialogFragment dialog=UpdateDialogFragment.newInstance(info.getDownloadUrl(), content,true);
					dialog.show(activity.getSupportFragmentManager(), "version");
				}else{
					activity.updateProfileCache();
				}
				return;
			}
		}
		onFailure(statusCode,headers,responseBody,null);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		ToastUtil.show(activity, "加载失败...请稍候重试");
		activity.finish();
	}
}
