/*
 * Preference keys with their defaults for sound effects, background image choice and word list
 * selection.
 */
package com.bravanor.wordgame2.game.constants;

public class Option {
	public static final String PLAY_SFX = "sfx";
	
	public static final String BG_IMGNUM = "bg_img";
	public static final int BG_IMGNUM_DEF = 1;
	/**
	 * This is the upper bound for the background image number, and it is not final, so it can
	 * change at runtime.
	 */
	public static int BG_IMGNUM_MAX = 4;
	
	public static final String WORD_LIST = "wordlst";
	public static final int WORD_LIST_DEF = 2;
}
