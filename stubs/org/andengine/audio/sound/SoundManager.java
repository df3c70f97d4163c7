/* Stand-in for AndEngine's SoundManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<Sound> mSounds = new ArrayList<>();

    synchronized void add(Sound sound) { mSounds.add(sound); }

    public synchronized List<Sound> getSounds() { return new ArrayList<>(mSounds); }
}
