/*
 * Tests the Messenger paths. shareMsg either starts a share to Messenger or completes a reply that
 * Messenger opened. sendMessage either shares text plus a Branch link directly or offers the store
 * when Messenger is absent. getAppIsExist must report whether a send target is missing.
 */
package com.dalrolio.cokh5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.messenger.MessengerUtils;

import io.branch.BranchGlobal;
import io.branch.referral.SharingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessengerTest {
    private static final String SHARE_ACTIVITY = "com.facebook.messenger.intents.ShareIntentHandler";

    @Test
    public void shareMsgSendsTheIconToMessenger() {
        MainActivity activity = Page.openFromLauncher();
        // From a launcher start, shareMsg starts Messenger for a result. The intent carries the
        // install icon's resource URI and metadata with userId "0", and the page gets
        // "shareFinish" "1".
        Page.call("shareMsg", "");

        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.orca", share.intent.getPackage());
        assertEquals(Uri.parse("android.resource://com.dalrolio.cokh5/" + R.drawable.icon_install),
                share.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("{ \"userId\" : \"0\" }", share.intent.getStringExtra(MessengerUtils.EXTRA_METADATA));
        assertEquals(asList("1"), Page.got("shareFinish"));
    }

    @Test
    public void shareMsgCompletesMessengersReply() {
        // Opening with ACTION_PICK and Messenger metadata is a reply flow. Here shareMsg must set
        // RESULT_OK and finish instead of starting another activity.
        MainActivity activity = Page.open(new Intent(Intent.ACTION_PICK).putExtra(MessengerUtils.EXTRA_METADATA, "thread"));
        Page.call("shareMsg", "");

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(asList("1"), Page.got("shareFinish"));
    }

    @Test
    public void sendMessageStartsMessengersShareScreen() throws Exception {
        // With Messenger's share activity installed, the share text is the page's message, a
        // newline, then the link.
        Page.installSendTarget("com.facebook.orca", SHARE_ACTIVITY);
        MainActivity activity = Page.openFromLauncher();
        Page.call("sendMessage", "hello");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("hello\nhttps://link.example/"));
        assertEquals(asList("1"), Page.got("sendMessage"));
    }

    @Test
    public void sendMessageWithoutMessengerOffersTheStore() {
        MainActivity activity = Page.openFromLauncher();
        // With no Messenger installed, a dialog appears. Its positive button, once the looper
        // runs, opens the store page, and the page gets "0".
        Page.call("sendMessage", "hello");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.facebook.orca"), store.getData());
        assertEquals(asList("0"), Page.got("sendMessage"));
    }

    @Test
    public void getAppIsExistTellsWhetherTheTargetIsMissing() throws Exception {
        // As in a new process, before any sendMessage.
        ReflectionHelpers.setStaticField(BranchGlobal.class, "context_", null);
        MainActivity activity = Page.openFromLauncher();
        SharingHelper.SHARE_WITH messenger = SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER;
        // Returns true while Messenger's share activity is absent and false once it is installed.
        assertTrue(BranchGlobal.getAppIsExist(activity, messenger, SHARE_ACTIVITY));

        Page.installSendTarget("com.facebook.orca", SHARE_ACTIVITY);
        assertFalse(BranchGlobal.getAppIsExist(activity, messenger, SHARE_ACTIVITY));
    }
}
