/*
 * Drives SettingActivity under Robolectric through its rows and checks, for each choice, both the
 * value written to the activity's SharedPreferences and the text the row then shows. setUp gives
 * the telephony shadow a subscriber ID before the activity is built. open clicks a row and idles
 * the main looper so the DialogFragment transaction has run before the fragment is looked up by
 * tag. pick clicks a list item and idles again. edit fills the latest AlertDialog's amount field
 * and unit radio group, then presses its positive button.
 */
package com.telsario.lvpn.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telsario.lvpn.AppTestSupport.install;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.widget.*;

import com.telsario.lvpn.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings rows, their dialogs and pickers. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {
    SettingActivity a;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The ID must be set before buildActivity, because setup already fills the operator row.
        // Its prefix 46001 gives the same name as index 1 in operatorNameFromImsi, which is what
        // the first assertion of rowsStoreTheirChoicesAndShowThem expects.
        shadowOf(install().getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Taken from the activity itself, so the assertions read the same preferences object the
        // activity writes to.
        prefs = a.prefs;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog open(int row, String tag) {
        a.findViewById(row).performClick();
        idle();
        // A wrong tag gives a null fragment, so the failure shows up here as a
        // NullPointerException rather than as an assertion failure.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Passes a null view and id 0, so the item listeners these tests reach must work from the
     * position alone.
     */
    private void pick(Dialog d, int list, int position) {
        ((ListView) d.findViewById(list)).performItemClick(null, position, 0);
        idle();
    }

    private void edit(int row, String text, int unit) {
        a.findViewById(row).performClick();
        // Read straight after the click without idling, so the row's dialog must be shown
        // synchronously rather than through a posted transaction.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.limit)).setText(text);
        ((RadioGroup) d.findViewById(R.id.rGroup)).check(unit);
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rowsStoreTheirChoicesAndShowThem() {
        assertEquals("中国联通", a.operatorText.getText().toString());
        pick(open(R.id.cot, "cot"), android.R.id.list, 4);
        // Position 4 is stored as 5, and the row shows the number followed by a space.
        assertEquals(5, prefs.getInt("since", 0));
        assertEquals("5 ", a.sinceText.getText().toString());
        Dialog location = open(R.id.city, "location");
        // Picking the province at 19 refills the city list in the same dialog, which is why the
        // city pick at 2 comes after it. Both names are stored, but the row shows only the city.
        pick(location, R.id.loc, 19);
        pick(location, R.id.city, 2);
        assertEquals("广东", prefs.getString("loc", null));
        assertEquals("清远", prefs.getString("city", null));
        assertEquals("清远 ", a.cityText.getText().toString());
        pick(open(R.id.op, "operator"), android.R.id.list, 2);
        assertEquals("中国电信", prefs.getString("operator", null));
        assertEquals("中国电信 ", a.operatorText.getText().toString());
        ((SeekBar) a.findViewById(R.id.rangebar1)).setProgress(1);
        // The seek bar writes cap straight from its progress change, with no dialog and no idle
        // needed.
        assertEquals(1, prefs.getInt("cap", -1));
    }

    @Test
    public void planDialogStoresMegabytes() {
        edit(R.id.stg, "", R.id.mb);
        // An empty amount only shows the prompt toast, and no limit key is written.
        assertEquals("请输入你的套餐的流量", getTextOfLatestToast());
        assertFalse(prefs.contains("limit"));
        edit(R.id.stg, "500", R.id.mb);
        assertEquals(500f, prefs.getFloat("limit", 0), 0);
        assertEquals("500.0MB ", a.limitText.getText().toString());
        edit(R.id.stg, "2", R.id.gb);
        // The GB unit multiplies by 1024, so 2 is stored as 2048 megabytes, while the row shows
        // the amount in the chosen unit.
        assertEquals(2048f, prefs.getFloat("limit", 0), 0);
        assertEquals("2.0GB ", a.limitText.getText().toString());
        edit(R.id.stg, ".", R.id.mb);
        // A lone dot does not parse, so the earlier 2048 and its row text stay as they were.
        assertEquals(2048f, prefs.getFloat("limit", 0), 0);
        assertEquals("2.0GB ", a.limitText.getText().toString());
    }

    @Test
    public void usedThisMonthDialogStoresKilobytesAndTime() {
        edit(R.id.cor, "", R.id.mb);
        assertEquals("请输入查询到的流量", getTextOfLatestToast());
        // An empty entry writes neither the amount nor its time.
        assertFalse(prefs.contains("use_time") || prefs.contains("useager"));
        edit(R.id.cor, "100", R.id.kb);
        // Kilobytes are stored exactly as entered.
        assertEquals(100f, prefs.getFloat("useager", 0), 0);
        long start = System.currentTimeMillis();
        edit(R.id.cor, "3.5", R.id.mb);
        // Megabytes are turned into kilobytes: 3.5 × 1024 = 3584. use_time is set at save, so it
        // is at least start.
        assertEquals(3584f, prefs.getFloat("useager", 0), 0);
        assertTrue(prefs.getLong("use_time", 0) >= start);
        assertEquals("保存成功", getTextOfLatestToast());
        edit(R.id.cor, "1,5", R.id.mb);
        // A comma as the decimal mark is rejected like an empty entry, and the earlier 3584 is
        // kept.
        assertEquals("请输入查询到的流量", getTextOfLatestToast());
        assertEquals(3584f, prefs.getFloat("useager", 0), 0);
    }

    @Test
    public void operatorNameFromImsi() {
        String[] names = {"中国移动", "中国联通", "中国移动", "中国电信", "未知", "中国电信", "中国联通", "中国移动"};
        // Builds the prefixes 46000 to 46007, so each entry of names is the expected result for
        // its code. Index 4 is the unknown case, and so are the empty string and null below.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], a.getOperatorName("4600" + i + "123"));
        assertEquals("未知", a.getOperatorName(""));
        assertEquals("未知", a.getOperatorName(null));
    }
}
