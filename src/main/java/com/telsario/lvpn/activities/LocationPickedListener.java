/*
 * Callback that receives the picker plus the chosen province and city names.
 */
package com.telsario.lvpn.activities;

public interface LocationPickedListener {
	void onLocationSelected(LocationPickerDialog dialog,String province,String city);
}
