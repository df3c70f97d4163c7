/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.games.achievement;

public interface Achievement {
    int STATE_UNLOCKED = 0;
    /**
     * The real interface also has STATE_HIDDEN.
     */
    int STATE_REVEALED = 1;

    int getState();
}
