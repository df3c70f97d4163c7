/* Stand-in for AndEngine's Camera (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
    private final float mWidth;
    private final float mHeight;
    private int mSurfaceHeight;
    private HUD mHUD;

    /**
     * The x and y origin are dropped here, unlike AndEngine's Camera, which keeps them as its
     * minimum bounds.
     */
    public Camera(float x, float y, float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }

    public void setSurfaceSize(int x, int y, int width, int height) {
        mSurfaceHeight = height;
    }

    public int getSurfaceHeight() { return mSurfaceHeight; }

    public HUD getHUD() { return mHUD; }
    public void setHUD(HUD hud) { mHUD = hud; }

    public void onUpdate(float seconds) {
        HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(seconds);
        }
    }
}
