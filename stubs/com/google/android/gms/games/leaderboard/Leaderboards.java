/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Leaderboards {
    interface LoadPlayerScoreResult {
        /** null when the player has no score on the board. */
        LeaderboardScore getScore();
    }

    void submitScore(GoogleApiClient client, String leaderboardId, long score);

    /**
     * Takes no span or collection, unlike the real call.
     */
    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client, String leaderboardId);

    Intent getAllLeaderboardsIntent(GoogleApiClient client);
}
