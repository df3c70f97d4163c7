/* Stand-in for AndEngine's MoveModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends DurationModifier {
    private final float mFromX, mToX, mFromY, mToY;
    private final IEntityModifierListener mListener;

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY) {
        this(duration, fromX, toX, fromY, toY, null);
    }

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY,
            IEntityModifierListener listener) {
        super(duration);
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mListener = listener;
    }

    @Override
    protected void apply(IEntity item, float progress) {
        item.setPosition(mFromX + (mToX - mFromX) * progress, mFromY + (mToY - mFromY) * progress);
    }

    @Override
    protected void onStarted(IEntity item) {
        if (mListener != null) mListener.onModifierStarted(this, item);
    }

    @Override
    protected void onFinished(IEntity item) {
        if (mListener != null) mListener.onModifierFinished(this, item);
    }
}
