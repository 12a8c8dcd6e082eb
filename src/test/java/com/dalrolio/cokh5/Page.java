package com.dalrolio.cokh5;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.egret.runtime.core.AndroidNativePlayer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The game page's side of the tests: it opens the app, calls it by name and reads its answers. */
class Page {
    static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static MainActivity openFromLauncher() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    static void call(String type, String message) {
        AndroidNativePlayer.callNative(type, message);
    }

    /** Everything that reached the engine, in order. */
    static List<String> engine() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("egret")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The values that the page got under this name, in order. */
    static List<String> got(String name) {
        String prefix = "callEgretInterface(" + name + ", ";
        List<String> values = new ArrayList<>();
        for (String message : engine()) {
            if (message.startsWith(prefix)) {
                values.add(message.substring(prefix.length(), message.length() - 1));
            }
        }
        return values;
    }

    /** Installs an activity that takes ACTION_SEND text/plain. */
    static void installSendTarget(String packageName, String activityName) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(component, filter);
    }
}
