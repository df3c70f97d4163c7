/* Stand-in for AndEngine's Music (no registry serves AndEngine): only what this game calls. Records calls; nothing is heard. */
package org.andengine.audio.music;

public class Music {
    private final String mAssetPath;
    private boolean mPlaying;
    private boolean mLooping;
    private boolean mReleased;
    private int mPlayCount;

    public Music(String assetPath) {
        mAssetPath = assetPath;
    }

    public String getAssetPath() { return mAssetPath; }
    public boolean isPlaying() { return mPlaying; }
    public boolean isLooping() { return mLooping; }
    public boolean isReleased() { return mReleased; }
    public int getPlayCount() { return mPlayCount; }

    public void play() { mPlaying = true; mPlayCount++; }
    public void stop() { mPlaying = false; }
    public void pause() { mPlaying = false; }
    public void resume() { mPlaying = true; }
    public void release() { mPlaying = false; mReleased = true; }
    public void setLooping(boolean looping) { mLooping = looping; }
}
