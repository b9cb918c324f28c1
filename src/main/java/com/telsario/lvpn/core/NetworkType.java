/*
 * Kinds of network a connection can be on, including none.
 */
package com.telsario.lvpn.core;

public enum NetworkType {
    NONE,
    WIFI,
    MOBILE,
    LVPN
}
