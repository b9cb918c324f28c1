/*
 * Handles the confirm button of a dialog where the user types data already used, in MB or KB. A
 * valid number is stored in KB under "useager" along with the current time under "use_time", and
 * then a confirmation toast is shown. Empty or non-numeric input only shows a prompt toast and
 * writes nothing.
 */
package com.telsario.lvpn.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telsario.lvpn.R;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;

class UsageDialogListener implements DialogInterface.OnClickListener {
    private final RadioGroup group;
    private final EditText input;
    final SettingActivity activity;

    UsageDialogListener(SettingActivity activity, EditText input,
                                 RadioGroup group) {
        this.activity = activity;
        this.input = input;
        this.group = group;
    }

    public void onClick(DialogInterface dialog, int which) {
        String text = this.input.getText().toString();

        if (StringUtils.isEmpty(text)) {
            ToastUtil.show(this.activity, "请输入查询到的流量");
        }else {
            float amount;
            try {
                amount = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                // Text that is not a number only shows the same toast; nothing is written.
                ToastUtil.show(this.activity, "请输入查询到的流量");
                return;
            }
            // prepare prefs
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            // calculate used flow data in KB
            if (this.group.getCheckedRadioButtonId() == R.id.mb) {
                // MB is converted to KB, so 1.5 MB stores 1536.0; KB is stored as typed.
                amount = amount * 1024;
                editor.putFloat("useager", amount);
            } else if (this.group.getCheckedRadioButtonId() == R.id.kb) {
                editor.putFloat("useager", amount);
            }
            // record the query time
            editor.putLong("use_time", System.currentTimeMillis());
            editor.commit();
            ToastUtil.show(this.activity, "保存成功");
        }
    }
}
