/* Stand-in for AndEngine's TextureManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    private final List<ITexture> mTextures = new ArrayList<>();

    public synchronized boolean loadTexture(ITexture texture) {
        if (mTextures.contains(texture)) {
            return false;
        }
        return mTextures.add(texture);
    }

    public synchronized List<ITexture> getTextures() { return new ArrayList<>(mTextures); }
}
