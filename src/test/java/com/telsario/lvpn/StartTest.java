/*
 * Follows a cold start end to end against FlowServer. install() brings up the application, which
 * reads the channel and version and starts MdmService. LoadingActivity then runs the version check
 * and the profile download and hands over to MainActivity. Request counts are taken before the
 * activity starts, so only its own traffic is measured.
 */
package com.telsario.lvpn;

import static com.telsario.lvpn.AppTestSupport.install;
import static com.telsario.lvpn.AppTestSupport.requests;
import static com.telsario.lvpn.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telsario.lvpn.activities.LoadingActivity;
import com.telsario.lvpn.activities.MainActivity;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.core.MdmService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void startRegistersServicesAndOpensMainAfterVersionCheckAndProfile() throws Exception {
        Application app = install();
        assertEquals("0000", FlowApplication.channelCode);
        assertEquals("LLDD_APHO.1.0.1", FlowApplication.appVersion);
        // getNextStartedService returns the earliest service start not yet consumed, so MdmService
        // must be the first service started while the application is created.
        assertEquals(MdmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The client is created before the count is taken, so any request made while creating it
        // is not counted against the loading screen.
        ApiClient.fromContext(app);
        int before = requests("/c.jpg").size();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // waitFor pumps the looper until LoadingActivity finishes itself.
        waitFor(loading::isFinishing);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before + 1, requests("/c.jpg").size());
        File ovpn = new File(loading.getCacheDir(), "ovpn");
        // The cached ovpn file must hold exactly the text of FlowServer's profile.ovpn, and no tp
        // file may be left in the cache.
        assertEquals(Files.readString(Path.of("stubs/server/data/profile.ovpn")), Files.readString(ovpn.toPath()));
        assertFalse(new File(loading.getCacheDir(), "tp").exists());
        // Fields 4 and 5 of a recorded request are its Version and Channel headers, which must
        // carry the values read at application start.
        String[] check = requests("/VersionCheck.aspx").get(requests("/VersionCheck.aspx").size() - 1);
        assertEquals("LLDD_APHO.1.0.1", check[4]);
        assertEquals("0000", check[5]);
    }
}
