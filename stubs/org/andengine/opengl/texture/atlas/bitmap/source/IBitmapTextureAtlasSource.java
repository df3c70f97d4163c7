/* Stand-in for AndEngine's IBitmapTextureAtlasSource (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
