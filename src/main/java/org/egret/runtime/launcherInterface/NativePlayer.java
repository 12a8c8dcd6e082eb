/*
 * Wraps an AndroidNativePlayer behind the INativePlayer interface. initAndSetCurrent must run
 * first, because the instance methods forward to the player stored in the field and would
 * dereference null before it. Runtime interface registration and calls go through static
 * AndroidNativePlayer methods, and memory trim notices are reduced to low-memory alerts.
 */
package org.egret.runtime.launcherInterface;

import android.content.ComponentCallbacks2;
import android.content.Context;

import java.util.HashMap;

import org.egret.runtime.component.device.MemoryUsageInfo;
import org.egret.runtime.core.AndroidNativePlayer;

public class NativePlayer implements INativePlayer
{
    /**
     * Null until initAndSetCurrent runs; a repeated call replaces it with a new player.
     */
    private AndroidNativePlayer androidNativePlayer;

    /**
     * 创建AndroidNativePlayer并将其设为当前实例。
     */
    public void initAndSetCurrent(Context context, HashMap<String,String> egretProperties)
    {
        this.androidNativePlayer = new AndroidNativePlayer(context, egretProperties);

        AndroidNativePlayer.setCurrent(this.androidNativePlayer);
    }

    public Object getFrameLayout()
    {
        return androidNativePlayer._frameLayout;
    }

    public void cleanGameCache()
    {
        androidNativePlayer.cleanGameCache();
    }

    public void pause()
    {
        androidNativePlayer.pause();
    }

    public void resume()
    {
        androidNativePlayer.resume();
    }

    public void setGameExiting(boolean isGameExiting)
    {
        androidNativePlayer.setGameExiting(isGameExiting);
    }

    public void setRuntimeInterface(String type, INativePlayer.INativeInterface callback)
    {
        // A static call, so it does not depend on initAndSetCurrent having run.
        AndroidNativePlayer.setRuntimeInterface(type, callback);
    }

    public void callEgretInterface(String callbackType, String parameter)
    {
        AndroidNativePlayer.callEgretInterface(callbackType, parameter);
    }

    public void onTrimMemory(int level)
    {

        // Only the two running-low levels reach MemoryUsageInfo; every other level falls to the
        // empty default and is ignored.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                MemoryUsageInfo.notifyLowMemory();
                break;
            default:
        }
    }

}
