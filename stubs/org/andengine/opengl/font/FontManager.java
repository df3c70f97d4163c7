/* Stand-in for AndEngine's FontManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.font;

public class FontManager {
    /**
     * Does nothing here; AndEngine queues the font for loading.
     */
    public void loadFont(Font font) { }
}
