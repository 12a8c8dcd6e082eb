package org.egret.runtime.launcherInterface;

import java.util.HashMap;

/**
 * The launcher's view of the game engine's player.
 */
public interface INativePlayer
{
    /**
     * Receives a call that the game's page makes to the app under a registered type.
     */
    interface INativeInterface
    {
        void callback(String message);
    }

    void initAndSetCurrent(android.content.Context context, HashMap<String,String> egretProperties);

    Object getFrameLayout();

    void cleanGameCache();

    void pause();

    void resume();

    void setGameExiting(boolean isGameExiting);

    void setRuntimeInterface(String type, INativeInterface callback);

    void callEgretInterface(String callbackType, String parameter);

    void onTrimMemory(int level);
}
