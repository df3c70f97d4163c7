/* Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int sourcePadding) {
    }
}
