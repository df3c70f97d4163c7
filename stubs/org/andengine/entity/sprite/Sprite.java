/* Stand-in for AndEngine's Sprite (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
    protected final ITextureRegion mTextureRegion;

    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom) {
        super(x, y, region.getWidth(), region.getHeight());
        mTextureRegion = region;
    }

    /**
     * Ignored here; AndEngine mirrors the texture.
     */
    public void setFlippedHorizontal(boolean flipped) { }
}
