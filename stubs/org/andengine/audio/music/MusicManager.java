/* Stand-in for AndEngine's MusicManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private final List<Music> mMusics = new ArrayList<>();

    synchronized void add(Music music) { mMusics.add(music); }

    public synchronized List<Music> getMusics() { return new ArrayList<>(mMusics); }
}
