/*
 * Home screen for data usage and the VPN speed-up. onCreate wires the buttons, binds IMdmService
 * via MdmServiceConnection and registers VpnStateReceiver for connectivity-change broadcasts;
 * onDestroy undoes both. Each onResume refreshes the plan label and the remaining-per-day figure
 * from the "limit" and "since" preferences, then starts UsageRefreshTask. The speed button runs
 * connectVpn, which starts LaunchVPN for a result, and onActivityResult resets the button and
 * reports the outcome. A zero "limit" means no plan is set, so the detail button opens the plan
 * dialog instead of DetailActivity.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.R;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.core.IMdmService;
import com.telsario.lvpn.util.DateUtils;
import com.telsario.lvpn.util.DeviceInfo;
import com.telsario.lvpn.util.ToastUtil;
import com.telsario.lvpn.entities.Usager;
import com.telsario.lvpn.widget.GiftDialog;
import com.http.client.RequestParams;
import com.igexin.sdk.PushManager;

import de.blinkt.openvpn.DisconnectVPN;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.ProfileLoader;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.DecimalFormat;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView detailButton;
    SharedPreferences prefs;
    private ApiClient httpClient;

    TextView speedButton;


    private View progressRing;

    private TextView percentText;


    /**
     * Gate for reportMonthFlow, which only reads it and never sets it.
     */
    boolean flowReported = false;

    TextView todayMobileText;

    TextView monthMobileText;
    TextView todayWifiText;

    private TextView remainText;
    private BroadcastReceiver connectivityReceiver = new VpnStateReceiver(this);
    private ServiceConnection serviceConnection = new MdmServiceConnection(this);

    /**
     * Wall-clock time of the latest onResume; it is not read inside this class.
     */
    long lastResumeTime;
    private VpnProfile vpnProfile;

    IMdmService flowService;

    /**
     * Stays null until set from outside this class; updateRemainFlow and the detail click both
     * handle the null case.
     */
    Usager usage = null;

    /**
     * Maps a used fraction onto the ring: f = 0.5 gives 135° and "50%", and any f above 1 is
     * clamped to 270° and "100%". The percent text is rotated by the negative of the ring's angle
     * so it stays upright.
     */
    void updateProgress(float f) {
        if (f > 1.0F) {
            this.progressRing.setRotation(270.0F);
        } else {
            this.progressRing.setRotation(270.0F * f);
        }
        DecimalFormat df = new DecimalFormat("#.##");
        if (f > 1.0F) {
            this.percentText.setText(df.format(100.0F) + "%");
        } else {
            this.percentText.setText(df.format(f * 100.0F) + "%");
        }
        this.percentText.setRotation(-this.progressRing.getRotation());
    }

    void reportSpeed(int ret) {
        Log.i("TAG", "上报加速");

        RequestParams params = new RequestParams();
        params.put("IsSuccess", "" + ret);
        this.httpClient.post("http://server.example/NetworkSpeed/Add.aspx", params, new SpeedCallback(this));
    }

    /**
     * Posts the month, Wi-Fi and mobile totals as decimal strings through ReportCountCallback, but
     * only while flowReported is false.
     */
    void reportMonthFlow(long monthUsage, long wifiUsage, long mobileUsage) {
        if (!this.flowReported) {
            RequestParams params = new RequestParams();
            params.put("MonthFlow", String.valueOf(monthUsage));
            params.put("WiFiFlow", String.valueOf(wifiUsage));
            params.put("PhoneFlow", String.valueOf(mobileUsage));
            this.httpClient.post("http://server.example/MonthFlow/Add.aspx", params, new ReportCountCallback(this));
        }
    }

    /**
     * The value is read as megabytes. 2048 shows "2" with "GB", while 512.5 keeps its original
     * string "512.5" with "MB". Any exception, such as a non-numeric value, is swallowed, so bad
     * input leaves the display as it was.
     */
    void showFlowValue(TextView valueView, View unitView, String value) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            double flow = Double.parseDouble(value);
            if (flow >= 1024) {
                valueView.setText(df.format(flow / 1024));
                ((TextView) unitView).setText("GB");
            } else {
                valueView.setText(value);
                ((TextView) unitView).setText("MB");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The loading screen is the context, so MainActivity starts on top of it and the custom
     * transition applies to that screen; LoadingActivity.openMainActivity finishes it right after.
     */
    public static void openFromLoading(LoadingActivity loadingActivity) {
        loadingActivity.startActivity(new Intent(loadingActivity, MainActivity.class));
        loadingActivity.overridePendingTransition(R.anim.anim_exit, R.anim.anim_enter);
    }

    /**
     * ctwap is rejected before anything else. If the VPN service is already running, the button
     * acts as a disconnect. Otherwise the button is disabled, the profile is read from the cached
     * "ovpn" file, and LaunchVPN is started by profile name with request code 12580, which
     * onActivityResult matches. A missing file re-enables the button and shows a failure toast.
     */
    private void connectVpn() {
        String networkType = DeviceInfo.getCurrentApn(this);
        if ("ctwap".equalsIgnoreCase(networkType)) {
            ToastUtil.show(this, "暂不支持ctwap网络，请至\"设置\">\"移动网络\">\"接入点名称(APN)\"切换到ctnet网络");
        } else {
            if (OpenVPNService.isRunning) {
                startActivity(new Intent(this, DisconnectVPN.class));
                return;
            }
            try {
                speedButton.setEnabled(false);
                vpnProfile = ProfileLoader.load(this, new FileInputStream(new File(getCacheDir(), "ovpn")));
                Intent intent = new Intent(this, LaunchVPN.class);
                intent.putExtra("de.blinkt.openvpn.shortcutProfileName", this.vpnProfile.getName());
                intent.setAction("android.intent.action.MAIN");
                startActivityForResult(intent, 12580);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                speedButton.setEnabled(true);
                ToastUtil.show(this, "加速开启失败");
            }
        }
    }

    /**
     * The label depends only on whether a plan limit is stored. The remaining figure is refreshed
     * with it so both follow the preferences together.
     */
    final void refreshDetailLabel() {
        if (this.prefs.getFloat("limit", 0F) == 0F) {
            this.detailButton.setText("设置套餐");
        } else {
            this.detailButton.setText("流量详情");
        }
        updateRemainFlow();
    }

    final void updateRemainFlow() {
        float limit = prefs.getFloat("limit", 0F);
        DecimalFormat df = new DecimalFormat("#.##");
        if (limit == 0F || usage == null) {
            showFlowValue(this.remainText, this.findViewById(R.id.jm2), "0");
            return;
        }
        long totalUsage = usage.getTotalUsage();
        // Total usage is divided by 1024 twice in long arithmetic before the float subtraction,
        // which truncates: 5,767,168 becomes 5, so a limit of 300 leaves 295.
        float remain = (limit - totalUsage / 1024 / 1024);
        int since = this.prefs.getInt("since", 1);
        int today = DateUtils.getDayOfMonth();
        // From the "since" day (default 1) to month end, the remainder is spread over the days
        // left including today. Day 20 of a 30-day month gives 11 days, so 295 shows 26.82. Before
        // the since day, or when nothing remains, "0" is shown.
        if (today >= since) {
            int daysLeft = DateUtils.getDaysInMonth() - today + 1;
            String perDay = "0";
            if (remain > 0F) {
                perDay = df.format(remain / daysLeft);
            }
            showFlowValue(this.remainText, this.findViewById(R.id.jm2), perDay);
        } else {
            showFlowValue(this.remainText, this.findViewById(R.id.jm2), "0");
        }
    }

    /**
     * The same plan dialog as SettingActivity's, with the kb view hidden. MainLimitDialogListener
     * receives the input and the radio group for when it is confirmed.
     */
    private void showLimitDialog() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        EditText limitInput = (EditText) dialogView.findViewById(R.id.limit);
        limitInput.setText("" + this.prefs.getFloat("limit", 0F));
        RadioGroup rGroup = (RadioGroup) dialogView.findViewById(R.id.rGroup);
        dialogView.findViewById(R.id.kb).setVisibility(View.GONE);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("设置套餐").setView(dialogView)
                .setPositiveButton("确定", new MainLimitDialogListener(this, limitInput, rGroup)).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "MAIN###requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only results of the connectVpn launch are handled. Codes 0 and 1 re-enable the button
        // and report 0 or -1. Code 2 re-enables it with a failure toast but reports nothing. Any
        // other code keeps it disabled with the "starting" label.
        if (requestCode == 12580) {
            if (resultCode == 0) {
                speedButton.setEnabled(true);
                speedButton.setText("开启加速");
                reportSpeed(0);
            } else if (resultCode == 1) {
                speedButton.setEnabled(true);
                speedButton.setText("开启加速");
                ToastUtil.show(this, "加速开启失败");
                reportSpeed(-1);
            } else if (resultCode == 2) {
                speedButton.setEnabled(true);
                speedButton.setText("开启加速");
                ToastUtil.show(this, "加速开启失败");
            } else {
                speedButton.setEnabled(false);
                speedButton.setText("正在开启");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_right:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.detail:
                if (this.prefs.getFloat("limit", 0F) == 0F) {
                    showLimitDialog();
                } else {
                    Intent intent = new Intent(this, DetailActivity.class);
                    if (usage != null) {
                        // The daily rows travel as a Serializable extra. Without usage the extra
                        // is absent, and DetailActivity then starts its own task to load them.
                        intent.putExtra("flows", (Serializable) usage.getDailyRows());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.speedtest:
                connectVpn();
                break;

            case R.id.redbag:
                startActivity(new Intent(this, SpeedActivity.class));
                break;
            case R.id.gift:
                startActivity(new Intent(this, ReservationActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main);

        this.prefs = AppPreferences.getPrefs(this);

        PushManager.getInstance().initialize(this.getApplicationContext());

        ImageView cog = (ImageView) this.findViewById(R.id.bar_right);
        cog.setImageResource(R.drawable.ico_bar_setting);
        cog.setOnClickListener(this);
        TextView titleView = (TextView) this.findViewById(R.id.bar_title);
        titleView.setText(this.getString(R.string.app_name));

        findViewById(R.id.redbag).setOnClickListener(this);
        findViewById(R.id.gift).setOnClickListener(this);

        this.speedButton = (TextView) this.findViewById(R.id.speedtest);
        this.speedButton.setOnClickListener(this);
        this.detailButton = (TextView) this.findViewById(R.id.detail);
        this.detailButton.setOnClickListener(this);

        this.todayMobileText = (TextView) findViewById(R.id.tv2);
        this.monthMobileText = (TextView) findViewById(R.id.lv2);
        this.remainText = (TextView) findViewById(R.id.jv2);
        this.todayWifiText = (TextView) findViewById(R.id.kv2);

        this.progressRing = this.findViewById(R.id.mPoint);
        this.percentText = (TextView) this.findViewById(R.id.tPoint);

        // 绑定监听
        Intent intent = new Intent(IMdmService.class.getName()).setPackage(getPackageName());
        // The bind here and the registration below are released in onDestroy and must stay paired,
        // since unregisterReceiver throws for a receiver that was never registered.
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);

        IntentFilter filter = new IntentFilter("de.blinkt.openvpn.core.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, filter);

        // The initial label follows the service's static running flag, so a VPN started earlier
        // shows the disconnect text.
        speedButton.setText(OpenVPNService.isRunning ? "断开加速" : "开启加速");
        this.httpClient = ApiClient.fromContext(this);

        // The gift dialog appears on every creation until the "gift" preference is true; nothing
        // in this class sets it.
        if (!this.prefs.getBoolean("gift", false)) {
            GiftDialog dialog = new GiftDialog(this);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "onDes");
        unregisterReceiver(connectivityReceiver);
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back finishes the activity directly; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDetailLabel();
        lastResumeTime = System.currentTimeMillis();
        Log.i("TAG", "onResume....");
        // A new UsageRefreshTask runs on every resume, so usage figures reload each time the
        // screen returns to the foreground.
        new UsageRefreshTask(this).execute();
    }
}
