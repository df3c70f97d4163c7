/* Stand-in for AndEngine's RectangularShape (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements ITouchArea {
    protected float mWidth, mHeight;

    protected RectangularShape(float x, float y, float width, float height) {
        super(x, y);
        mWidth = width;
        mHeight = height;
        setScaleCenter(width / 2, height / 2);
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public float getWidthScaled() { return mWidth * mScaleX; }
    public float getHeightScaled() { return mHeight * mScaleY; }

    /** Accepted and ignored: nothing is drawn. */
    public void setBlendFunction(int source, int destination) { }

    /** Axis-aligned hit test of the scaled box (scaled about the scale centre); rotation is ignored. */
    @Override
    public boolean contains(float sceneX, float sceneY) {
        float x0 = getSceneX() + mScaleCenterX * (1 - mScaleX);
        float y0 = getSceneY() + mScaleCenterY * (1 - mScaleY);
        float x1 = x0 + getWidthScaled();
        float y1 = y0 + getHeightScaled();
        return sceneX >= Math.min(x0, x1) && sceneX <= Math.max(x0, x1)
                && sceneY >= Math.min(y0, y1) && sceneY <= Math.max(y0, y1);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float sceneX, float sceneY) {
        // Only position and scale are undone here; AndEngine's inverse scene transform also undoes
        // rotation.
        float lx = sceneX - getSceneX(), ly = sceneY - getSceneY();
        if (mScaleX != 0) lx = mScaleCenterX + (lx - mScaleCenterX) / mScaleX;
        if (mScaleY != 0) ly = mScaleCenterY + (ly - mScaleCenterY) / mScaleY;
        return new float[] { lx, ly };
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return false;
    }
}
