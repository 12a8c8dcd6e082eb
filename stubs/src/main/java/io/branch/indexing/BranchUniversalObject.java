/*
 * Stand-in for the Branch SDK's BranchUniversalObject (the SDK is not served here): the content
 * that a link points at. Its links are made in this process by the Branch stand-in.
 */
package io.branch.indexing;

import android.app.Activity;
import android.content.Context;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class BranchUniversalObject {
    private String canonicalIdentifier;

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public String getShortUrl(Context context, LinkProperties linkProperties) {
        LinkedHashMap<String, Object> data = linkProperties.getData();
        data.put("canonicalIdentifier", canonicalIdentifier);
        return Branch.getInstance().createLink(new JSONObject(data));
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener listener) {
        listener.onLinkCreate(getShortUrl(context, linkProperties), null);
    }

    public void showShareSheet(Activity activity, LinkProperties linkProperties, ShareSheetStyle style, Branch.BranchLinkShareListener listener) {
        style.showShareSheet(activity, getShortUrl(activity, linkProperties), listener);
    }
}
