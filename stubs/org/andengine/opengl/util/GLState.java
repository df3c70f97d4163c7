/* Stand-in for AndEngine's GLState (no registry serves AndEngine): only what this game calls. Nothing is drawn. */
package org.andengine.opengl.util;

public class GLState {
}
