/*
 * Click handler that dismisses the dialog and then starts GiftActivity using the dialog's context.
 */
package com.telsario.lvpn.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsario.lvpn.activities.GiftActivity;

class GiftOkListener
	implements View.OnClickListener
{

	final GiftDialog dialog;

	GiftOkListener(GiftDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		Context context = dialog.getContext();
		Intent intent = new Intent(context, GiftActivity.class);
		context.startActivity(intent);
	}
}
