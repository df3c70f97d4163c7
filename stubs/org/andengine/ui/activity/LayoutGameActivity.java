/* Stand-in for AndEngine's LayoutGameActivity (no registry serves AndEngine): only what this game calls. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class LayoutGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;
    private boolean mGameCreated;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        setContentView(getLayoutID());
        RenderSurfaceView view = findViewById(getRenderSurfaceViewID());
        view.setEngine(mEngine);
        // The whole creation chain runs inside onCreate; AndEngine's activity starts it only once
        // the GL surface has been created.
        try {
            onCreateResources(() -> {
                try {
                    onCreateScene(scene -> {
                        mEngine.setScene(scene);
                        try {
                            onPopulateScene(scene, () -> {
                                mGameCreated = true;
                                onGameCreated();
                                onResumeGame();
                            });
                        } catch (Exception e) {
                            throw rethrow(e);
                        }
                    });
                } catch (Exception e) {
                    throw rethrow(e);
                }
            });
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(Exception e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGameCreated) {
            onResumeGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    @Override
    public Engine onCreateEngine(EngineOptions engineOptions) {
        return new Engine(engineOptions);
    }

    public synchronized void onGameCreated() {
    }

    public synchronized void onResumeGame() {
        mEngine.start();
    }

    public synchronized void onPauseGame() {
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    public Engine getEngine() { return mEngine; }

    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }

    public FontManager getFontManager() { return mEngine.getFontManager(); }
}
