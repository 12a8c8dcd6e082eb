/*
 * Stand-in for the Messenger SDK's MessengerUtils (the SDK is not served here): shares content to
 * the Messenger app (package com.facebook.orca), or completes the reply that Messenger opened the
 * app for, and reads Messenger's thread from the intent.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MessengerUtils {
    public static final String PACKAGE_NAME = "com.facebook.orca";
    public static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";
    public static final String EXTRA_PARTICIPANTS = "com.facebook.orca.extra.PARTICIPANTS";

    private static Intent shareIntent(ShareToMessengerParams params) {
        return new Intent(Intent.ACTION_SEND)
                .setType(params.mimeType)
                .putExtra(Intent.EXTRA_STREAM, params.uri)
                .putExtra(EXTRA_METADATA, params.metaData);
    }

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        activity.startActivityForResult(shareIntent(params).setPackage(PACKAGE_NAME), requestCode);
    }

    public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
        activity.setResult(Activity.RESULT_OK, shareIntent(params));
        activity.finish();
    }

    public static MessengerThreadParams getMessengerThreadParamsForIntent(Intent intent) {
        List<String> participants = intent.getStringArrayListExtra(EXTRA_PARTICIPANTS);
        return new MessengerThreadParams(intent.getStringExtra(EXTRA_METADATA),
                participants == null ? new ArrayList<String>() : participants);
    }
}
