/*
 * Embeds the game engine's player view in the activity and connects the page's named calls to the
 * Facebook and Branch helpers. onCreate builds the player, mounts its view, creates both helpers
 * and registers one callback per call name. Each callback passes the page's message to a helper.
 * Results reach the page through callWebFun, which hands them to the player's callEgretInterface.
 * Lifecycle events are passed on: start goes to Branch, pause, resume and memory trims go to the
 * player, activity results go to FaceBook, and a back press marks the game as exiting before the
 * activity finishes.
 */
package com.dalrolio.cokh5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.branch.BranchGlobal;

import java.util.HashMap;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.egret.runtime.launcherInterface.NativePlayer;

/**
 * Hosts the game engine's view, answers the page's calls by name and hands each result back to
 * the page through callWebFun.
 */
public class MainActivity extends Activity {
    /**
     * Set in onCreate; every lifecycle override below and callWebFun use it, so none of them may
     * run before onCreate.
     */
    private INativePlayer nativePlayer;
    private FaceBook faceBook;
    private BranchSDK branchSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FaceBook looks up the login button, so the layout comes first.
        setContentView(R.layout.activity_main);

        // The engine's frame layout goes in at index 0 of game_layout, so it is drawn beneath the
        // layout's other children.
        nativePlayer = new NativePlayer();
        nativePlayer.initAndSetCurrent(this, new HashMap<String, String>());
        ((ViewGroup) findViewById(R.id.game_layout)).addView((View) nativePlayer.getFrameLayout(), 0);

        // Both helpers must exist before onStart, which calls branchSDK.onStart, and before any
        // registered callback fires.
        faceBook = new FaceBook(this);
        branchSDK = new BranchSDK(this);

        // The page calls these by the name given here. For login, loginout and requestFired the
        // page's message is not used.
        nativePlayer.setRuntimeInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                faceBook.login();
            }
        });
        nativePlayer.setRuntimeInterface("loginout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                faceBook.loginout();
            }
        });
        nativePlayer.setRuntimeInterface("shareFaceBook", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                faceBook.shareFaceBook(message);
            }
        });
        nativePlayer.setRuntimeInterface("requestFired", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                faceBook.requestFired();
            }
        });
        nativePlayer.setRuntimeInterface("shareMsg", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                faceBook.shareMsg(message);
            }
        });
        nativePlayer.setRuntimeInterface("sendMessage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Builds a Branch link with no description for BranchGlobal.sendMessage. Its
                // return value goes straight back to the page as "sendMessage": MessengerTest
                // expects "1" when Messenger takes the share and "0" when the store is offered
                // instead.
                String url = BranchSDK.getShareUrl(MainActivity.this, null);
                callWebFun("sendMessage", BranchGlobal.sendMessage(MainActivity.this, message, url));
            }
        });
        nativePlayer.setRuntimeInterface("Share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Nothing is returned here. BranchTest shows the page later gets "inviteFinish"
                // once the share sheet is dismissed.
                branchSDK.Share(message);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each launch or deep-link open adds Branch "ontrace" entries for
        // the page, as AppTest and BranchTest expect.
        branchSDK.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativePlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativePlayer.resume();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        nativePlayer.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, FaceBook's login and share handlers would never learn the outcome
        // of the screens they started.
        faceBook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key ends the game.
        nativePlayer.setGameExiting(true);
        // super.onBackPressed finishes the activity, so the exiting flag reaches the engine first.
        super.onBackPressed();
    }

    /**
     * Sends a named result to the page.
     */
    public void callWebFun(String name, String value) {
        // The name picks the page's handler and the value is passed on unchanged.
        nativePlayer.callEgretInterface(name, value);
    }
}
