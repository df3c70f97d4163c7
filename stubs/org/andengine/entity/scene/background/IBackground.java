/* Stand-in for AndEngine's IBackground (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public interface IBackground {
    void onUpdate(float seconds);
    void onDraw(GLState glState, Camera camera);
}
