/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Achievements and leaderboards kept in memory for the local player. Calls made with a client
 * that is not connected change nothing, and loads then find nothing.
 */
public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.standin.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARDS = "games.standin.SHOW_LEADERBOARDS";

    public static final Achievements Achievements = new AchievementsImpl();
    public static final Leaderboards Leaderboards = new LeaderboardsImpl();

    private static final Set<String> unlocked = new LinkedHashSet<>();
    private static final Map<String, Integer> steps = new HashMap<>();
    private static final Map<String, Long> bestScores = new HashMap<>();

    private Games() {
    }

    /** Test hook: forgets all achievements and scores and lets sign-in succeed again. */
    public static synchronized void resetForTest() {
        unlocked.clear();
        steps.clear();
        bestScores.clear();
        GoogleApiClient.setSignInFailsForTest(false);
    }

    public static synchronized boolean isUnlocked(String achievementId) {
        return unlocked.contains(achievementId);
    }

    public static synchronized int getSteps(String achievementId) {
        Integer n = steps.get(achievementId);
        return n == null ? 0 : n;
    }

    /** Best score submitted to the board, or null if none. */
    public static synchronized Long getBestScore(String leaderboardId) {
        return bestScores.get(leaderboardId);
    }

    private static boolean connected(GoogleApiClient client) {
        return client != null && client.isConnected();
    }

    private static final class AchievementsImpl implements Achievements {
        @Override
        public void unlock(GoogleApiClient client, String id) {
            if (!connected(client)) {
                return;
            }
            synchronized (Games.class) {
                unlocked.add(id);
            }
        }

        @Override
        public void increment(GoogleApiClient client, String id, int numSteps) {
            if (!connected(client)) {
                return;
            }
            synchronized (Games.class) {
                // Steps add up without limit and never unlock the achievement, unlike the real
                // service, which unlocks an incremental achievement once its steps reach the
                // total.
                steps.merge(id, numSteps, Integer::sum);
            }
        }

        @Override
        public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
            List<Achievement> list = new ArrayList<>();
            if (connected(client)) {
                synchronized (Games.class) {
                    // Lists only achievements this stub has seen unlocked or incremented, whereas
                    // the real service loads every achievement defined for the game.
                    Set<String> ids = new LinkedHashSet<>(unlocked);
                    ids.addAll(steps.keySet());
                    for (String id : ids) {
                        int state = unlocked.contains(id) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED;
                        list.add(new LocalAchievement(state));
                    }
                }
            }
            AchievementBuffer buffer = new AchievementBuffer(list);
            return new PendingResult<>(() -> buffer);
        }

        @Override
        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }

    private static final class LeaderboardsImpl implements Leaderboards {
        @Override
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!connected(client)) {
                return;
            }
            synchronized (Games.class) {
                // Keeps the higher score for every board, unlike the real service, which keeps the
                // lower one on boards ranked lowest-first.
                bestScores.merge(leaderboardId, score, Math::max);
            }
        }

        @Override
        public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
                                                                                     String leaderboardId) {
            Long best = connected(client) ? getBestScore(leaderboardId) : null;
            LeaderboardScore score = best == null ? null : new LocalScore(best);
            return new PendingResult<>(() -> score);
        }

        @Override
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_LEADERBOARDS);
        }
    }

    private record LocalAchievement(int state) implements Achievement {
        @Override
        public int getState() {
            return state;
        }
    }

    /** Shown with the locale's digit grouping, as the service formats scores. */
    private record LocalScore(long rawScore) implements LeaderboardScore {
        @Override
        public long getRawScore() {
            return rawScore;
        }

        @Override
        public String getDisplayScore() {
            return NumberFormat.getIntegerInstance().format(rawScore);
        }

        @Override
        public String toString() {
            return getDisplayScore();
        }
    }
}
