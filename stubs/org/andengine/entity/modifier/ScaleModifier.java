/* Stand-in for AndEngine's ScaleModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends DurationModifier {
    private final float mFrom, mTo;

    public ScaleModifier(float duration, float from, float to) {
        super(duration);
        mFrom = from;
        mTo = to;
    }

    @Override
    protected void apply(IEntity item, float progress) {
        item.setScale(mFrom + (mTo - mFrom) * progress);
    }
}
