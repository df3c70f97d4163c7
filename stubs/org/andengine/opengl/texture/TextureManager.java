/* Stand-in for AndEngine's TextureManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture;

public class TextureManager {
    /**
     * Does nothing here; AndEngine queues the texture for loading.
     */
    public void loadTexture(ITexture texture) { }
}
