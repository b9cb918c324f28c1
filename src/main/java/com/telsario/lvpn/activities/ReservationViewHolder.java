/*
 * Caches one row's title and button views, which ReservationAdapter.getView fills.
 */
package com.telsario.lvpn.activities;

import android.widget.TextView;

class ReservationViewHolder {
	TextView button;
	TextView title;
	final ReservationAdapter adapter;
	ReservationViewHolder(ReservationAdapter adapter){
		this.adapter=adapter;
	}
}
