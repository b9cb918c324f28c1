/*
 * Dialog fragment showing a fixed list of three strings. A tap reaches the registered
 * CarrierPickedListener through CarrierItemListener, which reads the carriers and listener fields
 * directly. Without a listener set through setOnCarrierSelectedListener, taps do nothing, and this
 * class does not dismiss itself on a tap.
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

public class CarrierPickerDialog extends DialogFragment {
	/**
	 * Package-private so CarrierItemListener can index it by list position.
	 */
	String[] carriers={"中国移动","中国联通","中国电信"};
	CarrierPickedListener listener;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_list, container, false);
        ListView lv=(ListView) v.findViewById(android.R.id.list);
        lv.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.text_item,carriers));
        lv.setOnItemClickListener(new CarrierItemListener(this));
        return v;
    }
    
    public void setOnCarrierSelectedListener(CarrierPickedListener l){
    	listener=l;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title goes on the Dialog that DialogFragment creates, since onCreateView supplies
        // only the content view.
        dialog.setTitle("选择运营商");
        return dialog;
    }
}
