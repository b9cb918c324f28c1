/*
 * Handles the gift submission reply. API code "1" records the gift in preferences and moves on to
 * the reservation screen. Any other code shows the server's message or a default failure toast.
 */
package com.telsario.lvpn.activities;

import android.content.Intent;
import android.content.SharedPreferences;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.ApiResult;

class GiftSubmitCallback extends TextHttpResponseHandler{
	final GiftActivity activity;
	GiftSubmitCallback(GiftActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		ProgressHelper.dismiss();
		if (statusCode==200&&!StringUtils.isEmpty(responseBody)){
			ApiResult result=ApiResult.parseResult(responseBody);
			if ("1".equals(result.code)){
				// commit writes synchronously, so the "gift" flag is stored before this activity
				// finishes.
				SharedPreferences.Editor editor=activity.prefs.edit();
				editor.putBoolean("gift", true);
				editor.commit();
				ToastUtil.show(activity, "流量赠送已记录，48小时到帐！");
				activity.startActivity(new Intent(activity,ReservationActivity.class));
				activity.finish();
			}else{
				// Uses the fixed text when the server sends no message.
				ToastUtil.show(activity, StringUtils.isEmpty(result.message)?"流量赠送失败":result.message);
			}
		}else{
			onFailure(statusCode,headers,responseBody,null);
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		ProgressHelper.dismiss();
		ToastUtil.show(activity, "流量赠送失败");
	}
}
