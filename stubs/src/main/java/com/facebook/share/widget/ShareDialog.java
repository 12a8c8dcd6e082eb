/*
 * Stand-in for the Facebook SDK's ShareDialog (the SDK is not served here): it shares a link
 * through the Facebook app (package com.facebook.katana) when one is installed, for a result.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 101;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /** canShow is static, so it asks the package manager of the last dialog's activity. */
    private static Activity lastActivity;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        lastActivity = activity;
    }

    private static Intent shareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(FACEBOOK_PACKAGE);
    }

    public static boolean canShow(Class<?> contentType) {
        return !lastActivity.getPackageManager().queryIntentActivities(shareIntent(), 0).isEmpty();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Share failed"));
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(shareIntent().putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString()), REQUEST_CODE);
    }
}
