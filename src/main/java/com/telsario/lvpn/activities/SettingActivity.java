/*
 * Settings screen for the data plan and SIM details, all kept in the shared AppPreferences.
 * onCreate shows the stored city, the limit with an "M" suffix, the cycle start day and the cap
 * position. Each row then opens an editor: text dialogs for the plan limit and the month's usage,
 * and picker dialogs for location, cycle day and carrier. Each editor hands its result to its own
 * callback. The operator label is computed from the SIM's subscriber ID.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.R;
import com.telsario.lvpn.util.StringUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    SharedPreferences prefs;
    TextView cityText;
    TextView limitText;
    TextView sinceText;
    TextView operatorText;


    private int seekProgress = 0;

    /**
     * Reads the two characters after the first three of the subscriber ID (the network code in an
     * IMSI). Listed codes map to one of three carrier labels and every other code to the unknown
     * label. A null or empty ID returns the unknown label, and a non-empty ID shorter than five
     * characters makes substring throw.
     */
    public String getOperatorName(String subscriberId) {
        if(StringUtils.isEmpty(subscriberId)) {
            return "未知";
        } else {
            String mnc = subscriberId.substring(3, 5);
            if(mnc.equals("00") || mnc.equals("02") || mnc.equals("07"))
                return "中国移动";
            if(mnc.equals("03") || mnc.equals("05"))
                return "中国电信";
            if(mnc.equals("01") || mnc.equals("06"))
                return "中国联通";
            else
                return "未知";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.stg:
                View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_edit, null);
                EditText limitInput = (EditText) dialogView.findViewById(R.id.limit);
                limitInput.setText("" + this.prefs.getFloat("limit", 0F));
                RadioGroup rGroup = (RadioGroup) dialogView.findViewById(R.id.rGroup);
                // This dialog hides kb and the usage dialog below hides gb, so one layout serves
                // both editors. LimitDialogListener receives this input and radio group.
                dialogView.findViewById(R.id.kb).setVisibility(View.GONE);
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("设置套餐").setView(dialogView)
                        .setPositiveButton("确定", new LimitDialogListener(this, limitInput, rGroup)).create();
                dialog.show();
                break;
            case R.id.city:
                LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
                locationPickerDialog.setOnLocationSelectedListener(new LocationPickCallback(this));

                Bundle args = new Bundle();
                // Both values are null when they were never saved.
                args.putString("Loc", this.prefs.getString("loc", null));
                args.putString("City", this.prefs.getString("city", null));
                locationPickerDialog.setArguments(args);

                locationPickerDialog.show(getSupportFragmentManager(), "location");
                break;
            case R.id.cot:
                DayPickerDialog dayPickerDialog = new DayPickerDialog();
                dayPickerDialog.setOnDaySelectedListener(new SettingSinceListener(this));
                dayPickerDialog.show(getSupportFragmentManager(), "cot");
                break;
            case R.id.cor:
                // Reuses the dialogView variable from the limit case. Unlike the limit dialog, the
                // usage input starts empty instead of showing a stored value.
                dialogView = this.getLayoutInflater().inflate(R.layout.dialog_edit, null);
                EditText currentUsageText = (EditText) dialogView.findViewById(R.id.limit);
                RadioGroup usageGroup = (RadioGroup) dialogView.findViewById(R.id.rGroup);

                dialogView.findViewById(R.id.gb).setVisibility(View.GONE);
                AlertDialog usageDialog = new AlertDialog.Builder(this).setTitle("本月已用").setView(dialogView)
                        .setPositiveButton("确定", new UsageDialogListener(this, currentUsageText, usageGroup)).create();
                usageDialog.show();
                break;
            case R.id.op:
                CarrierPickerDialog carrierPickerDlg = new CarrierPickerDialog();
                carrierPickerDlg.setOnCarrierSelectedListener(new OperatorPickCallback(this));
                carrierPickerDlg.show(getSupportFragmentManager(), "operator");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_setting);
        findViewById(R.id.back).setOnClickListener(this);
        prefs = AppPreferences.getPrefs(this);
        SeekBar seekBar = (SeekBar) this.findViewById(R.id.rangebar1);
        // The listener is attached before the stored "cap" is applied below, so setting the
        // progress may already reach CapSeekBarListener.
        seekBar.setOnSeekBarChangeListener(new CapSeekBarListener(this));

        findViewById(R.id.stg).setOnClickListener(this);
        findViewById(R.id.cot).setOnClickListener(this);
        findViewById(R.id.city).setOnClickListener(this);
        findViewById(R.id.cor).setOnClickListener(this);
        findViewById(R.id.op).setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.tvCity);
        limitText = (TextView) findViewById(R.id.tvStg);
        sinceText = (TextView)findViewById(R.id.tvCot);
        operatorText = (TextView)findViewById(R.id.tvOp);
        cityText.setText("" + prefs.getString("city", "") + " ");
        // Defaults match those used elsewhere: limit 0 means no plan and shows as "0.0M", and the
        // cycle day defaults to 1; the seek bar defaults to 3.
        limitText.setText("" + this.prefs.getFloat("limit", 0F) + "M ");
        sinceText.setText("" + this.prefs.getInt("since", 1) + " ");
        operatorText.setText(this.prefs.getString("operator", " "));
        seekBar.setProgress(this.prefs.getInt("cap", 3));
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = tm.getSubscriberId();
        // Overwrites the stored operator set a few lines up, so the label always shows the
        // SIM-derived name. A null subscriber ID yields the unknown label.
        operatorText.setText(getOperatorName(subscriberId));
    }
}
