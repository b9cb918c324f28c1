/*
 * Callback that receives the picker dialog and the carrier string the user tapped.
 */
package com.telsario.lvpn.activities;

public interface CarrierPickedListener {
	void onCarrierSelected(CarrierPickerDialog dialog,String carrier);
}
