/*
 * Stand-in for the Facebook SDK's AccessToken (the SDK is not served here): the signed-in user's
 * token, made current by the login stand-in and cleared by logOut.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
