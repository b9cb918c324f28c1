/*
 * Logs the reply to the speed report, body included, on both success and failure; nothing in the
 * activity changes.
 */
package com.telsario.lvpn.activities;

import android.util.Log;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

class SpeedCallback extends TextHttpResponseHandler{
	final MainActivity activity;
	SpeedCallback(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		Log.i("TAG", "speed:"+responseBody);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		Log.i("TAG", "speed:onFailure"+responseBody);
	}
}
