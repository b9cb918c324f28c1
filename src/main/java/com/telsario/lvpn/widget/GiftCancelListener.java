/*
 * Click handler for the cancel control; it only dismisses the dialog it was built with.
 */
package com.telsario.lvpn.widget;

import android.view.View;

class GiftCancelListener
	implements View.OnClickListener
{

	final GiftDialog dialog;

	GiftCancelListener(GiftDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
