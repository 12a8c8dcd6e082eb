/*
 * Stand-in for the Branch SDK's LinkProperties (the SDK is not served here): a link's properties
 * and control parameters, kept as its data.
 */
package io.branch.referral.util;

import java.util.LinkedHashMap;

public class LinkProperties {
    private final LinkedHashMap<String, Object> data = new LinkedHashMap<>();

    public LinkProperties setChannel(String channel) {
        return addControlParameter("channel", channel);
    }

    public LinkProperties setFeature(String feature) {
        return addControlParameter("feature", feature);
    }

    public LinkProperties setCampaign(String campaign) {
        return addControlParameter("campaign", campaign);
    }

    public LinkProperties setStage(String stage) {
        return addControlParameter("stage", stage);
    }

    public LinkProperties addControlParameter(String key, String value) {
        data.put(key, value);
        return this;
    }

    public LinkedHashMap<String, Object> getData() {
        return new LinkedHashMap<>(data);
    }
}
