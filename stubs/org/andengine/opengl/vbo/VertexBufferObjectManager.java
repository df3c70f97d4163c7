/* Stand-in for AndEngine's VertexBufferObjectManager (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
