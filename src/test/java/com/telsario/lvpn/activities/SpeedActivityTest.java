/*
 * Runs SpeedActivity's speed test against the test server that install() sets up, then checks
 * SpeedAngles.toAngle against a table of speeds. While the test runs, the start button shows a
 * busy label and is disabled. waitFor polls until the latency text leaves its initial 0 and the
 * button label is back. After that, every rate must be positive and the upload must have been a
 * multipart POST carrying a PIC field.
 */
package com.telsario.lvpn.activities;

import static com.telsario.lvpn.AppTestSupport.*;
import static com.telsario.lvpn.util.SpeedAngles.toAngle;
import static org.junit.Assert.*;

import com.telsario.lvpn.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Ping, download and upload rates, and the dial's bands. */
@RunWith(AppTestRunner.class)
public class SpeedActivityTest {

    @Test
    public void speedTestShowsLatencyDownloadAndUploadRates() throws Exception {
        install();
        // Counted first, so get(before) picks the first speed-test request this activity made
        // rather than one recorded earlier.
        int before = requests("/SpeedTest.aspx").size();
        SpeedActivity a = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        a.findViewById(R.id.detail).performClick();
        assertEquals("正在测速中", a.startButton.getText().toString());
        assertFalse(a.startButton.isEnabled());
        waitFor(() -> !"0".equals(a.delayText.getText().toString()));
        waitFor(() -> "开始测速".equals(a.startButton.getText().toString()));
        assertTrue(a.startButton.isEnabled());
        for (CharSequence rate : new CharSequence[] {a.delayText.getText(), a.downloadText.getText(), a.uploadText.getText()}) {
            assertTrue(rate + "", Double.parseDouble(rate.toString()) > 0);
        }
        String[] upload = requests("/SpeedTest.aspx").get(before);
        assertEquals("POST", upload[0]);
        assertTrue(upload[2].contains("name=\"PIC\""));
    }

    @Test
    public void speedAnglesAddFortyFiveDegreesPerBand() {
        double[] speeds = {64, 128, 192, 384, 768, 3072, 7680, -1, 10240};
        float[] angles = {22.5f, 45, 67.5f, 112.5f, 157.5f, 202.5f, 247.5f, 0, 0};
        // Speeds off the dial, whether negative like -1 or as high as 10240, give angle 0. The
        // asserts allow a tolerance of 1e-3.
        for (int i = 0; i < speeds.length; i++) assertEquals(angles[i], toAngle(speeds[i]), 1e-3);
    }
}
