/* Stand-in for AndEngine's IModifier (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.modifier;

/**
 * AndEngine's IModifier also has durations and modifier listeners.
 */
public interface IModifier<T> {
    /** Advances by up to seconds; returns the seconds actually used. */
    float onUpdate(float seconds, T item);
    boolean isFinished();
    void reset();
}
