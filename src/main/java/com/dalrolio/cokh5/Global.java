package com.dalrolio.cokh5;

import android.util.Log;

/**
 * App-wide settings and the debug log shared by the Facebook and Branch code.
 */
public class Global {
    /** Shows the test login button when set. */
    public static boolean isTest = false;

    /** Deep-link and session trace text that the page gets as "ontrace" after login. */
    public static String traceStr = "";

    public static void DebugLog(String str) {
        Log.d("game", str);
    }
}
