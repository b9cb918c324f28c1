/*
 * Dialog fragment listing the days of the current month. DayPickerItemListener maps a tap to the
 * registered DayPickedListener by reading the days and listener fields. The list is built once in
 * the constructor, so it reflects the month at construction time, not the month when the dialog is
 * shown.
 */
package com.telsario.lvpn.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telsario.lvpn.R;
import com.telsario.lvpn.util.DateUtils;

/**
 * Lists days 1..N of the month, where N comes from DateUtils.endOfMonth().getDate().
 */
public class DayPickerDialog extends DialogFragment {
	/**
	 * Boxed so it can back an ArrayAdapter<Integer>; days[i] is always i+1, so a 30-day month
	 * gives 1 through 30.
	 */
	Integer[] days;
	DayPickedListener listener;
	
	public DayPickerDialog() {
		int dayCount=DateUtils.endOfMonth().getDate();
		days=new Integer[dayCount];
		for (int i = 0; i < days.length; i++) {
			days[i]=i+1;
		}
	}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_list, container, false);
        ListView lv=(ListView) v.findViewById(android.R.id.list);
        lv.setAdapter(new ArrayAdapter<Integer>(getActivity(),R.layout.text_item,days));
        lv.setOnItemClickListener(new DayPickerItemListener(this));
        return v;
    }
    
    /**
     * Without a listener, taps in the list are ignored.
     */
    public void setOnDaySelectedListener(DayPickedListener l){
    	listener=l;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("选择月结日");
        return dialog;
    }
}
