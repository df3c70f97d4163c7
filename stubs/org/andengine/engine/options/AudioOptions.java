/* Stand-in for AndEngine's AudioOptions (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options;

public class AudioOptions {
    private boolean mNeedsSound;

    public boolean needsSound() { return mNeedsSound; }

    public AudioOptions setNeedsSound(boolean needsSound) {
        mNeedsSound = needsSound;
        return this;
    }
}
