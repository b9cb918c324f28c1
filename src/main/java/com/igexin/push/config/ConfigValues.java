/*
 * Holds the push config as public statics that a store saves to and loads from its config table by
 * id; the values are shared across the whole process.
 */
package com.igexin.push.config;

import com.igexin.push.core.bean.ExtensionConfig;

/**
 * The push config that ConfigStore keeps in its table, one static per id. Null is stored as
 * "null".
 */
public class ConfigValues
{

	/**
	 * Boxed so a missing value stays null; ConfigStoreTest shows entryOne as id 1, entryTwo as id
	 * 2, entryThree as id 3 and entryFour as id 4.
	 */
	public static Integer entryOne;
	public static Integer entryTwo;
	public static Long entryThree;
	public static Boolean entryFour;
	public static Boolean entryFive;
	public static Boolean entrySix;
	public static Boolean entrySeven;
	public static Boolean entryEight;
	public static Boolean entryNine;
	public static Boolean entryTen;
	public static Boolean entryEleven;
	public static Long entryTwelve;
	public static Boolean entryThirteen;
	public static Boolean entryFourteen;
	public static Integer entryFifteen;
	public static Integer entrySixteen;
	public static Boolean entrySeventeen;
	public static Boolean entryEighteen;
	public static Boolean entryNineteen;
	// id 20, stored encrypted
	public static ExtensionConfig extensionConfig;
	// ids 21 and 22, stored encrypted; never null
	public static String entryTwentyOne = "";
	public static String entryTwentyTwo = "";
	public static Boolean entryTwentyThree;
}
