/*
 * Reports the outcome of a reservation request as a toast: success for API code "1", otherwise the
 * server's message or a fixed failure text.
 */
package com.telsario.lvpn.activities;

import android.util.Log;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.ApiResult;

class ReserveCallback extends TextHttpResponseHandler{
	final ReservationActivity activity;

	ReserveCallback(ReservationActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		ProgressHelper.dismiss();
		Log.i("TAG", "预约流量:"+responseBody);
		// A non-200 status or empty body shows the fixed failure text without calling onFailure;
		// both paths dismiss the progress dialog first.
		if (statusCode==200&&!StringUtils.isEmpty(responseBody)){
			ApiResult result=ApiResult.parseResult(responseBody);
			if ("1".equals(result.code))
				ToastUtil.show(activity, "预约成功");
			else
				ToastUtil.show(activity, StringUtils.isEmpty(result.message)?"预约失败":result.message);
		}else{
			ToastUtil.show(activity, "预约失败");
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		ProgressHelper.dismiss();
		ToastUtil.show(activity, "预约失败");
	}
}
