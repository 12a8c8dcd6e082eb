/*
 * Stand-in for the Facebook SDK's GraphRequest (the SDK is not served here and its Graph server
 * can't be reached). Requests are answered by a Graph server in this process: SERVER holds its
 * nodes keyed by path, "/me" stands for the current user's id, and anything after "?" is ignored.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The stand-in server's data: node objects keyed by path, such as "/42/picture". */
    public static final JSONObject SERVER = new JSONObject();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final JSONObject graphObject;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, callback);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(accessToken, graphPath, graphObject, callback);
    }

    /** The stand-in server answers whole nodes, so the requested fields are not used. */
    public void setParameters(Bundle parameters) {
    }

    /** Answers at once. */
    public void executeAsync() {
        callback.onCompleted(execute());
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return error("No access token");
        }
        String path = graphPath.split("\\?")[0];
        if (path.equals("/me") || path.startsWith("/me/")) {
            path = "/" + accessToken.getUserId() + path.substring(3);
        }
        try {
            JSONObject node = SERVER.optJSONObject(path);
            if (graphObject != null) {
                if (node == null) {
                    node = new JSONObject();
                    SERVER.put(path, node);
                }
                JSONArray data = node.optJSONArray("data");
                if (data == null) {
                    data = new JSONArray();
                    node.put("data", data);
                }
                data.put(graphObject);
                return new GraphResponse(new JSONObject().put("id", path + "/" + data.length()), null);
            }
            if (node == null) {
                return error("Unknown path " + path);
            }
            return new GraphResponse(node, null);
        } catch (JSONException e) {
            return error(e.getMessage());
        }
    }

    /** A failed request has an error and no body. */
    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
