package com.bravanor.andengine.util;

/** Thrown when the engine is asked for before the activity has created it. */
public class NoEngineException extends Exception {
	/**
	 * Checked, so getCamera's callers must handle a missing engine.
	 */
	public NoEngineException() {
		super("No engine");
	}
}
