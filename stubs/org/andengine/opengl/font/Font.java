/* Stand-in for AndEngine's Font (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final ITexture mTexture;
    private final Typeface mTypeface;
    private final float mSize;
    private final boolean mAntiAlias;
    private final int mColor;

    public Font(FontManager fontManager, ITexture texture, Typeface typeface, float size, boolean antiAlias, int color) {
        mTexture = texture;
        mTypeface = typeface;
        mSize = size;
        mAntiAlias = antiAlias;
        mColor = color;
    }

    public ITexture getTexture() { return mTexture; }
    public Typeface getTypeface() { return mTypeface; }
    public boolean isAntiAlias() { return mAntiAlias; }
    public int getColor() { return mColor; }

    public float getLineHeight() { return mSize; }
}
