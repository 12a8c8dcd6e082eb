/*
 * Connects the Branch deep-link library to the game's web page. onStart opens a Branch session
 * with the URI that launched the activity. It stores the referring parameters in DeepLinkData and
 * echoes each outcome to the debug log, Global.traceStr and the page's "ontrace" function.
 * getShareUrl and Share both take a JSON string, building a default one when it is empty, and turn
 * its top-level keys and "customData" entries into LinkProperties. getShareUrl returns a short
 * link directly and is static so FaceBook.shareFaceBook can call it. Share asks for a link, opens
 * a share sheet and reports its dismissal to "inviteFinish".
 */
package com.dalrolio.cokh5;

import android.util.Log;

import io.branch.BranchGlobal;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.Iterator;

import org.json.JSONObject;

public class BranchSDK {

    /**
     * Activity that supplies the launch intent, serves as the Android context for Branch calls,
     * and receives web callbacks via callWebFun.
     */
    private MainActivity ac;

    /**
     * Holds the referring parameters as JSON text; it stays null until a session init finishes
     * without error, and an error leaves any earlier value in place.
     */
    public String DeepLinkData;

    public BranchSDK(MainActivity mac) {
        ac = mac;
    }

    /**
     * The session result arrives through the listener, so DeepLinkData may still be unset right
     * after this method returns.
     */
    public void onStart() {
        Global.DebugLog("BRANCH SDK onStart_____");
        ac.callWebFun("ontrace", "BRANCH SDK onStart_____");
        Global.traceStr += "\nBRANCH SDK onStart_____";

        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // Each branch reports to the same three sinks, so the web page sees either the
                // link data or the error message.
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    DeepLinkData = referringParams.toString();
                    Global.DebugLog("BRANCH SDK:" + DeepLinkData);
                    Global.traceStr += "\nBRANCH SDK:" + DeepLinkData;
                    ac.callWebFun("ontrace", "BRANCH SDK:" + DeepLinkData);
                } else {
                    Global.DebugLog("BRANCH SDK Error:" + error.getMessage());
                    Global.traceStr += "\nBRANCH SDK Error:" + error.getMessage();
                    ac.callWebFun("ontrace", "BRANCH SDK Error:" + error.getMessage());
                }
            }
        }, ac.getIntent().getData(), ac);
    }

    /**
     * Returns null whenever any step throws, such as malformed JSON or a failing short-link
     * request, because the catch block swallows the exception; callers must expect null.
     */
    public static String getShareUrl(MainActivity ac, String str) {

        String result = null;
        Global.DebugLog("STRRRR_________:" + str);
        try {
            // Null is tested first so the other checks cannot dereference null; a string made only
            // of two double-quote characters is treated like an empty one and replaced by the
            // default payload.
            if (str == null || str.equals("\"\"") || str.length() == 0) {
                JSONObject jo = new JSONObject();
                //分享渠道，如果没有特殊要求，使用 Facebook (http://fb.me)
                jo.put("channel", "facebook");
                //分享方式，该值仅仅表明了分享的入口，如菜单中的分享入口、游戏内进度分享入口等等
                jo.put("feature", "sharing");
                //分享的活动，在运营活动中，可以分享不同的活动
                jo.put("campaign", "test");
                //运营时追踪分享分享的引入用途，如：为一档新手引入做分享
                jo.put("stage", "new user");

                JSONObject customData = new JSONObject();
                // Math.random gives a string such as "0.4821…", which is put into the title, the
                // description and "v", so each default link differs from the previous one.
                String randomStr = "" + Math.random();
                customData.put("$deeplink_path", "random");//跳转的出口
                customData.put("$android_deeplink_path", "random");//跳转的出口，安卓优先级更高
                customData.put("$always_deeplink", false);
                customData.put("$android_url", "http://www.baidu.com?id=adfadf&type=0");//当游戏中没有安装时，回落的Android url
                customData.put("$og_title", "title_" + randomStr);//分享的标题
                customData.put("$og_description", "Description_" + randomStr);//分享的Description
                customData.put("v", randomStr);
                customData.put("fallback_url", "http://www.baidu.com?id=adfadf&type=0");//当游戏中没有安装时，回落的url
                customData.put("web_only", "true");//是否直接在网页显示，如果选是，将直接在网页显示
                customData.put("&og_image_url", "http://cdn.example/clientCode/fbShare.png");//分享的缩略图
                jo.put("customData", customData);
                str = jo.toString();
            }

            Global.DebugLog("STRRRR_________11:" + str);
            // Every link made here shares this fixed canonical identifier; only the LinkProperties
            // vary.
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("item/12345");

            //"channel": "facebook", "feature": "sharing","campaign": "test","stage": "new user",
            //"customData": {"userId": "userid", "itemId":"item1","videoId":"6789"}}
            JSONObject jsObj = new JSONObject(str);
            LinkProperties lp = new LinkProperties();
            // Keys missing from the input leave the matching property unset instead of failing.
            if (jsObj.has("channel")) {
                lp.setChannel(jsObj.getString("channel"));
            }
            if (jsObj.has("feature")) {
                lp.setFeature(jsObj.getString("feature"));
            }
            if (jsObj.has("campaign")) {
                lp.setCampaign(jsObj.getString("campaign"));
            }
            if (jsObj.has("stage")) {
                lp.setStage(jsObj.getString("stage"));
            }
            if (jsObj.has("customData")) {
                JSONObject customData = jsObj.getJSONObject("customData");
                // Every customData value is read with getString, which converts non-strings to
                // text, so the default "$always_deeplink" false is added as the string "false".
                Iterator<?> keys = customData.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    String value = customData.getString(key);
                    Global.DebugLog("STRRRR_________22:" + key + ":" + value);
                    lp.addControlParameter(key, value);
                }
            }
            // The link comes back as the return value, not through a listener, so the caller
            // receives the finished URL or null.
            result = buo.getShortUrl(ac, lp);
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Parses its input exactly as getShareUrl does, so a change to the payload format must be made
     * in both methods.
     */
    public void Share(String str) {

        Global.DebugLog("STRRRR_________:" + str);
        try {
            if (str == null || str.equals("\"\"") || str.length() == 0) {
                JSONObject jo = new JSONObject();
                //分享渠道，如果没有特殊要求，使用 Facebook (http://fb.me)
                jo.put("channel", "facebook");
                //分享方式，该值仅仅表明了分享的入口，如菜单中的分享入口、游戏内进度分享入口等等
                jo.put("feature", "sharing");
                //分享的活动，在运营活动中，可以分享不同的活动
                jo.put("campaign", "test");
                //运营时追踪分享分享的引入用途，如：为一档新手引入做分享
                jo.put("stage", "new user");

                JSONObject customData = new JSONObject();
                String randomStr = "" + Math.random();
                customData.put("$deeplink_path", "random");//跳转的出口
                customData.put("$android_deeplink_path", "random");//跳转的出口，安卓优先级更高
                customData.put("$always_deeplink", false);
                customData.put("$android_url", "http://www.baidu.com?id=adfadf&type=0");//当游戏中没有安装时，回落的Android url
                customData.put("$og_title", "title_" + randomStr);//分享的标题
                customData.put("$og_description", "Description_" + randomStr);//分享的Description
                customData.put("v", randomStr);
                customData.put("fallback_url", "http://www.baidu.com?id=adfadf&type=0");//当游戏中没有安装时，回落的url
                customData.put("web_only", "true");//是否直接在网页显示，如果选是，将直接在网页显示
                customData.put("&og_image_url", "http://cdn.example/clientCode/fbShare.png");//分享的缩略图
                jo.put("customData", customData);
                str = jo.toString();
            }

            Global.DebugLog("STRRRR_________11:" + str);
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier("item/12345");

            //"channel": "facebook", "feature": "sharing","campaign": "test","stage": "new user",
            //"customData": {"userId": "userid", "itemId":"item1","videoId":"6789"}}
            JSONObject jsObj = new JSONObject(str);
            LinkProperties lp = new LinkProperties();
            if (jsObj.has("channel")) {
                lp.setChannel(jsObj.getString("channel"));
            }
            if (jsObj.has("feature")) {
                lp.setFeature(jsObj.getString("feature"));
            }
            if (jsObj.has("campaign")) {
                lp.setCampaign(jsObj.getString("campaign"));
            }
            if (jsObj.has("stage")) {
                lp.setStage(jsObj.getString("stage"));
            }
            if (jsObj.has("customData")) {
                JSONObject customData = jsObj.getJSONObject("customData");
                Iterator<?> keys = customData.keys();
                while (keys.hasNext()) {
                    String key = String.valueOf(keys.next());
                    String value = customData.getString(key);
                    Global.DebugLog("STRRRR_________22:" + key + ":" + value);
                    lp.addControlParameter(key, value);
                }
            }

            // The created URL is only logged here; the share sheet below builds its link from the
            // same buo and lp.
            buo.generateShortUrl(ac, lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    if (error == null) {
                        Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                    }
                }
            });


            // Sets the message subject and body text shown with the link, and puts Messenger among
            // the preferred targets.
            ShareSheetStyle ss = new ShareSheetStyle(ac, "Check this out!", "This stuff is awesome: ")
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK_MESSENGER);
            Global.DebugLog("BRANCH SDK 显示内容");

            // Share Sheet
            buo.showShareSheet(ac, lp, ss, new Branch.BranchLinkShareListener() {
                @Override
                public void onShareLinkDialogLaunched() {
                    Global.DebugLog("BRANCH SDK onShareLinkDialogLaunched");
                }

                @Override
                public void onShareLinkDialogDismissed() {
                    Global.DebugLog("BRANCH SDK onShareLinkDialogDismissed");
                    // Dismissal is the only share event reported to the page; it passes
                    // BranchGlobal.isRunMenuApp as "true" or "false".
                    ac.callWebFun("inviteFinish", "" + BranchGlobal.isRunMenuApp);
                }

                @Override
                public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    Global.DebugLog("BRANCH SDK onLinkShareResponse");
                }

                @Override
                public void onChannelSelected(String channelName) {
                    Global.DebugLog("BRANCH SDK onShareLinkDialogLaunched");
                }
            });

        } catch (Exception ex) {
            // On failure nothing is sent to the page, so no "inviteFinish" call follows.
            Global.DebugLog("处理ＪＳＯＮ　ＥＲＲＯＲ：" + ex.getMessage());
        }
    }
}
