/*
 * Presents the reservation activity's items list in a ListView. Because it reads the activity's
 * list directly, calling notifyDataSetChanged after changing that list is enough. Each row reuses
 * a view holder and gets a new click listener bound to its current entry.
 */
package com.telsario.lvpn.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsario.lvpn.R;
import com.telsario.lvpn.entities.FlowItem;

class ReservationAdapter extends BaseAdapter {
	final ReservationActivity activity;

	ReservationAdapter(ReservationActivity activity){
		this.activity=activity;
	}

	public FlowItem getEntry(int position) {
		return activity.items.get(position);
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ReservationViewHolder holder=null;
		// Only new views are inflated and tagged; recycled views carry their holder in the tag.
		if (v==null){
			v=activity.getLayoutInflater().inflate(R.layout.res_item, null);
			holder=new ReservationViewHolder(this);
			holder.title=(TextView)v.findViewById(R.id.txt);
			holder.button=(TextView)v.findViewById(R.id.btn);
			v.setTag(holder);
		}else{
			holder=(ReservationViewHolder)v.getTag();
		}
		FlowItem entry=getEntry(position);
		holder.title.setText(entry.message);
		// Replaced on each bind so a recycled row never keeps the listener of the entry it showed
		// before.
		holder.button.setOnClickListener(new ReserveClickListener(this,entry));
		return v;
	}
}
