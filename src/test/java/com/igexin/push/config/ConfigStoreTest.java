/*
 * Checks how ConfigStore saves and loads the ConfigValues statics in the push SDK's config table.
 * Plain values are stored as text, null as the text null, and ids 20 to 22 as encrypted blobs. The
 * extension config is dropped when the recorded SDK version is older. Each test creates the
 * database and table before the SDK touches them.
 */
package com.igexin.push.config;

import static com.igexin.push.config.ConfigValues.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.CoreData;
import com.igexin.push.core.bean.*;
import com.igexin.sdk.PushManager;
import com.telsario.lvpn.*;
import com.telsario.lvpn.activities.MainActivity;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The push config kept in the SDK's config table. */
@RunWith(AppTestRunner.class)
public class ConfigStoreTest {
    Application app;
    SQLiteDatabase db;
    /**
     * One store is shared by all the tests.
     */
    ConfigStore store = ConfigStore.getInstance();

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.install();
        // Statics outlive each test, so any extension config left by an earlier test is cleared.
        extensionConfig = null;
        db = app.openOrCreateDatabase("pushsdk.db", 0, null);
        // value has no declared type, so a row can hold text or a blob.
        db.execSQL("create table config (id integer primary key, value)");
    }

    private void initialize(boolean extension) {
        PushManager.getInstance().initialize(app);
        if (extension) {
            extensionConfig = new ExtensionConfig();
            extensionConfig.getExtensions().put("k", new ExtensionInfo("k.jar"));
        }
    }

    private Cursor row(int id) {
        Cursor c = db.rawQuery("select value from config where id = ?", new String[]{String.valueOf(id)});
        // Null when the id has no row.
        return c.moveToFirst() ? c : null;
    }

    private String blob(int id) {
        // ISO-8859-1 maps every byte to one char, so any blob can be searched with contains.
        return new String(row(id).getBlob(0), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Test
    public void mainScreenInitializesPushAndStoreKeepsConfig() {
        db.execSQL("insert into config values (?, ?), (?, ?)", new Object[]{1, "42", 4, "true"});
        // Opening the main screen loads the seeded rows, giving 42 and true.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Integer.valueOf(42), entryOne);
        assertEquals(Boolean.TRUE, entryFour);
        entryThree = 7L;
        entryTwo = 9;
        store.scheduleSaveEntryThree();
        store.scheduleSaveEntryOneTwo();
        // The rows are read right after scheduling, so these saves must have finished by then.
        assertEquals("7", row(3).getString(0));
        assertEquals("9", row(2).getString(0));
    }

    @Test
    public void nullTextRoundTrip() {
        initialize(false);
        entryOne = null;
        entryFour = null;
        store.save(db);
        assertEquals("null", row(1).getString(0));
        assertEquals("null", row(4).getString(0));
        entryOne = 5;
        entryFour = true;
        // load overwrites the 5 with null, read from the text null.
        store.load(db);
        assertNull(entryOne);
        assertEquals(Boolean.TRUE, entryFour);
    }

    @Test
    public void blobsAreEncryptedAndLoadRestoresThem() {
        initialize(true);
        entryTwentyOne = "alpha";
        entryTwentyTwo = "beta";
        store.scheduleSaveFlagEntries();
        store.scheduleSaveBlobEntry();
        // None of the plain values appear in the stored bytes.
        assertFalse(blob(21).contains("alpha") || blob(22).contains("beta") || blob(20).contains("k.jar"));
        entryTwentyOne = entryTwentyTwo = "";
        extensionConfig = null;
        store.load(db);
        assertEquals("alpha", entryTwentyOne);
        assertEquals("beta", entryTwentyTwo);
        assertEquals("k.jar", extensionConfig.getExtensions().get("k").getFileName());
    }

    @Test
    public void olderSdkVersionDropsExtensions() throws Exception {
        initialize(true);
        store.scheduleSaveBlobs();
        assertNotNull(row(20));
        File ext = new File(CoreData.extensionPath, "k.jar");
        ext.getParentFile().mkdirs();
        assertTrue(ext.createNewFile());
        CoreData.sdkVersion = "2.3.0.0";
        store.load(db);
        assertFalse(ext.exists());
        assertNull(extensionConfig);
        assertNull(row(20));
        assertEquals("2.4.1.0", CoreData.sdkVersion);
        assertEquals("2.4.1.0", DatabaseUtils.stringForQuery(db, "select value from settings where key = ?",
                new String[]{"sdkVersion"}));
    }
}
