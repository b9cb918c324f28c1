package com.telsario.lvpn.widget;

import android.view.View;

/**
 * Close button handler. It only dismisses the dialog.
 */
class GiftCloseListener
	implements android.view.View.OnClickListener
{

	final GiftDialog dialog;

	GiftCloseListener(GiftDialog giftdialog)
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
