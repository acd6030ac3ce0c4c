// Stand-in for Facebook's token tracker: started trackers hear each change of the current token.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Facebook's SDK, constructing this stub tracker does not start tracking.
 */
public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> started = new ArrayList<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        started.add(this);
    }

    public void stopTracking() {
        started.remove(this);
    }

    static void notifyChange(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker tracker : new ArrayList<>(started)) {
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
        }
    }
}
