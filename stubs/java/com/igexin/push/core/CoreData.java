// Stand-in for the push SDK's shared runtime state, filled by PushManager.initialize.
package com.igexin.push.core;

public class CoreData {
    public static String encryptKey;
    public static String extensionPath;
    public static String sdkVersion;
}
