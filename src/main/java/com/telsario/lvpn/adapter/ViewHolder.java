/*
 * Holds one TextItemAdapter row's TextView; the adapter stores it as the view tag for reuse.
 */
package com.telsario.lvpn.adapter;

import android.widget.TextView;

class ViewHolder {

	TextView textView;

	final TextItemAdapter owner;

	ViewHolder(TextItemAdapter owner) {
		this.owner = owner;
	}
}
