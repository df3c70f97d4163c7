/* Stand-in for AndEngine's Engine (no registry serves AndEngine): only what this game calls. Ticks on the main looper; draws nothing. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Engine {
    private final Camera mCamera;
    private final int mFramesPerSecond;
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private volatile Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    public Engine(EngineOptions engineOptions) {
        // Defaults to 60 ticks a second, while AndEngine's plain Engine has no frame limit and
        // only LimitedFPSEngine caps the rate.
        this(engineOptions, 60);
    }

    protected Engine(EngineOptions engineOptions, int framesPerSecond) {
        mCamera = engineOptions.getCamera();
        mFramesPerSecond = framesPerSecond;
    }

    public Camera getCamera() { return mCamera; }
    public Scene getScene() { return mScene; }
    public void setScene(Scene scene) { mScene = scene; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    public SoundManager getSoundManager() { return mSoundManager; }
    public MusicManager getMusicManager() { return mMusicManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    public void registerUpdateHandler(IUpdateHandler handler) { mUpdateHandlers.add(handler); }

    /** Runs the runnable on the update thread, which here is the main looper's. */
    public void runOnUpdateThread(Runnable runnable) { mHandler.post(runnable); }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mLastTickMillis = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, 1000L / mFramesPerSecond);
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void tick() {
        synchronized (this) {
            if (!mRunning) {
                return;
            }
        }
        long now = SystemClock.uptimeMillis();
        float seconds = (now - mLastTickMillis) / 1000f;
        mLastTickMillis = now;
        onUpdate(seconds);
        synchronized (this) {
            if (mRunning) {
                mHandler.postDelayed(mTick, 1000L / mFramesPerSecond);
            }
        }
    }

    protected void onUpdate(float seconds) {
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(seconds);
        }
        Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(seconds);
        }
        if (mCamera != null) {
            mCamera.onUpdate(seconds);
        }
    }

    /**
     * Delivers touches even while the engine is stopped, whereas AndEngine's Engine drops them
     * unless it is running.
     */
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (mCamera != null && view.getWidth() > 0 && view.getHeight() > 0) {
            x = x * mCamera.getWidth() / view.getWidth();
            y = y * mCamera.getHeight() / view.getHeight();
        }
        TouchEvent touchEvent = new TouchEvent(event.getActionMasked(), x, y);
        HUD hud = mCamera != null ? mCamera.getHUD() : null;
        if (hud != null && hud.onSceneTouchEvent(touchEvent)) {
            return true;
        }
        Scene scene = mScene;
        return scene != null && scene.onSceneTouchEvent(touchEvent);
    }
}
