/* Stand-in for AndEngine's IGameInterface (no registry serves AndEngine): only what this game calls. */
package org.andengine.ui;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface IGameInterface {
    EngineOptions onCreateEngineOptions();

    Engine onCreateEngine(EngineOptions engineOptions);

    void onCreateResources(OnCreateResourcesCallback callback) throws Exception;

    void onCreateScene(OnCreateSceneCallback callback) throws Exception;

    void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws Exception;

    void onGameCreated();

    void onResumeGame();

    void onPauseGame();

    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
