/* Stand-in for AndEngine's AlphaModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float duration, float from, float to) {
        super(duration);
        mFrom = from;
        mTo = to;
    }

    @Override
    protected void apply(IEntity item, float progress) {
        item.setAlpha(mFrom + (mTo - mFrom) * progress);
    }
}
