/* Stand-in for AndEngine's TextureRegion (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture mTexture;
    private final float mTextureX;
    private final float mTextureY;
    private final float mWidth;
    private final float mHeight;

    public TextureRegion(ITexture texture, float textureX, float textureY, float width, float height) {
        mTexture = texture;
        mTextureX = textureX;
        mTextureY = textureY;
        mWidth = width;
        mHeight = height;
    }

    public ITexture getTexture() { return mTexture; }
    public float getTextureX() { return mTextureX; }
    public float getTextureY() { return mTextureY; }

    @Override
    public float getWidth() { return mWidth; }

    @Override
    public float getHeight() { return mHeight; }
}
