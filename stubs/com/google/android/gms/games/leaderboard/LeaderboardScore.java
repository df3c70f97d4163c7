/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRawScore();

    String getDisplayScore();
}
