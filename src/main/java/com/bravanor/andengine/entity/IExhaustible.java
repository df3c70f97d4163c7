package com.bravanor.andengine.entity;

/**
 * An entity that is done once its animation has run out; EntityHelper.manageChildEntities
 * detaches exhausted children.
 */
public interface IExhaustible {
	/**
	 * True once the animation has run out and the entity can be detached.
	 */
	boolean isExausted();
}
