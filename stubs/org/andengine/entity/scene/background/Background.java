/* Stand-in for AndEngine's Background (no registry serves AndEngine): only what this game calls. Nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background implements IBackground {
    protected float mRed, mGreen, mBlue;

    public Background(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    public void onUpdate(float seconds) { }

    @Override
    public void onDraw(GLState glState, Camera camera) { }
}
