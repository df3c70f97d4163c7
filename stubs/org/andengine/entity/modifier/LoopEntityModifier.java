/* Stand-in for AndEngine's LoopEntityModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mModifier;
    private final int mCount;
    private int mLoops;

    /** Repeats forever. */
    public LoopEntityModifier(IEntityModifier modifier) {
        this(modifier, -1);
    }

    /** Repeats count times (negative: forever). */
    public LoopEntityModifier(IEntityModifier modifier, int count) {
        mModifier = modifier;
        mCount = count;
    }

    @Override
    public float onUpdate(float seconds, IEntity item) {
        float left = seconds;
        while (!isFinished()) {
            float used = mModifier.onUpdate(left, item);
            left -= used;
            if (!mModifier.isFinished()) break;
            mLoops++;
            if (isFinished()) break;
            mModifier.reset();
            if (used <= 0) break;
        }
        return seconds - left;
    }

    @Override
    public boolean isFinished() { return mCount >= 0 && mLoops >= mCount; }

    @Override
    public void reset() {
        mLoops = 0;
        mModifier.reset();
    }
}
