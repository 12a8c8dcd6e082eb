/*
 * Tests Branch links end to end. A link built by getShareUrl and opened as a new VIEW intent must
 * reach the page as an "ontrace" entry that carries the link's custom data. An unknown link must
 * give an error trace. getShareUrl must turn a description into link data, fall back for a
 * non-object and give null for bad JSON. Share must list the installed send targets and report
 * when its sheet closes.
 */
package com.dalrolio.cokh5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {
    /**
     * A channel plus customData. The tests expect customData's keys, such as userId, to come back
     * at the top level of the link data.
     */
    private static final String DESCRIPTION = "{\"channel\":\"facebook\",\"customData\":{\"userId\":\"42\",\"$always_deeplink\":false}}";

    /**
     * The params reach the listener, and the one-element array lets the anonymous class hand them
     * out. data[0] is read right after initSession returns, so this works only if the listener
     * runs before that return; otherwise the result is null.
     */
    private JSONObject linkData(MainActivity activity, String url) {
        final JSONObject[] data = new JSONObject[1];
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                data[0] = referringParams;
            }
        }, Uri.parse(url), activity);
        return data[0];
    }

    @Test
    public void deepLinkAtStartReachesThePage() throws Exception {
        MainActivity activity = Page.openFromLauncher();
        // A browsable VIEW intent for a fresh share link. The next line checks that the manifest
        // routes it to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(BranchSDK.getShareUrl(activity, DESCRIPTION)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Clears the first launch's entries so got("ontrace") sees only the second open.
        ShadowLog.clear();
        Page.open(link);

        List<String> trace = Page.got("ontrace");
        assertEquals("BRANCH SDK onStart_____", trace.get(0));
        // The second entry is "BRANCH SDK:" followed by the link's JSON parameters, so that prefix
        // is cut off before parsing.
        JSONObject data = new JSONObject(trace.get(1).substring("BRANCH SDK:".length()));
        assertEquals("42", data.getString("userId"));
        assertEquals("false", data.getString("$always_deeplink"));
    }

    @Test
    public void unknownLinkAtStartGivesAnError() {
        // A link Branch does not know still gives two trace entries, and the second one is
        // expected to start with "BRANCH SDK Error:".
        Page.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/unknown")));

        List<String> trace = Page.got("ontrace");
        assertEquals(2, trace.size());
        assertTrue(trace.get(1).startsWith("BRANCH SDK Error:"));
    }

    @Test
    public void getShareUrlMakesALinkFromTheDescription() throws Exception {
        MainActivity activity = Page.openFromLauncher();
        JSONObject data = linkData(activity, BranchSDK.getShareUrl(activity, DESCRIPTION));
        assertEquals("facebook", data.getString("channel"));
        assertEquals("42", data.getString("userId"));

        // "\"\"" is valid JSON but a string, not an object. The link made from it is expected to
        // carry campaign "test" and $deeplink_path "random" instead.
        JSONObject fallback = linkData(activity, BranchSDK.getShareUrl(activity, "\"\""));
        assertEquals("test", fallback.getString("campaign"));
        assertEquals("random", fallback.getString("$deeplink_path"));

        // For malformed JSON, getShareUrl is expected to return null rather than throw.
        assertNull(BranchSDK.getShareUrl(activity, "{not json"));
    }

    @Test
    public void shareSheetSharesThePickedAppsLink() throws Exception {
        // Both send targets are installed before launch so the sheet lists exactly two apps.
        Page.installSendTarget("com.example.mail", "com.example.mail.Compose");
        Page.installSendTarget("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler");
        MainActivity activity = Page.openFromLauncher();
        Page.call("Share", DESCRIPTION);

        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadowSheet = shadowOf(sheet);
        assertEquals("Check this out!", shadowSheet.getTitle());
        assertEquals(2, shadowSheet.getItems().length);
        // Messenger, installed last, is listed first as the preferred app.
        shadowSheet.clickOnItem(1);
        // The started intent must target the picked app's package and carry share text that starts
        // with the fixed prompt and a link.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail", share.getComponent().getPackageName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("This stuff is awesome: https://link.example/"));

        // The dismiss handling runs on the main looper, so it is idled before the page's
        // "inviteFinish" value, "0", is checked.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("0"), Page.got("inviteFinish"));
    }
}
