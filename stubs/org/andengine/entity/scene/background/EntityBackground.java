/* Stand-in for AndEngine's EntityBackground (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.background;

import org.andengine.entity.IEntity;

public class EntityBackground extends Background {
    protected IEntity mEntity;

    public EntityBackground(IEntity entity) {
        super(0, 0, 0);
        mEntity = entity;
    }

    @Override
    public void onUpdate(float seconds) {
        mEntity.onUpdate(seconds);
    }
}
