/* Stand-in for AndEngine's Background (no registry serves AndEngine): only what this game calls. Nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background implements IBackground {
    public Background(float red, float green, float blue) {
    }

    @Override
    public void onUpdate(float seconds) { }

    public void onDraw(GLState glState, Camera camera) { }
}
