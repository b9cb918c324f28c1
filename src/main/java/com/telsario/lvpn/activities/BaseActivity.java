package com.telsario.lvpn.activities;

import android.support.v4.app.FragmentActivity;

/**
 * The base of every screen; FragmentActivity gives the dialogs their fragment manager.
 */
public class BaseActivity extends FragmentActivity {
}
