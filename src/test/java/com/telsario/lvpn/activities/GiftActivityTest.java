/*
 * Exercises GiftActivity from both of its entry points: the gift dialog on MainActivity and a
 * direct launch. open() waits until the activity's config has arrived from the server, and
 * submit() types a number and presses bGet. The telephony shadow decides whether a SIM appears to
 * be present. Outcomes are read from toasts, the gift preference, the activities started and the
 * bodies FlowServer recorded for /FreeFlow/Add.aspx.
 */
package com.telsario.lvpn.activities;

import static com.telsario.lvpn.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.telsario.lvpn.*;
import com.telsario.lvpn.entities.FlowConfig;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The gift dialog, the phone checks and the submission. */
@RunWith(AppTestRunner.class)
public class GiftActivityTest {
    ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own application, so the shadow is taken fresh after install().
        phone = shadowOf(install().getSystemService(TelephonyManager.class));
    }

    private GiftActivity open(Intent intent) throws Exception {
        GiftActivity a = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        // Submission is refused while config is null, so the tests wait for it before pressing
        // anything.
        waitFor(() -> a.config != null);
        return a;
    }

    private void submit(GiftActivity a, String number) {
        ((EditText) a.findViewById(R.id.number)).setText(number);
        a.findViewById(R.id.bGet).performClick();
    }

    @Test
    public void giftDialogLeadsToSubmittedGiftAndReservations() throws Exception {
        phone.setSubscriberId("460001234567890");
        phone.setLine1Number("+8613900001001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.gift_ok).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), next.getComponent().getClassName());

        GiftActivity a = open(next);
        // The +86 prefix of the line number is dropped when the field is prefilled, which leaves
        // the 11 digits 13900001001.
        assertEquals("13900001001", ((EditText) a.findViewById(R.id.number)).getText().toString());
        int before = requests("/FreeFlow/Add.aspx").size();
        a.findViewById(R.id.bGet).performClick();
        waitFor(a::isFinishing);
        // Body parameters are compared as a set because their order is not fixed.
        assertEquals(Set.of("ConfigId=1", "Phone=13900001001"), Set.of(requests("/FreeFlow/Add.aspx").get(before)[2].split("&")));
        // A successful gift sets the gift preference to true, and the activity then moves on to
        // ReservationActivity.
        assertTrue(a.prefs.getBoolean("gift", false));
        assertEquals(ReservationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneChecksKeepTheGiftUnsent() throws Exception {
        GiftActivity a = open(null);
        int before = requests("/FreeFlow/Add.aspx").size();
        // No subscriber ID is set yet, so the SIM check fails before the number is looked at.
        submit(a, "13900001002");
        assertEquals("请检查当前手机是否存在SIM卡", getTextOfLatestToast());
        phone.setSubscriberId("460001234567890");
        submit(a, "");
        assertEquals("请输入手机号码后提交", getTextOfLatestToast());
        // Ten digits fail the length check.
        submit(a, "1390000100");
        assertEquals("手机号码不正确", getTextOfLatestToast());
        // With config cleared, even a valid number only shows the waiting toast, and none of these
        // four attempts reaches the server.
        a.config = null;
        submit(a, "13900001002");
        assertEquals("暂不能获取赠送信息，请稍候...", getTextOfLatestToast());
        assertEquals(before, requests("/FreeFlow/Add.aspx").size());
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        phone.setSubscriberId("460001234567890");
        GiftActivity a = open(null);
        // Eleven characters that include a letter pass the local checks, so the refusal message is
        // waited for as a toast.
        submit(a, "1390000100x");
        waitFor(() -> "手机号码须为11位数字".equals(getTextOfLatestToast()));
        // A refused gift leaves the preference false and the activity open.
        assertFalse(a.prefs.getBoolean("gift", false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void configParsingDropsAnUnclosedItem() {
        // The upper-case ITEM is still read as an item, while the last item has no closing tag and
        // is dropped.
        List<FlowConfig> list = FlowConfig.parseItems("<list><ITEM><id>7</id><flowcount>30</flowcount><message>m</message></ITEM><item><id>9</id><message>cut");
        assertEquals(1, list.size());
        assertEquals("7 30 m", list.get(0).id + " " + list.get(0).flowCount + " " + list.get(0).message);
        // Blank input gives an empty list, not null.
        assertTrue(FlowConfig.parseItems(" ").isEmpty());
    }
}
