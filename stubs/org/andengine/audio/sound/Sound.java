/* Stand-in for AndEngine's Sound (no registry serves AndEngine): only what this game calls. Records calls; nothing is heard. */
package org.andengine.audio.sound;

public class Sound {
    private int mPlayCount;

    public int getPlayCount() { return mPlayCount; }

    public void play() { mPlayCount++; }
}
