/* Stand-in for AndEngine's Font (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final float mSize;

    public Font(FontManager fontManager, ITexture texture, Typeface typeface, float size, boolean antiAlias, int color) {
        mSize = size;
    }

    /**
     * The line height is the font size here; AndEngine measures the typeface.
     */
    public float getLineHeight() { return mSize; }
}
