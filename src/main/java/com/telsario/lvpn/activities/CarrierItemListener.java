/*
 * Forwards a tap in the carrier list to the picker's listener, when one is set.
 */
package com.telsario.lvpn.activities;

import android.view.View;
import android.widget.AdapterView;

class CarrierItemListener implements AdapterView.OnItemClickListener {
    final CarrierPickerDialog dialog;
    
    CarrierItemListener(CarrierPickerDialog dialog){
    	this.dialog=dialog;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if(dialog.listener!=null){
        	// The list position equals the array index because the adapter wraps this same
        	// carriers array.
        	dialog.listener.onCarrierSelected(dialog,dialog.carriers[position]);
        }
    }
}
