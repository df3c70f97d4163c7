/* Stand-in for AndEngine's ITexture (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture;

public interface ITexture {
}
