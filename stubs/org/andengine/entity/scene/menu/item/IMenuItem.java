/* Stand-in for AndEngine's IMenuItem (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
    int getID();
    float getWidth();
    float getHeight();
}
