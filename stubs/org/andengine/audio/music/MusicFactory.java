/* Stand-in for AndEngine's MusicFactory (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
    public static Music createMusicFromAsset(MusicManager manager, Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // only checks the asset exists
        }
        return new Music();
    }
}
