/*
 * Lets the user claim a gift for a phone number. onCreate prefills the number from the SIM's line
 * number. loadConfigList then fetches the gift configuration through GiftInfoCallback, with a
 * progress indicator shown. Pressing bGet runs submitGift, which posts the config id and the
 * number through GiftSubmitCallback only after every precondition passes. The config field is read
 * there but is never assigned in this class.
 */
package com.telsario.lvpn.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.R;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.util.ProgressHelper;
import com.telsario.lvpn.util.StringUtils;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.FlowConfig;
import com.http.client.RequestParams;

public class GiftActivity extends BaseActivity implements View.OnClickListener {

    private EditText numberInput;
    private ApiClient httpClient;
    private TelephonyManager telephonyManager;
    /**
     * Stays null until set from outside this class; submitGift refuses to post while it is null.
     */
    FlowConfig config;
    SharedPreferences prefs;

    private void loadConfigList() {
        ProgressHelper.show(this);
        this.httpClient.get("http://server.example/FreeFlow/Config/List.aspx", new GiftInfoCallback(this));
    }

    private void submitGift() {
        String number = this.numberInput.getText().toString();
        // Checks run in this order and stop at the first failure, each showing a toast: no config
        // yet, no SIM (null subscriber ID), empty number, and a length other than 11 characters.
        if (config == null) {
            ToastUtil.show(this, "暂不能获取赠送信息，请稍候...");
        } else if (telephonyManager.getSubscriberId() == null) {
            ToastUtil.show(this, "请检查当前手机是否存在SIM卡");
        } else if (StringUtils.isEmpty(number)) {
            ToastUtil.show(this, "请输入手机号码后提交");
        } else if (number.length() != 11) {
            ToastUtil.show(this, "手机号码不正确");
        } else {
            ProgressHelper.show(this);
            RequestParams params = new RequestParams();
            params.put("ConfigId", config.id);
            params.put("Phone", number);
            httpClient.post("http://server.example/FreeFlow/Add.aspx", params, new GiftSubmitCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bGet:
                submitGift();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.bGet).setOnClickListener(this);
        this.numberInput = (EditText)findViewById(R.id.number);

        prefs = AppPreferences.getPrefs(this);
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String number = telephonyManager.getLine1Number();
        Log.i("TAG", "" + number);
        // A number such as "+86" followed by 11 digits becomes those 11 digits, which then pass
        // the length check in submitGift. A null number skips this step.
        if (number != null && number.startsWith("+86")) {
            number = number.replace("+86", "");
        }
        numberInput.setText(number);

        this.httpClient = ApiClient.fromContext(this);
        loadConfigList();
    }
}
