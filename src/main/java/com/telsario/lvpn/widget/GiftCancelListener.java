package com.telsario.lvpn.widget;

import android.view.View;

/**
 * Cancel button handler. It only dismisses the dialog.
 */
class GiftCancelListener
	implements android.view.View.OnClickListener
{

	final GiftDialog dialog;

	GiftCancelListener(GiftDialog giftdialog)
	{
		super();
		dialog = giftdialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
