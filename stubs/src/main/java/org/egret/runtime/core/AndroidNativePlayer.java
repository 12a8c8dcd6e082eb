/*
 * Stand-in for the game engine's player (the engine is not served here and is not rebuilt). It
 * keeps the page's registered calls, hands a call from the page to the one registered under its
 * type, and writes what reaches the engine to the log under tag "egret".
 */
package org.egret.runtime.core;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.egret.runtime.launcherInterface.INativePlayer;

public class AndroidNativePlayer {
    static final String TAG = "egret";
    private static AndroidNativePlayer current;
    private static final HashMap<String, INativePlayer.INativeInterface> runtimeInterfaces = new HashMap<>();

    /** Where the engine draws the game. */
    public FrameLayout _frameLayout;

    public AndroidNativePlayer(Context context, HashMap<String, String> egretProperties) {
        _frameLayout = new FrameLayout(context);
    }

    public static void setCurrent(AndroidNativePlayer player) {
        current = player;
    }

    public static void setRuntimeInterface(String type, INativePlayer.INativeInterface callback) {
        runtimeInterfaces.put(type, callback);
    }

    /** What the page receives from the app. */
    public static void callEgretInterface(String type, String parameter) {
        Log.d(TAG, "callEgretInterface(" + type + ", " + parameter + ")");
    }

    /** The page's side: the game's script calls the app under a registered type. */
    public static void callNative(String type, String message) {
        runtimeInterfaces.get(type).callback(message);
    }

    public void cleanGameCache() {
        Log.d(TAG, "cleanGameCache");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void setGameExiting(boolean isGameExiting) {
        Log.d(TAG, "setGameExiting(" + isGameExiting + ")");
    }
}
