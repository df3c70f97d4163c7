/* Stand-in for AndEngine's AudioOptions (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options;

public class AudioOptions {
    /**
     * Ignored here.
     */
    public void setNeedsSound(boolean needsSound) { }
}
