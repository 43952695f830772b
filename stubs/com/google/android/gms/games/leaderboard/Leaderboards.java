// Stand-in for Google Play Games' leaderboards, written for this project: scores stay on the
// signed-in client.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;

public class Leaderboards {

    // Keeps the best score submitted to each leaderboard.
    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        apiClient.leaderboardScores.merge(leaderboardId, score, Math::max);
    }
}
