/*
 * Tests ReservationActivity against FlowServer, whose order config list has three entries. setUp
 * waits until all three have loaded. reserve() builds a row through the adapter, presses its
 * button, types a phone number into the order dialog and confirms. Results are read from toasts
 * and from the bodies recorded for /OrderFlow/Add.aspx.
 */
package com.telsario.lvpn.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telsario.lvpn.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telsario.lvpn.*;

import com.telsario.lvpn.entities.FlowItem;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The order configs list, the phone dialog and the reservation. */
@RunWith(AppTestRunner.class)
public class ReservationActivityTest {
    ReservationActivity a;

    @Before
    public void setUp() throws Exception {
        install();
        a = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // Rows only mean something once the list holds all three configs from the server.
        waitFor(() -> a.items.size() == 3);
    }

    private void reserve(int row, String phone) {
        // getView with a null convertView builds a fresh row, whose button opens orderDialog for
        // that row's config.
        View v = a.adapter.getView(row, null, a.listView);
        v.findViewById(R.id.btn).performClick();
        assertTrue(a.orderDialog.isShowing());
        ((EditText) a.orderDialog.findViewById(R.id.number)).setText(phone);
        a.orderDialog.getButton(BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rowButtonReservesItsConfigForThePhone() throws Exception {
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        assertEquals("20元1G全国流量", ((TextView) a.adapter.getView(1, null, a.listView).findViewById(R.id.txt)).getText().toString());
        int before = requests("/OrderFlow/Add.aspx").size();
        reserve(1, "13700001101");
        waitFor(() -> "预约成功".equals(getTextOfLatestToast()));
        // Row 1 carries config 12, and the parameters are compared as a set because their order is
        // not fixed.
        assertEquals(Set.of("ConfigId=12", "Phone=13700001101"), Set.of(requests("/OrderFlow/Add.aspx").get(before)[2].split("&")));
    }

    @Test
    public void dialogRefusesEmptyOrWrongLengthPhone() throws Exception {
        int before = requests("/OrderFlow/Add.aspx").size();
        reserve(0, "");
        waitFor(() -> "手机号码不能为空".equals(getTextOfLatestToast()));
        // Ten digits are refused as a wrong length.
        reserve(0, "1370000110");
        waitFor(() -> "请输入正确的手机号码".equals(getTextOfLatestToast()));
        // The pause gives any stray request time to reach the server before the test checks that
        // none was sent.
        Thread.sleep(200);
        assertEquals(before, requests("/OrderFlow/Add.aspx").size());
    }

    @Test
    public void itemParsingDropsAnUnclosedItem() {
        List<FlowItem> list = FlowItem.parseItems("<list><item><id>7</id><cash>5</cash><flowcount>30</flowcount><message>m</message></item><item><id>9</id><cash>cut");
        assertEquals(1, list.size());
        // The first item is complete, the second ends inside cash and is dropped, and an empty
        // string gives an empty list.
        assertEquals("7 5 30 m", list.get(0).id + " " + list.get(0).cash + " " + list.get(0).flowCount + " " + list.get(0).message);
        assertTrue(FlowItem.parseItems("").isEmpty());
    }
}
