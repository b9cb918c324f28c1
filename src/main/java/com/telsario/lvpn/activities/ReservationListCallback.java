/*
 * Fills the reservation list from the server reply. When at least one item parses it shows the
 * list and refreshes the adapter, and when the request fails it hides the list.
 */
package com.telsario.lvpn.activities;

import android.view.View;

import java.util.List;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.entities.FlowItem;

class ReservationListCallback extends TextHttpResponseHandler{
	final ReservationActivity activity;
	ReservationListCallback(ReservationActivity activity){
		this.activity=activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,String responseBody) {
		ProgressHelper.dismiss();
		if (statusCode==200&&!StringUtils.isEmpty(responseBody)){
			List<FlowItem> list=FlowItem.parseItems(responseBody);
			// An empty or unparsable list changes nothing, so the old items and visibility stay.
			if (list!=null&&list.size()>0){
				activity.listView.setVisibility(View.VISIBLE);
				activity.items.clear();
				activity.items.addAll(list);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,String responseBody,
						  Throwable error) {
		ProgressHelper.dismiss();
		// The list is hidden, not cleared, so the old items remain in activity.items.
		activity.listView.setVisibility(View.GONE);
	}
}
