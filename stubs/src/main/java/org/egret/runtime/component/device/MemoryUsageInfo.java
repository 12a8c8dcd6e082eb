/*
 * Stand-in for the game engine's memory monitor (the engine is not served here): it writes the
 * low-memory notice to the log under tag "egret".
 */
package org.egret.runtime.component.device;

import android.util.Log;

public class MemoryUsageInfo {
    public static void notifyLowMemory() {
        Log.d("egret", "notifyLowMemory");
    }
}
