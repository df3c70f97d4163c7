/* Stand-in for AndEngine's IOnAreaTouchListener (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnAreaTouchListener {
    boolean onAreaTouched(TouchEvent event, ITouchArea area, float localX, float localY);
}
