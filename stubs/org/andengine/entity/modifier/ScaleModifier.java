/* Stand-in for AndEngine's ScaleModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier implements IEntityModifier {
    private final float mDuration, mFrom, mTo;
    private float mElapsed;
    private boolean mFinished;

    public ScaleModifier(float duration, float from, float to) {
        mDuration = duration;
        mFrom = from;
        mTo = to;
    }

    @Override
    public float onUpdate(float seconds, IEntity item) {
        if (mFinished) return 0;
        float used = seconds;
        if (seconds >= mDuration - mElapsed) {
            used = mDuration - mElapsed;
            mElapsed = mDuration;
            mFinished = true;
        } else {
            mElapsed += seconds;
        }
        float p = mDuration > 0 ? mElapsed / mDuration : 1;
        item.setScale(mFrom + (mTo - mFrom) * p);
        return used;
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void reset() { mElapsed = 0; mFinished = false; }
}
