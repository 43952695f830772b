// Stand-in for Google Play services' client, written for this project: connect() signs in a
// local player at once, with no network; that player's leaderboard scores are kept here.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleApiClient {

    // The signed-in player's best score on each leaderboard id.
    public final Map<String, Long> leaderboardScores = new ConcurrentHashMap<String, Long>();

    private volatile boolean mConnected;

    private GoogleApiClient() {
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
