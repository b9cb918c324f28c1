package com.telsario.lvpn.util;

import android.app.Activity;
import android.app.Dialog;

import com.telsario.lvpn.R;

public class ProgressHelper {
	/**
	 * Only one progress dialog exists at a time; showing a new one dismisses the old.
	 */
	private static Dialog dialog;
	
	
	public static void dismiss(){
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
	}

	public static void show(Activity activity) {
		if(dialog!=null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog=null;
		}
		dialog=new Dialog(activity,R.style.MyDialog);
		dialog.setContentView(R.layout.progressing);
		// Not cancelable, so callers must call dismiss themselves.
		dialog.setCancelable(false);
		// On a finishing activity the dialog is not shown, though it is still kept for
		// dismiss.
		if(!activity.isFinishing()){
			dialog.show();
		}
	}

}
