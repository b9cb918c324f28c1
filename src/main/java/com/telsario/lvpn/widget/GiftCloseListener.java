/*
 * Click handler for the close control; it only dismisses the dialog it was built with.
 */
package com.telsario.lvpn.widget;

import android.view.View;

class GiftCloseListener
	implements View.OnClickListener
{

	final GiftDialog dialog;

	GiftCloseListener(GiftDialog dialog)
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
