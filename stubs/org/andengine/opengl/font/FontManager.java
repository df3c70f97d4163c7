/* Stand-in for AndEngine's FontManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<Font> mFonts = new ArrayList<>();

    public synchronized void loadFont(Font font) { mFonts.add(font); }

    public synchronized List<Font> getFonts() { return new ArrayList<>(mFonts); }
}
