/* Stand-in for AndEngine's TextureOptions (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
