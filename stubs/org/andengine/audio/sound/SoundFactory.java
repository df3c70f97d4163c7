/* Stand-in for AndEngine's SoundFactory (no registry serves AndEngine): only what this game calls. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
    private static String sBasePath = "";

    public static void setAssetBasePath(String basePath) {
        // Unchecked here; AndEngine requires empty or a trailing '/'.
        sBasePath = basePath;
    }

    public static Sound createSoundFromAsset(SoundManager manager, Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(sBasePath + name)) {
            // only checks the asset exists
        }
        return new Sound();
    }
}
