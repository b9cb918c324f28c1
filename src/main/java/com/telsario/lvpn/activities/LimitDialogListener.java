/*
 * Handles the confirm button of a dialog where the user types a data-plan limit in MB or GB. The
 * value is parsed, converted to MB and stored under "limit" in the activity's shared preferences.
 * The activity's limitText label is then updated to show the typed value with its unit.
 */
package com.telsario.lvpn.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telsario.lvpn.R;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;

class LimitDialogListener implements DialogInterface.OnClickListener {
    private final RadioGroup group;
    private final EditText input;
    final SettingActivity activity;

    LimitDialogListener(SettingActivity activity, EditText input,
                                 RadioGroup group) {
        this.activity = activity;
        this.input = input;
        this.group = group;
    }

    public void onClick(DialogInterface dialog, int which) {
        String text = this.input.getText().toString();
        // Empty input, or text that is not a number, only shows a toast and returns, leaving the
        // stored limit unchanged.
        if (StringUtils.isEmpty(text)) {
            ToastUtil.show(this.activity, "请输入你的套餐的流量");
            return;
        }

        float total;
        try {
            total = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            ToastUtil.show(this.activity, "请输入你的套餐的流量");
            return;
        }
        SharedPreferences.Editor editor = activity.prefs.edit();
        // MB is stored as typed and GB is multiplied by 1024, so entering 2 with GB checked stores
        // 2048.0 and shows "2.0GB ".
        if (this.group.getCheckedRadioButtonId() == R.id.mb) {
            editor.putFloat("limit", total);
            activity.limitText.setText(total + "MB ");
        } else if (this.group.getCheckedRadioButtonId() == R.id.gb) {
            editor.putFloat("limit", total * 1024.0F);
            activity.limitText.setText(total + "GB ");
        }
        // If neither radio button is checked, nothing was put, so this commit writes no change and
        // the label keeps its old text.
        editor.commit();
    }
}
