/* Part of the stand-in for AndEngine's entity modifiers (no registry serves AndEngine): the time bookkeeping shared by AlphaModifier, ScaleModifier and MoveModifier. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

abstract class DurationModifier implements IEntityModifier {
    private final float mDuration;
    private float mElapsed;
    private boolean mStarted, mFinished;

    DurationModifier(float duration) {
        mDuration = duration;
    }

    /** Sets the item to the state at progress (0 to 1) through the duration. */
    protected abstract void apply(IEntity item, float progress);

    /** Called once, before the first step. */
    protected void onStarted(IEntity item) { }

    /** Called once, after the last step. */
    protected void onFinished(IEntity item) { }

    @Override
    public float onUpdate(float seconds, IEntity item) {
        if (mFinished) return 0;
        if (!mStarted) {
            mStarted = true;
            onStarted(item);
        }
        float used = seconds;
        if (seconds >= mDuration - mElapsed) {
            used = mDuration - mElapsed;
            mElapsed = mDuration;
            mFinished = true;
        } else {
            mElapsed += seconds;
        }
        apply(item, mDuration > 0 ? mElapsed / mDuration : 1);
        if (mFinished) onFinished(item);
        return used;
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void reset() { mElapsed = 0; mStarted = false; mFinished = false; }
}
