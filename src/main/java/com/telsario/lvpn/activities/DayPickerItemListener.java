/*
 * Relays a tap in the day list to the picker's listener, if set, passing the day at that position.
 */
package com.telsario.lvpn.activities;

import android.view.View;
import android.widget.AdapterView;

class DayPickerItemListener implements AdapterView.OnItemClickListener {
    final DayPickerDialog dialog;
    
    DayPickerItemListener(DayPickerDialog dialog){
    	this.dialog=dialog;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if(dialog.listener!=null){
        	// days[position] is position+1 and is unboxed to int for the callback.
        	dialog.listener.onDaySelected(dialog, dialog.days[position]);
        }
    }
}
