package com.bravanor.andengine.util;

/** A saved game failed its check, for example after it was edited by hand. */
public class GameStateCheckException extends Exception {
	/**
	 * Checked, so every loader of a saved game must handle it.
	 */
	public GameStateCheckException(String message) {
		super(message);
	}
}
