/*
 * Stand-in for the Branch SDK's Branch (the SDK is not served here and its link servers can't be
 * reached). Links are made and resolved in this process: each link on LINK_HOST is kept with its
 * data, and a session started from such a link gets that data back.
 */
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class Branch {
    public static final String LINK_HOST = "link.example";

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchLinkShareListener {
        void onShareLinkDialogLaunched();

        void onShareLinkDialogDismissed();

        void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error);

        void onChannelSelected(String channelName);
    }

    private static final Branch instance = new Branch();
    private final HashMap<String, JSONObject> links = new HashMap<>();

    public static Branch getInstance() {
        return instance;
    }

    /** The link for this data: its path is a code computed from the data, so the same data gives the same link. */
    public String createLink(JSONObject data) {
        String code = UUID.nameUUIDFromBytes(data.toString().getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
        String link = "https://" + LINK_HOST + "/" + code;
        links.put(link, data);
        return link;
    }

    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        if (data == null) {
            listener.onInitFinished(new JSONObject(), null);
        } else if (links.containsKey(data.toString())) {
            listener.onInitFinished(links.get(data.toString()), null);
        } else {
            listener.onInitFinished(null, new BranchError("Unknown link " + data));
        }
    }
}
