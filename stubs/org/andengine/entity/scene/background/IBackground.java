/* Stand-in for AndEngine's IBackground (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.background;

public interface IBackground {
    void onUpdate(float seconds);
}
