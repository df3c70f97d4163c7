/* Stand-in for AndEngine's FPSCounter (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {
    private int mFrames;
    private float mSeconds;

    @Override
    public synchronized void onUpdate(float seconds) {
        mFrames++;
        mSeconds += seconds;
    }

    public synchronized float getFPS() {
        return mSeconds > 0 ? mFrames / mSeconds : 0;
    }

    @Override
    public synchronized void reset() {
        mFrames = 0;
        mSeconds = 0;
    }
}
