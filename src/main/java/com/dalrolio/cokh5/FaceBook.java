/*
 * Wraps Facebook SDK login, Graph API requests and sharing for the game's web page. The
 * constructor runs three steps in a fixed order. initFaceBook creates the CallbackManager,
 * registers login with it and gathers app-link and Messenger data from the launch intent into
 * Global.traceStr. initloginBtn and initShare then register with that manager. login reuses the
 * current token or starts the SDK login. getFacebookInfo reports the user id, then fetches the
 * name and avatar URL and sends them as JSON to "onUserInfo". The activity must forward its
 * results to onActivityResult for the login and share callbacks to fire.
 */
package com.dalrolio.cokh5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.messenger.MessengerThreadParams;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceBook {
    private static final String EMAIL = "email";
    private MainActivity mActivity;
    final String TAG = "game";

    /**
     * True when the app was launched by a Messenger ACTION_PICK intent; shareMsg then replies into
     * that thread instead of starting a new share.
     */
    private boolean mPicking;
    private ShareDialog shareDialog;
    private MessengerThreadParams mThreadParams;
    /**
     * Created in initFaceBook and must exist before initloginBtn and initShare register their
     * callbacks on it.
     */
    private CallbackManager callbackManager;
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 1;

    /**
     * Guards against starting a second login while one is in progress; login sets it, and success,
     * cancel and error clear it.
     */
    private Boolean logining = false;

    /**
     * Stays "0" until a login succeeds, and is sent in Messenger share metadata.
     */
    private String userId = "0";

    private String name = null;

    private String headUrl = null;

    private LoginButton loginButton = null;

    //登录回调
    private FacebookCallback loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            getFacebookInfo(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
            logining = false;
            Global.DebugLog("取消登陆");
            // The flag is cleared first so this call passes login's guard and reopens the login
            // prompt after a cancel or an error.
            login();
        }

        @Override
        public void onError(FacebookException e) {
            logining = false;
            Global.DebugLog("登陆出错:" + e.toString());
            login();
        }
    };

    public FaceBook(MainActivity mAct) {
        mActivity = mAct;
        initFaceBook();
        initloginBtn();
        initShare();
    }

    /**
     * Gathers every app-link source from the launch intent into one string; the final assignment
     * to Global.traceStr replaces whatever text it held before.
     */
    private void initFaceBook() {
        Global.DebugLog("initFaceBook");
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        String str = "深度连接内容:";

        Intent intent = mActivity.getIntent();
        Uri myUri = AppLinks.getTargetUrl(intent);
        if (myUri != null) {
            str += myUri.toString() + "___";
            Global.DebugLog("深度链接内容0:" + myUri.toString());
        }

        String dataString = intent.getDataString();
        if (dataString != null) {
            Global.DebugLog("深度链接!!测试1:" + dataString);
        }
        Bundle bundleExtra = intent.getBundleExtra("data");
        if (bundleExtra != null) {
            Global.DebugLog("深度链接!!测试2:" + bundleExtra);
        }

        bundleExtra = intent.getBundleExtra("extras");
        if (bundleExtra != null) {
            Global.DebugLog("深度链接!!测试3:" + bundleExtra);
        }

        myUri = AppLinks.getTargetUrlFromInboundIntent(mActivity, intent);
        if (myUri != null) {
            str += myUri.toString() + "___";
            Global.DebugLog("深度链接内容1:" + myUri.toString());
        }

        Bundle myData = AppLinks.getAppLinkData(intent);
        if (myData != null) {
            str += myData.toString() + "___";
            Global.DebugLog("深度链接内容2:" + myData.toString());
        }

        myData = AppLinks.getAppLinkExtras(intent);
        if (myData != null) {
            str += myData.toString();
            Global.DebugLog("深度链接内容3:" + myData.toString());
        }
        str += "\nMessage回流数据:";

        // Only a Messenger pick intent carries thread parameters; they are read here and the reply
        // mode is switched on.
        if (Intent.ACTION_PICK.equals(intent.getAction())) {
            mThreadParams = MessengerUtils.getMessengerThreadParamsForIntent(intent);
            mPicking = true;
            String metadata = mThreadParams.metadata;
            List<String> participantIds = mThreadParams.participants;
            str += "Message回流数据:" + metadata + "还有:" + participantIds.toString();
            Global.DebugLog("Message回流数据:" + metadata + "还有:" + participantIds.toString());
        }
        Global.traceStr = str;
    }

    private void initloginBtn() {
        // The layout's login button is wired to the same callback but hidden unless Global.isTest
        // is set.
        loginButton = mActivity.findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(EMAIL));
        loginButton.registerCallback(callbackManager, loginCallback);
        if (!Global.isTest) {
            loginButton.setVisibility(View.GONE);
        }

    }

    private void initShare() {
        shareDialog = new ShareDialog(mActivity);
        // Maps the dialog outcome for the page: success sends "1", while error and cancel both
        // send "0".
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Global.DebugLog("分享成功" + result.toString());
                mActivity.callWebFun("inviteFinish", "1");
            }

            @Override
            public void onError(FacebookException error) {
                Global.DebugLog("分享失败" + error.toString());
                mActivity.callWebFun("inviteFinish", "0");
            }

            @Override
            public void onCancel() {
                Global.DebugLog("用户取消分享");
                mActivity.callWebFun("inviteFinish", "0");
            }
        });
    }

    /**
     * Reads the invitable friends and, for each friend whose name equals a fixed string, posts an
     * app request with a short message; both Graph calls are asynchronous.
     */
    public void requestFired() {
        requestRead(new response() {
            @Override
            public void CallBack(GraphResponse response) {
                try {
                    // A failed read gives missing or null JSON here, and the Throwable catch turns
                    // that into a log line.
                    JSONArray friends = response.getJSONObject().getJSONArray("data");
                    int isize = friends.length();

                    for (int i = 0; i < isize; i++) {
                        JSONObject jo = friends.getJSONObject(i);

                        Global.DebugLog("好友数据:" + jo.getString("name") + "id:" + jo.getString("id"));
                        if (jo.getString("name").equals("Alex Sample")) {
                            Global.DebugLog("准备邀请Alex:");
                            JSONObject joo = new JSONObject();
                            joo.put("message", "come play");
                            requestCreate(new response() {
                                @Override
                                public void CallBack(GraphResponse response) {
                                    Global.DebugLog("邀请回调:" + response.getJSONObject().toString());
                                }
                            }, "/me/apprequests", joo);
                        }
                    }
                } catch (Throwable ex) {
                    Global.DebugLog("JSON出错：" + ex.toString());
                }
            }
        }, "/me/invitable_friends", "id,name");
    }

    /**
     * Sends a Graph POST; rp is called only on success, and errors are only logged.
     */
    public void requestCreate(final response rp, String path, JSONObject jo) {
        Global.DebugLog("发送创建方法:");
        GraphRequest request = GraphRequest.newPostRequest(
                AccessToken.getCurrentAccessToken(),
                path,
                jo,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            Global.DebugLog("创建回调出错:" + response.getError().getErrorMessage().toString());
                        } else {
                            Global.DebugLog("创建回调:" + response.getJSONObject().toString());
                            rp.CallBack(response);
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Sends a Graph GET limited to the given fields; rp is called even when the response has an
     * error, so callbacks must cope with a null JSON body.
     */
    public void requestRead(final response rp, String path, String fields) {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                path,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        Global.DebugLog("Reqeuse回调:" + response.getJSONObject());
                        rp.CallBack(response);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Callback type shared by requestRead and requestCreate so callers can chain Graph requests.
     */
    interface response {
        void CallBack(GraphResponse response);
    }

    /**
     * Shares the app's install icon with metadata carrying userId, for example {"userId":"0"}
     * before login. Both modes report "1" to the page right after handing off, without waiting for
     * Messenger's result.
     */
    public void shareMsg(String str) {
        ShareToMessengerParams shareToMessengerParams =
                ShareToMessengerParams.newBuilder(
                        Uri.parse("android.resource://com.dalrolio.cokh5/" + R.drawable.icon_install),
                        "image/png")
                        .setMetaData("{ \"userId\" : \"" + userId + "\" }")
                        .build();

        if (mPicking) {
            MessengerUtils.finishShareToMessenger(mActivity, shareToMessengerParams);
            mActivity.callWebFun("shareFinish", "1");
        } else {
            MessengerUtils.shareToMessenger(
                    mActivity,
                    REQUEST_CODE_SHARE_TO_MESSENGER,
                    shareToMessengerParams);
            mActivity.callWebFun("shareFinish", "1");
        }
    }


    /**
     * Builds a Branch short link synchronously and shows it in the Facebook share dialog; the
     * outcome reaches the page through the callback registered in initShare.
     */
    public void shareFaceBook(String str) {

        try {
            // A null result here makes Uri.parse throw, which ends in the catch block below.
            String url = BranchSDK.getShareUrl(mActivity, str);

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();

                shareDialog.show(linkContent);
            } else {
                // Without a dialog that can show link content, the user only sees a toast and the
                // page gets no "inviteFinish".
                Toast.makeText(mActivity, "未安装facebook", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Global.DebugLog("出错_shareFaceBook::" + e.toString());
        }
    }

    /**
     * Reports the trace text and then the user id to the page before the profile request runs, so
     * "loginIn" always comes before "onUserInfo".
     */
    public void getFacebookInfo(final AccessToken currentAccessToken) {
        logining = false;
        Global.DebugLog("getFacebookInfo:" + currentAccessToken.getUserId());  //需要userid

        userId = currentAccessToken.getUserId();

        mActivity.callWebFun("ontrace", Global.traceStr);
        mActivity.callWebFun("loginIn", "" + userId);

        GraphRequest request = GraphRequest.newMeRequest(currentAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (null != object) {
                    Global.DebugLog("facebook,我的信息:" + object.toString());
                    name = object.optString("name");

                    // user info is reported after the avatar request, whether or not it succeeds
                    requestRead(new response() {
                        public void CallBack(GraphResponse response1) {
                            try {
                                // With redirect=0 the picture endpoint returns JSON holding
                                // data.url instead of the image itself.
                                headUrl = response1.getJSONObject().getJSONObject("data").getString("url");
                                Global.DebugLog("facebook,头像:" + headUrl);
                            } catch (Exception e) {
                                Global.DebugLog("facebook,头像: ERROR" + e.getMessage());
                            }
                            // The name is escaped with JSONObject.quote; if the avatar read
                            // failed, headUrl keeps its previous value, which on a first login
                            // gives "headurl":"null".
                            mActivity.callWebFun("onUserInfo", "{\"name\":" + JSONObject.quote(name) + ",\"headurl\":\"" + headUrl + "\"}");

                        }
                    }, "/me/picture?redirect=0", "url");
                }
            }
        });
        request.executeAsync();
    }

    public void login() {
        Global.DebugLog("login:");
        // Repeat calls while a login is pending do nothing until a callback clears the flag.
        if (!logining) {
            logining = true;

            // An existing token skips the login screen and goes straight to fetching the profile.
            if (AccessToken.getCurrentAccessToken() == null) {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends", EMAIL, "read_custom_friendlists"));
            } else {
                getFacebookInfo(AccessToken.getCurrentAccessToken());
            }
        }
    }

    public void loginout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Must be called from the activity's onActivityResult so the login and share dialog callbacks
     * receive their results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
