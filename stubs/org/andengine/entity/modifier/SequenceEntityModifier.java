/* Stand-in for AndEngine's SequenceEntityModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mIndex;

    public SequenceEntityModifier(IEntityModifier... modifiers) {
        mModifiers = modifiers;
    }

    /** Runs the modifiers in turn; time left over by one goes to the next. */
    @Override
    public float onUpdate(float seconds, IEntity item) {
        float left = seconds;
        while (mIndex < mModifiers.length) {
            IEntityModifier m = mModifiers[mIndex];
            left -= m.onUpdate(left, item);
            if (!m.isFinished()) break;
            mIndex++;
        }
        return seconds - left;
    }

    @Override
    public boolean isFinished() { return mIndex >= mModifiers.length; }

    @Override
    public void reset() {
        mIndex = 0;
        for (IEntityModifier m : mModifiers) m.reset();
    }
}
