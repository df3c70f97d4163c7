/* Stand-in for AndEngine's ITextureAtlasBuilder (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
}
