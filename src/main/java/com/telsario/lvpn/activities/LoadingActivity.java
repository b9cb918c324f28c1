/*
 * Start-up screen that sets the stored user ID as the HTTP client ID and then requests a version
 * check handled by VersionCheckCallback. The other methods are not called inside this class.
 * updateProfileCache refreshes the cached VPN profile file, downloadApk fetches an installer into
 * the external cache, and openMainActivity hands over to MainActivity. The client must be created
 * in onCreate before any of them run.
 */
package com.telsario.lvpn.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.telsario.lvpn.AppPreferences;
import com.telsario.lvpn.R;
import com.telsario.lvpn.api.ApiClient;
import com.telsario.lvpn.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingActivity extends BaseActivity {

    ApiClient httpClient;

    private void checkVersion() {
        httpClient.get("http://server.example/VersionCheck.aspx", new VersionCheckCallback(this));
    }

    final void updateProfileCache() {
        // The name matches the file MainActivity.connectVpn loads its profile from. The file is
        // created empty if absent, so lastModified and the download callback always get an
        // existing file.
        File profileCacheFile = new File(getCacheDir(), "ovpn");
        if (!profileCacheFile.exists()) {
            try {
                profileCacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The same yyyyMMddHHmmss format that renders the last-modified time in the log is passed
        // to PackageDownloadCallback.
        final DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Log.i("TAG", "----" + format.format(new Date(profileCacheFile.lastModified())));
        httpClient.get("http://server.example/c.jpg", new PackageDownloadCallback(this, profileCacheFile, format));

    }

    final void openMainActivity() {
        MainActivity.openFromLoading(this);
        finish();
    }

    protected void downloadApk(AlertDialog dialog, String apkPath, final boolean forceUpdate) {
        // Any earlier download is deleted first, so createNewFile returns true for a fresh file;
        // if it returns false the no_sdcard toast is shown and nothing is downloaded.
        File file = new File(getExternalCacheDir(), "lvpn.apk");
        if (file.exists()) {
            file.delete();
        }
        try {
            if (file.createNewFile()) {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    // With the negative button hidden only the positive one stays visible, and
                    // ApkDownloadCallback receives it together with the dialog.
                    negativeButton.setVisibility(View.GONE);
                }
                httpClient.get(apkPath, new ApkDownloadCallback(this, file, positiveButton, dialog));

            } else {
                ToastUtil.show(this, getString(R.string.no_sdcard));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.no_new_sdcard));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        httpClient = ApiClient.fromContext(this);

        AppPreferences pref = AppPreferences.from(this);
        httpClient.setClientId(pref.getUserId());

        checkVersion();
    }
}
