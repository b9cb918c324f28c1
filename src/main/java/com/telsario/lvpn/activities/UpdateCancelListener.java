/*
 * Skips the update and opens the main screen; the fragment must be hosted by LoadingActivity for
 * the cast to work.
 */
package com.telsario.lvpn.activities;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener{
	final UpdateDialogFragment fragment;
	UpdateCancelListener(UpdateDialogFragment f){fragment=f;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((LoadingActivity) fragment.getActivity()).openMainActivity();
	}
}
