/*
 * App-wide constants: package name, purchase product id, frame rate and an RGB background colour.
 */
package com.bravanor.wordgame2.game.constants;

public class Consts {
	public static final String APP_PACKAGE = "com.bravanor.wordgame2";
	public static final String BUY_PRO_ID = "wordgame2_pro";
	
	public static final int FPS = 30;
	public static final float[] BG_COLOR = {0.15f, 0.25f, 0.40f};
}
