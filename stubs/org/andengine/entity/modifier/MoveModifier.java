/* Stand-in for AndEngine's MoveModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier implements IEntityModifier {
    private final float mDuration, mFromX, mToX, mFromY, mToY;
    private final IEntityModifierListener mListener;
    private float mElapsed;
    private boolean mStarted, mFinished;

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY) {
        this(duration, fromX, toX, fromY, toY, null);
    }

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY,
            IEntityModifierListener listener) {
        mDuration = duration;
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mListener = listener;
    }

    @Override
    public float onUpdate(float seconds, IEntity item) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) mListener.onModifierStarted(this, item);
        }
        float used = seconds;
        if (seconds >= mDuration - mElapsed) {
            used = mDuration - mElapsed;
            mElapsed = mDuration;
            mFinished = true;
        } else {
            mElapsed += seconds;
        }
        float p = mDuration > 0 ? mElapsed / mDuration : 1;
        item.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
        if (mFinished && mListener != null) mListener.onModifierFinished(this, item);
        return used;
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void reset() { mElapsed = 0; mStarted = false; mFinished = false; }
}
