/*
 * Robolectric tests of launching the activity and of forwarding its lifecycle to the engine. Page
 * records every call that reaches the engine, and the tests compare that record.
 */
package com.dalrolio.cokh5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startsFromTheLauncher() {
        MainActivity activity = Page.openFromLauncher();

        View engineView = ((ViewGroup) activity.findViewById(R.id.game_layout)).getChildAt(0);
        assertTrue(engineView instanceof FrameLayout);
        assertTrue(engineView.isShown());
        // The login button is expected to stay hidden after an ordinary launch.
        assertEquals(View.GONE, activity.findViewById(R.id.login_button).getVisibility());
        // A launcher start carries no link, so after the onStart marker the Branch trace holds an
        // empty parameter object.
        assertEquals(asList("BRANCH SDK onStart_____", "BRANCH SDK:{}"), Page.got("ontrace"));
    }

    @Test
    public void lifecycleReachesTheEngine() {
        MainActivity activity = Page.openFromLauncher();
        // Clears the launch entries so that only the lifecycle calls below are compared.
        ShadowLog.clear();

        activity.onPause();
        activity.onResume();
        // Two trim calls are made, but the expected list has a single notifyLowMemory, so the
        // engine is expected to report only one of these two levels.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // A down and up pair of back key events triggers onBackPressed, which should tell the
        // engine the game is exiting and finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(asList("pause", "resume", "notifyLowMemory", "setGameExiting(true)"), Page.engine());
        assertTrue(activity.isFinishing());
    }
}
