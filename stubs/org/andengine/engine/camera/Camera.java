/* Stand-in for AndEngine's Camera (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
    private final float mXMin;
    private final float mYMin;
    private final float mWidth;
    private final float mHeight;
    private int mSurfaceX;
    private int mSurfaceY;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private HUD mHUD;

    public Camera(float x, float y, float width, float height) {
        mXMin = x;
        mYMin = y;
        mWidth = width;
        mHeight = height;
    }

    public float getXMin() { return mXMin; }
    public float getYMin() { return mYMin; }
    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }

    public void setSurfaceSize(int x, int y, int width, int height) {
        mSurfaceX = x;
        mSurfaceY = y;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public int getSurfaceX() { return mSurfaceX; }
    public int getSurfaceY() { return mSurfaceY; }
    public int getSurfaceWidth() { return mSurfaceWidth; }
    public int getSurfaceHeight() { return mSurfaceHeight; }

    public HUD getHUD() { return mHUD; }
    public void setHUD(HUD hud) { mHUD = hud; }
    public boolean hasHUD() { return mHUD != null; }

    public void onUpdate(float seconds) {
        HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(seconds);
        }
    }
}
