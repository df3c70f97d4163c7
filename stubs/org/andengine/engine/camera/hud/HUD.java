/* Stand-in for AndEngine's HUD (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
    public HUD() {
    }
}
