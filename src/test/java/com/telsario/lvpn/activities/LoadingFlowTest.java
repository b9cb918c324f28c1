/*
 * Drives LoadingActivity against FlowServer with the client's Version header overridden, so the
 * same server answers with a forced update, an optional update or neither, depending on the
 * version sent. launchAs() waits for the version dialog, whose buttons then lead to MainActivity
 * or to the APK download and the installer intent. The last two tests call VersionCheckCallback
 * and PackageDownloadCallback directly on an activity that was only constructed, which checks the
 * failure paths without the network.
 */
package com.telsario.lvpn.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telsario.lvpn.AppTestSupport.install;
import static com.telsario.lvpn.AppTestSupport.requests;
import static com.telsario.lvpn.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.AppTestRunner;
import com.telsario.lvpn.api.ApiClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Loading screen: version check answers, the APK update, the VPN profile download. */
@RunWith(AppTestRunner.class)
public class LoadingFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = install();
    }

    private LoadingActivity launchAs(String version) throws Exception {
        // The header is added to ApiClient's shared AsyncHttpClient through reflection, so that
        // the version check sent by the activity carries the chosen version.
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(ApiClient.fromContext(app)))
                .addHeader("Version", "LLDD_APHO." + version);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Every path in these tests shows an alert dialog, so its appearance marks the end of the
        // version check.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return a;
    }

    @Test
    public void belowMinimumShowsForcedUpdateAndSavesClientId() throws Exception {
        // Version 0.9 is answered with a forced update.
        LoadingActivity a = launchAs("0.9");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // A forced update is not cancelable and hides the negative button, so updating is the only
        // choice offered.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("最新版本：1.0.1\nFixes and speed improvements.", shadowOf(d).getMessage().toString());
        assertEquals("立即更新", d.getButton(BUTTON_POSITIVE).getText().toString());
        assertNotEquals(View.VISIBLE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        // The version check stores the server's clientid as userid, which must be a positive
        // integer with no leading zero rather than the default 0.
        assertTrue(AppPreferences.getPrefs(a).getString("userid", "0").matches("[1-9][0-9]*"));
        // While the forced dialog is up, nothing is started and the activity stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void optionalUpdateLaterOpensMain() throws Exception {
        // Version 1.0.0 is below the latest 1.0.1 but is not forced, so a later button is offered.
        LoadingActivity a = launchAs("1.0.0");
        Button later = ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE);
        assertEquals("以后再说", later.getText().toString());
        later.performClick();
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmDownloadsApkWithProgressThenOpensInstaller() throws Exception {
        LoadingActivity a = launchAs("1.0.0");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = d.getButton(BUTTON_POSITIVE);
        ok.performClick();
        // The installer is started only after the download, so waiting for it also waits for the
        // file.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        File apk = new File(a.getExternalCacheDir(), "lvpn.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the file URI of lvpn.apk in the external cache and
        // carries the APK MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/lvpn.apk")), Files.readAllBytes(apk.toPath()));
        // On completion the positive button shows 100% and stays disabled, the negative button is
        // gone and the dialog has been dismissed.
        assertEquals("100%", ok.getText().toString());
        assertFalse(ok.isEnabled());
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        assertFalse(d.isShowing());
        String[] get = requests("/lvpn.apk").get(requests("/lvpn.apk").size() - 1);
        // Field 3 is the ClientId header, and the download must carry the saved userid, which is
        // not 0.
        assertEquals(AppPreferences.getPrefs(a).getString("userid", "0"), get[3]);
        assertNotEquals("0", get[3]);
    }

    @Test
    public void unparsableVersionAnswerToastsAndFinishes() {
        // get() only constructs the activity, and the callback needs no created views to toast and
        // finish.
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).get();
        // The clientid tag is left unclosed, which makes the answer unparsable.
        new VersionCheckCallback(a).onSuccess(200, null, "<update><clientid>7</update>");
        assertEquals("加载失败...请稍候重试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedProfileDownloadIsDeletedAndFinishes() throws Exception {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).get();
        File ovpn = new File(a.getCacheDir(), "ovpn");
        // The file is created beforehand so that the test can show onFailure deleting it.
        ovpn.createNewFile();
        // The 404 failure path deletes the partial profile, shows the load-failure toast and
        // finishes the activity.
        new PackageDownloadCallback(a, ovpn, new SimpleDateFormat()).onFailure(404, null, null, ovpn);
        assertFalse(ovpn.exists());
        assertEquals("加载失败...请稍候重试", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
