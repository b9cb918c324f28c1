/*
 * Null and emptiness checks; isBlank also treats whitespace-only strings as blank.
 */
package com.telsario.lvpn.util;

public class StringUtils {

	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断是为空
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}
}
