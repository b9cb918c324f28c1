/*
 * List adapter that shows an array of items as TextViews and highlights one selected position.
 * setItems and setSelectedPosition both rebuild selectedMap, which records for each item whether
 * its index is the selected one. getView reads that map to choose the highlight or the plain
 * background. Because the map is keyed by item, equal items share one entry, and the last index
 * written for them decides both.
 */
package com.telsario.lvpn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsario.lvpn.R;

import java.util.HashMap;
import java.util.Map;

public class TextItemAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Object[] items;

	Map selectedMap = new HashMap();

	/**
	 * -1 means nothing is selected. The index survives setItems, so a new array highlights the
	 * same position.
	 */
	private int selectedPosition = -1;

	int[] colors;

	public TextItemAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		// Index 0 is the selected background and index 1 the normal one.
		colors = new int[] { Color.parseColor("#ff33b5e5"),
				Color.parseColor("#ffffffff") };
	}

	/**
	 * Returns an empty string when the index is out of range, including -1 or after a shorter
	 * array was set.
	 */
	public String getSelectedItem() {
		return selectedPosition >= 0 && selectedPosition < getCount() ? getItem(
				selectedPosition).toString() : "";
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Rewrites every item rather than only the old and new selection, so no stale true value
		// remains.
		for (int i = 0, z = getCount(); i < z; i++) {
			Object item = getItem(i);
			selectedMap.put(item, selectedPosition == i);
		}
		notifyDataSetChanged();
	}

	public void setItems(Object[] items) {
		this.items = items;
		// Cleared first so items from the previous array do not stay in the map.
		selectedMap.clear();
		for (int i = 0, z = getCount(); i < z; i++) {
			Object item = getItem(i);
			selectedMap.put(item, selectedPosition == i);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int i) {
		return items == null ? null : items[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder cell;
		// Recycled rows carry their ViewHolder in the tag, so only new rows are inflated.
		if (convertView == null) {
			cell = new ViewHolder(this);
			TextView textView = (TextView) inflater.inflate(R.layout.text_item,
					null);
			cell.textView = textView;
			convertView = textView;
			convertView.setTag(cell);
		} else {
			cell = (ViewHolder) convertView.getTag();
		}

		Object item = getItem(pos);

		// A null item leaves the recycled view's old text and color in place.
		if (item != null) {
			cell.textView.setBackgroundColor(((Boolean) selectedMap.get(item))
					.booleanValue() ? colors[0] : colors[1]);
			cell.textView.setText(item.toString());
		}

		return convertView;
	}

}
