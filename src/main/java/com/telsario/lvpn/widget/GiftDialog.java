/*
 * Dialog with a custom style and the gift layout. The close and cancel controls only dismiss it;
 * the ok control dismisses it and opens GiftActivity.
 */
package com.telsario.lvpn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telsario.lvpn.R;

public class GiftDialog extends Dialog {
	public GiftDialog(Context context) {
		super(context, R.style.MyDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gift);
		
		// Listeners are attached after setContentView, because findViewById returns views only
		// once the layout is inflated.
		findViewById(R.id.gift_x).setOnClickListener(new GiftCloseListener(this));
		findViewById(R.id.gift_cancel).setOnClickListener(new GiftCancelListener(this));
		findViewById(R.id.gift_ok).setOnClickListener(new GiftOkListener(this));
	}

	
}
