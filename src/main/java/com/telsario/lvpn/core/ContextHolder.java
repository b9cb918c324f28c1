/*
 * Stores one context in a static field that other classes in the package can read.
 */
package com.telsario.lvpn.core;

import android.content.Context;

/**
 * Keeps the application context.
 */
public class ContextHolder {

    static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
