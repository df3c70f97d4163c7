package com.bravanor.andengine.entity;

/**
 * An entity that goes back to its pool when it is done instead of being dropped.
 */
public interface IPoolable<T> {
	/**
	 * Whether the entity may go back to its pool now, through recycle.
	 */
	boolean isRecycleable();

	void recycle();
}
