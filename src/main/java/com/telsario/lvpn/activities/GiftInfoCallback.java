/*
 * Handles the gift configuration reply: the first parsed configuration becomes the activity's
 * config, and any other outcome shows a load-failure toast.
 */
package com.telsario.lvpn.activities;

import java.util.List;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.FlowConfig;

class GiftInfoCallback extends TextHttpResponseHandler{
	final GiftActivity activity;

	GiftInfoCallback(GiftActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		ProgressHelper.dismiss();
		if (statusCode==200&&!StringUtils.isEmpty(responseBody)){
			List<FlowConfig> list=FlowConfig.parseItems(responseBody);
			if (list!=null&&list.size()>0){
				activity.config=list.get(0);
				return;
			}
		}
		// A non-200 status, empty body or empty list all reach onFailure with a null error, so the
		// dismissal and the toast happen in one place.
		onFailure(statusCode,headers,responseBody,null);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		ProgressHelper.dismiss();
		ToastUtil.show(activity, "加载失败，请稍候...");
	}
}
