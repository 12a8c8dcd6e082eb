/*
 * Tests FaceBook's login, logout, Facebook share and friend invite as the page calls them. Each
 * test first clears the static access token and the static Graph server data, then seeds user 42's
 * node and launches the activity. Login and share screens are completed by feeding results back
 * through the activity, and the page's answers are read from the engine record.
 */
package com.dalrolio.cokh5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceBookTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The current token and SERVER are static and would otherwise carry over from earlier
        // tests. SERVER is final, so it is emptied through its key iterator rather than replaced.
        AccessToken.setCurrentAccessToken(null);
        Iterator<String> paths = GraphRequest.SERVER.keys();
        while (paths.hasNext()) {
            paths.next();
            paths.remove();
        }
        // Every request to "/me" is answered from user 42's node, which gives the name in
        // onUserInfo.
        GraphRequest.SERVER.put("/42", new JSONObject().put("name", "Ann"));
        activity = Page.openFromLauncher();
    }

    /**
     * Returns the next activity started for a result, or null if none was started.
     */
    private ShadowActivity.IntentForResult nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void loginSendsTheUserAndSkipsTheScreenOnceSignedIn() throws Exception {
        // Seeds the picture node so the user info gets a real headurl.
        GraphRequest.SERVER.put("/42/picture", new JSONObject().put("data", new JSONObject().put("url", "http://pic/42")));
        Page.call("login", "");
        ShadowActivity.IntentForResult screen = nextScreen();
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        // RESULT_OK with a user id makes 42 the current token and reports success. The page then
        // gets loginIn "42" and a user info object that joins the name with the picture url.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42"));

        assertEquals(asList("42"), Page.got("loginIn"));
        assertEquals(asList("{\"name\":\"Ann\",\"headurl\":\"http://pic/42\"}"), Page.got("onUserInfo"));

        // The token is now set, so a second login must send loginIn again without opening the
        // screen.
        Page.call("login", "");
        assertNull(nextScreen());
        assertEquals(asList("42", "42"), Page.got("loginIn"));
    }

    @Test
    public void cancelOpensTheLoginScreenAgain() {
        Page.call("login", "");
        ShadowActivity.IntentForResult screen = nextScreen();
        // After a cancel, a new login screen is expected to open right away, and loginIn is never
        // sent.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);

        assertEquals(LoginManager.ACTION_LOGIN, nextScreen().intent.getAction());
        assertEquals(Collections.emptyList(), Page.got("loginIn"));
    }

    @Test
    public void pictureErrorLeavesHeadUrlNull() {
        // The token is set directly and no "/42/picture" node exists, so the picture request fails
        // with an unknown path. headurl is then expected as the string "null".
        AccessToken.setCurrentAccessToken(new AccessToken("42"));
        Page.call("login", "");

        assertEquals(asList("{\"name\":\"Ann\",\"headurl\":\"null\"}"), Page.got("onUserInfo"));
    }

    @Test
    public void logoutMakesTheNextLoginShowTheScreen() {
        // loginout clears the token, so the following login must open the screen and send nothing.
        AccessToken.setCurrentAccessToken(new AccessToken("42"));
        Page.call("loginout", "");
        Page.call("login", "");

        assertEquals(LoginManager.ACTION_LOGIN, nextScreen().intent.getAction());
        assertEquals(Collections.emptyList(), Page.got("loginIn"));
    }

    @Test
    public void shareFaceBookReportsTheOutcome() throws Exception {
        // The Facebook app's send target has to be installed, otherwise share stops at a toast, as
        // the next test shows.
        Page.installSendTarget("com.facebook.katana", "com.facebook.composer.Share");
        Page.call("shareFaceBook", "{\"channel\":\"facebook\",\"customData\":{\"userId\":\"42\"}}");
        ShadowActivity.IntentForResult share = nextScreen();
        assertEquals("com.facebook.katana", share.intent.getPackage());
        assertTrue(share.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://link.example/"));
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);

        // An empty description still opens the share screen. Results map to "inviteFinish" in
        // order: OK gives "1" and cancel gives "0".
        Page.call("shareFaceBook", "");
        shadowOf(activity).receiveResult(nextScreen().intent, Activity.RESULT_CANCELED, null);

        assertEquals(asList("1", "0"), Page.got("inviteFinish"));
    }

    @Test
    public void shareFaceBookWithoutTheAppOrWithABadDescriptionSharesNothing() throws Exception {
        Page.call("shareFaceBook", "");
        // Without the Facebook app, the expected toast is shown and no screen opens.
        assertEquals("未安装facebook", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        Page.installSendTarget("com.facebook.katana", "com.facebook.composer.Share");
        // A description that is not JSON opens no screen and sends no "inviteFinish".
        Page.call("shareFaceBook", "{not json");
        assertNull(nextScreen());
        assertEquals(Collections.emptyList(), Page.got("inviteFinish"));
    }

    @Test
    public void requestFiredInvitesOnlyTheNamedFriend() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("42"));
        // Two invitable friends are listed, and only one of them is expected to get a request.
        GraphRequest.SERVER.put("/42/invitable_friends", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("name", "Bob").put("id", "1"))
                .put(new JSONObject().put("name", "Alex Sample").put("id", "2"))));
        Page.call("requestFired", "");

        // Each post adds its object to the "data" array of "/42/apprequests", so the array length
        // counts the requests that were sent.
        JSONArray requests = GraphRequest.SERVER.getJSONObject("/42/apprequests").getJSONArray("data");
        assertEquals(1, requests.length());
        assertEquals("come play", requests.getJSONObject(0).getString("message"));
    }
}
