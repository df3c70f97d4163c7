/* Stand-in for AndEngine's ITextureRegion (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
