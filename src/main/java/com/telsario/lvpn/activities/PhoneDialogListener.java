package com.telsario.lvpn.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;

/**
 * The number must be non-empty and exactly 11 characters; its content is not checked. The entry id
 * stored in pendingConfigId by the clicked row is submitted with it.
 */
class PhoneDialogListener implements DialogInterface.OnClickListener{
	final ReservationActivity activity;

	private final EditText input;
	PhoneDialogListener(ReservationActivity activity,EditText input){
		this.activity=activity;
		this.input=input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String phone=input.getText().toString();
		if (StringUtils.isEmpty(phone))
			ToastUtil.show(activity, "手机号码不能为空");
		else if(phone.length()!=11)
			ToastUtil.show(activity, "请输入正确的手机号码");
		else
			activity.submitOrder(activity.pendingConfigId,phone);
	}
}
