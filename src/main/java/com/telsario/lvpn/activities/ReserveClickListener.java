package com.telsario.lvpn.activities;

import android.view.View;

import com.telsario.lvpn.entities.FlowItem;

class ReserveClickListener implements View.OnClickListener{
	final ReservationAdapter adapter;

	private final FlowItem entry;
	ReserveClickListener(ReservationAdapter adapter,FlowItem entry){
		this.adapter=adapter;
		this.entry=entry;
	}

	@Override
	public void onClick(View v) {
		// Stores the entry id in pendingConfigId before the order dialog opens, because the dialog
		// submits that value.
		adapter.activity.pendingConfigId=this.entry.id;
		adapter.activity.orderDialog.show();
	}
}
