/*
 * Builds the update prompt from its arguments. The positive button starts the download through
 * UpdateConfirmListener. Only cancelable prompts get a second button, which opens the main screen.
 * Values travel in the arguments bundle so a recreated fragment can build the same dialog.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.telsario.lvpn.R;

public class UpdateDialogFragment extends DialogFragment{
	/**
	 * Set in onCreateDialog and read by UpdateConfirmListener to reach the buttons; it is null
	 * until the dialog is built.
	 */
	AlertDialog dialog=null;
	public static UpdateDialogFragment newInstance(String url,String content,boolean cancelable){
		UpdateDialogFragment dialogFragment=new UpdateDialogFragment();
		Bundle bundle=new Bundle();
		bundle.putString("content", content);
		bundle.putString("url", url);
		bundle.putBoolean("cancel", cancelable);
		dialogFragment.setArguments(bundle);
		return dialogFragment;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String content=getArguments().getString("content");
		String url=getArguments().getString("url");
		boolean cancelable=getArguments().getBoolean("cancel");
		// Back press and outside touch never close the dialog, whatever cancelable is; the flag
		// only decides the second button and is passed on to the download.
		setCancelable(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.push)
			.setTitle(getString(R.string.version_title))
			.setMessage(content)
			.setPositiveButton(R.string.version_ok, new UpdateConfirmListener(this,url,cancelable));
		if (cancelable){
			builder.setNegativeButton(R.string.version_again, new UpdateCancelListener(this));
		}
		dialog=builder.create();
		return dialog;
	}
}
