/*
 * Declares a final class with no members.
 */
package com.telsario.lvpn;

public final class Constants {

}
