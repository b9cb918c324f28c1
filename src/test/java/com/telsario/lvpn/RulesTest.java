/*
 * Checks pure parsing rules: the channel code that FlowApplication.readChannelFromApk takes from
 * the APK's zip entries, and how UpdateInfo.parse and ApiResult.parseResult treat null, empty,
 * malformed and partial XML. The channel test writes a throwaway zip into a TemporaryFolder and
 * points the application's sourceDir at it.
 */
package com.telsario.lvpn;

import static com.telsario.lvpn.AppTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telsario.lvpn.entities.ApiResult;
import com.telsario.lvpn.entities.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** Parsing of the server's answers and the channel read from the APK. */
@RunWith(AppTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entries are written with no data because only their names are read.
     */
    private String channelOf(FlowApplication app, String... entries) throws Exception {
        File apk = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String e : entries) {
                zip.putNextEntry(new ZipEntry(e));
                zip.closeEntry();
            }
        }
        // readChannelFromApk finds the archive through sourceDir, so sourceDir must be replaced
        // before the call.
        app.getApplicationInfo().sourceDir = apk.getPath();
        return app.readChannelFromApk(app);
    }

    @Test
    public void channelIsTheHsEntrysSuffixElseTheDefault() throws Exception {
        FlowApplication app = (FlowApplication) install();
        // The default is set explicitly so that the fallback case below has a known value.
        FlowApplication.channelCode = "0000";
        // With a META-INF/hs_x9_01 entry, the channel is the text after hs_, here x9_01.
        assertEquals("x9_01", channelOf(app, "classes.dex", "META-INF/MANIFEST.MF", "META-INF/hs_x9_01"));
        assertEquals("0000", channelOf(app, "classes.dex", "META-INF/MANIFEST.MF"));
    }

    @Test
    public void updateInfoIsNullForEmptyOrBrokenXml() {
        assertNull(UpdateInfo.parse(null));
        assertNull(UpdateInfo.parse(""));
        // A latest tag that is never closed makes the whole answer null rather than a partial
        // UpdateInfo.
        assertNull(UpdateInfo.parse("<update><latest>2.0</update>"));
        // With an upper-case LATEST before the lower-case latest, the version reported is 2.0, and
        // a missing clientid gives null.
        UpdateInfo info = UpdateInfo.parse("<update><LATEST>1.9</LATEST><latest>2.0</latest></update>");
        assertEquals("2.0", info.getLatestVersion());
        assertNull(info.getClientId());
    }

    @Test
    public void apiResultCodeStaysOneWithoutRetCode() {
        assertNull(ApiResult.parseResult(null));
        assertNull(ApiResult.parseResult(""));
        ApiResult ok = ApiResult.parseResult("<result><ret_message>done</ret_message></result>");
        // Without ret_code, the code keeps the value 1 while ret_message still fills message.
        assertEquals("1", ok.code);
        assertEquals("done", ok.message);
        assertEquals("0", ApiResult.parseResult("<result><ret_code>0</ret_code></result>").code);
        // An unclosed trailing tag after a complete ret_code does not stop the code from being
        // read.
        assertEquals("0", ApiResult.parseResult("<result><ret_code>0</ret_code><x></result>").code);
    }
}
