/* Stand-in for AndEngine's Music (no registry serves AndEngine): only what this game calls. Nothing is heard. */
package org.andengine.audio.music;

public class Music {
    public void play() { }
    public void stop() { }
    public void pause() { }
    public void resume() { }
    public void release() { }
    public void setLooping(boolean looping) { }
}
