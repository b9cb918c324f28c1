/*
 * Stores the user id in the default SharedPreferences. Callers do not construct instances
 * directly. from() asks a Context's getSystemService for a custom name, which FlowApplication
 * answers from its services map. When the given context does not know the name, from() falls back
 * to the application context.
 */
package com.telsario.lvpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 *
 */
public class AppPreferences {

    private Context context;
    private SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws IllegalStateException when neither context returns an instance, for example before
     * FlowApplication.onCreate has registered one.
     */
    public static AppPreferences from(Context context) {
        AppPreferences preferences = (AppPreferences) context
                .getSystemService("com.telsario.lvpn.Preferences");
        if (preferences == null) {
            preferences = (AppPreferences) context.getApplicationContext()
                    .getSystemService("com.telsario.lvpn.Preferences");
        }
        if (preferences == null) {
            throw new IllegalStateException("Preferences not available");
        }
        return preferences;
    }

    public static SharedPreferences getPrefs(Context context) {
        return from(context).prefs;
    }

    /**
     * Returns "0" both when nothing is stored and when prefs is null.
     */
    public String getUserId() {
        if (prefs == null) {
            return "0";
        }
        return prefs.getString("userid", "0");
    }

    public void setUserId(String userId) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userid", userId);
            // commit writes synchronously on the calling thread and returns once the write
            // finishes.
            editor.commit();
        }
    }
}
