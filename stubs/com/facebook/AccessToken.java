// Stand-in for Facebook's access token: a local account's token, held in memory while signed in.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** The signed-in user's id. */
    public String getUserId() {
        return userId;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        // Trackers hear the change at once, unlike the SDK's broadcast.
        AccessTokenTracker.notifyChange(old, token);
    }
}
