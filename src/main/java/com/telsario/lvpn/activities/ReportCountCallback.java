/*
 * Handles the reply to the monthly usage report and sets MainActivity.flowReported only when the
 * body parses to API code "1".
 */
package com.telsario.lvpn.activities;

import android.util.Log;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.entities.ApiResult;

class ReportCountCallback extends TextHttpResponseHandler{
	final MainActivity activity;

	ReportCountCallback(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		if (statusCode==200&&!StringUtils.isEmpty(responseBody)){
			ApiResult result=ApiResult.parseResult(responseBody);
			Log.i("TAG", "reportCount:"+responseBody);
			// Any other code, status or failure leaves flowReported unchanged; failures are only
			// logged.
			if ("1".equals(result.code))
				activity.flowReported=true;
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		Log.i("TAG", "reportCountonFailure:"+responseBody);
	}
}
