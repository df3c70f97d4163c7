/*
 * Holds the shared look-and-feel values for the UI: colours, a button style, a sound key, and
 * pixel sizes that scale with the screen. init stores the camera width and derives a multiplier
 * against a base width of 480, then recomputes each font height, padding and button dimension from
 * it. The m* helpers apply the same multiplier to any other size. The scaled sizes are zero until
 * init runs, so init must be called before layout code reads them, and calling it again overwrites
 * them for the new width.
 */
package com.bravanor.andengine.constants;

import android.util.Log;

public class LAF {

	private static final int CAMERA_WIDTH_BASE = 480;
	public static int CAMERA_WIDTH = 480;

	/**
	 * Ratio of the current camera width to the base width. It stays 1 until init runs, so the m*
	 * helpers return sizes unchanged before then.
	 */
	private static float baseMulti = 1f;

	// ========================================== //
	// Dimensions & Spacing
	// ========================================== //
	public static int FONT_GUI_STD_H;
	public static int FONT_GUI_MENU_H;
	public static int FONT_GUI_TITLE_H;
	
	public static float PAD_X;
	public static float PAD_Y;

	public static float BUTTON_HEIGHT;
	public static float BUTTON_TEXT_OFF_X;
	public static float BUTTON_TEXT_OFF_Y;
	public static float BUTTON_LINE_T;

	// ========================================== //
	// Colours
	// ========================================== //

	public static float[] TITLE_COLOR = { 0.95f, 0.95f, 0.95f };

	public static float[] COPY_COLOR = { 0.32f, 0.32f, 0.32f };
	public static float[] TEXT_COLOR = { 0.2f, 0.2f, 0.2f };
	public static float[] TEXT_HI_COLOR = { 0f, 0f, 0f };
	public static float[] TEXT_REL_COLOR = { 0.9f, 0.9f, 0.9f };

	public static float[] MENU_COLOR = { 0.1f, 0.1f, 0.1f };
	public static float[] PLAY_COLOR = { 0.7f, 0.785f, 0.199f };
	
	public static float[] BAND_COLOR = { 0.6f, 0.6f, 0.6f };
	/**
	 * The two band light heights are not recomputed by init, so they stay at zero unless other
	 * code sets them.
	 */
	public static float BAND_ALPHA = 0.4f;
	public static float BAND_LOLIGHT_H = 0f;
	public static float BAND_HILIGHT_H = 0f;

	public static float[] BUTTON_TEXT_COLOR = { 0.1f, 0.1f, 0.1f };
	public static float[] BUTTON_COLOR = { 0.75f, 0.75f, 0.75f };
	public static float BUTTON_ALPHA = 0.5f;
	public static float[] BUTTON_SEL_COLOR = { 0.75f, 0.75f, 0.75f };
	public static float BUTTON_SEL_ALPHA = 0.9f;

	public static float[] CHECK_COLOR = { 0.3f, 0.9f, 0.3f };

	// ========================================== //
	// Styling & Prefs
	// ========================================== //

	public enum ButtonStyle {
		Plain,
		Highlights,
		Bezel,
		DarkEdge,
		Underline,
		Highlights_DarkEdge,
	}

	public static ButtonStyle BUTTON_STYLE = ButtonStyle.Plain;

	// ========================================== //
	// Sound & Music
	// ========================================== //
	public static String SFX_BUTTON_SELECT = "button_select";

	// ========================================== //
	// Initialise
	// ========================================== //

	public static void init(int width) {

		// Set Camera Width
		CAMERA_WIDTH = width;
		Log.d("FNQ", "Setting width: " + width);

		// Example: a width of 720 gives 720 / 480 = 1.5, so FONT_GUI_STD_H becomes 36 and
		// BUTTON_HEIGHT becomes 72.
		baseMulti = (float) CAMERA_WIDTH / (float) CAMERA_WIDTH_BASE;
		Log.d("FNQ", "multiplier: " + baseMulti);

		// ===========================================================================================
		// Dimensions & Spacing
		// ===========================================================================================
		FONT_GUI_STD_H = mInt(24);
		FONT_GUI_MENU_H = mInt(42);
		FONT_GUI_TITLE_H = mInt(50);

		PAD_X = mFloat(8);
		PAD_Y = mFloat(8);

		// Button
		BUTTON_HEIGHT = mFloat(48);
		BUTTON_TEXT_OFF_X = mFloat(12);
		BUTTON_TEXT_OFF_Y = mFloat(12);
		BUTTON_LINE_T = mFloat(4);
	}

	// ========================================== //
	// Dimension Multiplier Utils
	// ========================================== //

	public static int mInt(int x) {
		// Truncates toward zero rather than rounding: at a multiplier of 1.25, mInt(42) computes
		// 52.5 and returns 52.
		return (int) ((float) x * baseMulti);
	}

	public static long mLong(long x) {
		return (long) ((float) x * baseMulti);
	}

	public static float mFloat(float x) {
		return x * baseMulti;
	}

	public static float m() {
		return baseMulti;
	}

	public static int getBaseWidth() {
		return CAMERA_WIDTH_BASE;
	}
}
