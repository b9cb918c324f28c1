/*
 * Checks MainActivity's usage display, its monthly and speed reports to FlowServer, the plan
 * dialog and DetailActivity, all fed from TrafficStore and the limit preference. setUp marks the
 * gift as taken so that the gift dialog stays out of the way, and it clears the static VPN running
 * flag. seed() puts 2 MB of mobile and 1.5 MB of Wi-Fi traffic into the store. Most expectations
 * below are derived from those two amounts and the limit in megabytes.
 */
package com.telsario.lvpn.activities;

import static android.os.Looper.getMainLooper;
import static com.telsario.lvpn.AppTestSupport.install;
import static com.telsario.lvpn.AppTestSupport.requests;
import static com.telsario.lvpn.AppTestSupport.waitFor;
import static com.telsario.lvpn.core.NetworkType.MOBILE;
import static com.telsario.lvpn.core.NetworkType.WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.*;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.AppTestRunner;
import com.telsario.lvpn.R;
import com.telsario.lvpn.storage.TrafficStore;
import com.telsario.lvpn.widget.GiftDialog;

import de.blinkt.openvpn.DisconnectVPN;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The main screen, the accelerator button, the plan dialog and the details. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
    /**
     * This is 1 MiB in bytes, and the traffic amounts and the reported byte counts are multiples
     * of it.
     */
    static final long MB = 1024 * 1024;
    static final String FLOW = "/MonthFlow/Add.aspx", SPEED = "/NetworkSpeed/Add.aspx";
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = install();
        prefs = AppPreferences.getPrefs(app);
        // With gift set to true, the gift dialog does not open over every main screen in these
        // tests.
        prefs.edit().putBoolean("gift", true).commit();
        OpenVPNService.isRunning = false;
    }

    void seed() {
        // Both amounts add to a type's total: mobile gets 1 MB + 1 MB = 2 MB and Wi-Fi gets 0.5 MB
        // + 1 MB = 1.5 MB, all of it landing in today's row of DetailActivity.
        TrafficStore.getInstance(app).addTraffic(1, MB, MB, MOBILE);
        TrafficStore.getInstance(app).addTraffic(1, MB / 2, MB, WIFI);
    }

    MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(Object a, int id) {
        // The helper accepts either an activity or a row view, so it reads both screen text and
        // list rows.
        View v = a instanceof Activity ? ((Activity) a).findViewById(id) : ((View) a).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static List<String[]> sent(String path) {
        // requests declares Exception, which the lambdas given to waitFor cannot throw, so the
        // exception is rethrown as an AssertionError.
        try {
            return requests(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String lastBody(String path) {
        List<String[]> all = sent(path);
        // Field 2 of a recorded request is its body, and the last entry is the most recent report.
        return all.get(all.size() - 1)[2];
    }

    @Test
    public void mainScreenShowsUsageAgainstThePlanAndReportsMonthFlowOnce() throws Exception {
        seed();
        prefs.edit().putFloat("limit", 100).commit();
        int before = sent(FLOW).size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.flowReported);
        // 2 MB of mobile use against a 100 MB plan gives 2%. lv2 and tv2 show 2, and kv2 shows the
        // 1.5 MB of Wi-Fi.
        assertEquals("2%", text(main, R.id.tPoint));
        assertEquals("2", text(main, R.id.lv2));
        assertEquals("2", text(main, R.id.tv2));
        assertEquals("1.5", text(main, R.id.kv2));
        Calendar cal = Calendar.getInstance();
        // The count of days left includes today: on the 30th of a 31-day month it is 31 - 30 + 1 =
        // 2.
        int daysLeft = cal.getActualMaximum(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) + 1;
        // The expected daily allowance is 97 spread over those days, formatted to at most two
        // decimals.
        assertEquals(new DecimalFormat("#.##").format(97f / daysLeft), text(main, R.id.jv2));
        assertEquals(before + 1, sent(FLOW).size());
        String body = lastBody(FLOW);
        // MonthFlow 3670016 is 3.5 MB, the sum of WiFiFlow 1572864 (1.5 MB) and PhoneFlow 2097152
        // (2 MB).
        assertTrue(body, body.contains("MonthFlow=3670016") && body.contains("WiFiFlow=1572864")
                && body.contains("PhoneFlow=2097152"));

        TrafficStore.getInstance(app).addTraffic(1, MB, MB, MOBILE);
        // Pausing and resuming reloads the usage, so the extra 2 MB of mobile shows as 4.
        controller.pause().resume();
        waitFor(() -> "4".equals(text(main, R.id.lv2)));
        // The pause lets a late second report arrive if one was sent, but MonthFlow must still
        // have been sent only once for this activity.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 1, sent(FLOW).size());
    }

    @Test
    public void giftDialogShowsUntilAGiftWasTaken() {
        prefs.edit().putBoolean("gift", false).commit();
        open();
        // Without a taken gift, the dialog shown is the GiftDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        prefs.edit().putBoolean("gift", true).commit();
        open();
        // With the gift taken, a second main screen shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void usageOverThePlanFillsTheRingLeavesNothingPerDayAndNotifies() throws Exception {
        seed();
        // A 1 MB plan with 2 MB used caps the ring at 100% and the daily allowance at 0, and it
        // posts a notification that names both amounts.
        prefs.edit().putFloat("limit", 1).commit();
        MainActivity main = open();
        waitFor(() -> main.usage != null);
        assertEquals("100%", text(main, R.id.tPoint));
        assertEquals("0", text(main, R.id.jv2));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals("本月已用移动流量2MB，套餐1MB",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }

    void writeProfile(String profile) throws Exception {
        Files.writeString(new File(app.getCacheDir(), "ovpn").toPath(), profile);
    }

    @Test
    public void acceleratorStartsTheVpnFromTheProfileAndStopsIt() throws Exception {
        // The remote line names vpn.example, and that host becomes the profile name handed to
        // LaunchVPN.
        writeProfile("client\nremote vpn.example 1194\n");
        MainActivity main = open();
        TextView button = main.findViewById(R.id.speedtest);
        assertEquals("开启加速", button.getText().toString());
        int before = sent(SPEED).size();
        button.performClick();
        // The button stays disabled while the launch is pending.
        assertFalse(button.isEnabled());
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 12580 is the request code under which MainActivity expects LaunchVPN's result.
        assertEquals(12580, started.requestCode);
        assertEquals("vpn.example", started.intent.getStringExtra("de.blinkt.openvpn.shortcutProfileName"));
        // Creating LaunchVPN with the same intent yields its result code, which is fed back to
        // MainActivity as if that activity had returned it.
        LaunchVPN launch = Robolectric.buildActivity(LaunchVPN.class, started.intent).create().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(launch).getResultCode(), shadowOf(launch).getResultIntent());
        // Right after the result the button shows the connecting text. Idling then delivers the
        // running state, which switches the button to the disconnect label and enables it again.
        assertEquals("正在开启", button.getText().toString());
        shadowOf(getMainLooper()).idle();
        assertEquals("断开加速", button.getText().toString());
        assertTrue(button.isEnabled());
        waitFor(() -> sent(SPEED).size() == before + 1);
        // A successful start is reported once, with IsSuccess=1.
        assertEquals("IsSuccess=1", lastBody(SPEED));

        // While the VPN runs, a click starts DisconnectVPN instead. Setting DisconnectVPN up stops
        // the VPN, and the button returns to its start label.
        button.performClick();
        Intent stop = shadowOf(main).getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), stop.getComponent().getClassName());
        Robolectric.buildActivity(DisconnectVPN.class, stop).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals("开启加速", button.getText().toString());
    }

    @Test
    public void launchResultCodesDriveTheButtonToastAndReport() throws Exception {
        // With this profile, LaunchVPN's result code leads MainActivity down its failure path.
        writeProfile("client\n");
        MainActivity main = open();
        TextView button = main.findViewById(R.id.speedtest);
        int before = sent(SPEED).size();
        button.performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        LaunchVPN launch = Robolectric.buildActivity(LaunchVPN.class, started.intent).create().get();
        shadowOf(main).receiveResult(started.intent, shadowOf(launch).getResultCode(), null);
        // A failed start shows a toast, enables the button again, restores its label and reports
        // IsSuccess=-1.
        assertEquals("加速开启失败", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());
        assertEquals("开启加速", button.getText().toString());
        waitFor(() -> sent(SPEED).size() == before + 1);
        assertEquals("IsSuccess=-1", lastBody(SPEED));

        // Result code 2 adds a second toast, while RESULT_CANCELED adds none.
        shadowOf(main).receiveResult(started.intent, 2, null);
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ShadowToast.shownToastCount());
        // These two results add only one more report between them, with IsSuccess=0 as the last
        // body, and the pause checks that no third report follows.
        waitFor(() -> sent(SPEED).size() == before + 2);
        Thread.sleep(300);
        assertEquals(before + 2, sent(SPEED).size());
        assertEquals("IsSuccess=0", lastBody(SPEED));
    }

    void setPlan(MainActivity main, String value, int unit) {
        // While no plan is set, the detail button opens the plan dialog.
        main.findViewById(R.id.detail).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.limit)).setText(value);
        ((RadioGroup) dialog.findViewById(R.id.rGroup)).check(unit);
        // Idling lets the dialog's handling and the screen refresh run before the caller checks
        // the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void planDialogStoresMegabytesOrGigabytesAndRefusesEmpty() throws Exception {
        seed();
        MainActivity main = open();
        waitFor(() -> main.usage != null);
        assertEquals("设置套餐", text(main, R.id.detail));
        // 100 in MB is stored as 100, and the button switches to the details label.
        setPlan(main, "100", R.id.mb);
        assertEquals(100f, prefs.getFloat("limit", 0), 0);
        assertEquals("流量详情", text(main, R.id.detail));
        assertEquals("2%", text(main, R.id.tPoint));
        // The limit is reset to 0 before each further setPlan, so the button opens the dialog
        // again instead of the detail screen.
        prefs.edit().putFloat("limit", 0).commit();
        setPlan(main, "1", R.id.gb);
        // 1 GB is stored as 1024 MB, so 2 MB is 2/1024 ≈ 0.195%, shown as 0.2%.
        assertEquals(1024f, prefs.getFloat("limit", 0), 0);
        assertEquals("0.2%", text(main, R.id.tPoint));
        prefs.edit().putFloat("limit", 0).commit();
        setPlan(main, "", R.id.mb);
        // An empty value shows a toast and leaves the limit at 0.
        assertEquals("请输入你的套餐的流量", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, prefs.getFloat("limit", -1), 0);
        setPlan(main, ".", R.id.gb);
        // A lone dot is refused as well, with a second toast, and nothing is stored.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0f, prefs.getFloat("limit", -1), 0);
    }

    static void assertTodayRow(DetailActivity detail) {
        ListView list = detail.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The single row is dated today in MM-dd form and shows the 2Mb of mobile and the 1.5Mb of
        // Wi-Fi from seed().
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), text(row, R.id.txt1));
        assertEquals("2Mb", text(row, R.id.txt2));
        assertEquals("1.5Mb", text(row, R.id.txt3));
    }

    @Test
    public void detailButtonWithAPlanOpensTheDailyRows() throws Exception {
        seed();
        prefs.edit().putFloat("limit", 100).commit();
        MainActivity main = open();
        waitFor(() -> main.usage != null);
        // With a plan set, the same button opens DetailActivity instead of the dialog.
        main.findViewById(R.id.detail).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTodayRow(Robolectric.buildActivity(DetailActivity.class, intent).setup().get());
    }

    @Test
    public void detailWithoutRowsLoadsThemFromTheStore() throws Exception {
        seed();
        // When started without rows in its intent, DetailActivity fills flows from TrafficStore,
        // so the test waits for that list.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        waitFor(() -> !detail.flows.isEmpty());
        assertTodayRow(detail);
    }
}
