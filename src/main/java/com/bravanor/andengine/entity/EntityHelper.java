/*
 * Builds and tidies AndEngine entities for the UI. manageChildEntities and detatchChildButtons
 * prune a parent's children in place. The newText overloads resolve a font by name and a string by
 * resource id through the asset and game managers, then end in one of two builders that create a
 * Text on the game's vertex buffer manager and colour it. scaleToWidth shrinks a shape
 * horizontally to fit a width, and getLayoutHelper hands out one lazily built set of item widths
 * and x positions for rows of two to six evenly spaced items.
 */
package com.bravanor.andengine.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.ui.BaseButton;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class EntityHelper {

	private static LayoutHelper layoutHelper = null;

	// ===========================================================================
	// Manage Child Entities
	// ===========================================================================

	public static void manageChildEntities(Entity entity) {
		// The child count is re-read on each pass and the index is stepped back after each detach,
		// because removing a child shifts the later ones down one place; without that step the
		// next child would be skipped.
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			// IExhaustible is tested first, so a child that implements both interfaces is only
			// ever detached when exhausted and is never recycled here.
			if (child instanceof IExhaustible) {
				if (((IExhaustible) child).isExausted()) {
					entity.detachChild(child);
					i--;
				}
			} else if (child instanceof IPoolable) {
				IPoolable poolable = (IPoolable) child;
				if (poolable.isRecycleable()) {
					entity.detachChild(child);
					i--;

					// Recycling happens only after the detach, so the object is out of the tree
					// before it can be reused.
					poolable.recycle();
				}
			}
		}
	}

	public static void detatchChildButtons(Entity entity) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (child instanceof BaseButton) {
				entity.detachChild(child);
				i--;
			}
		}
	}

	// ===========================================================================
	// Text
	// ===========================================================================

	public static Text newText(float x, float y, String fontName,
			float[] c, int stringId) {
		return newText(
				x,
				y,
				AssetManager.getInst().getFont(fontName),
				c,
				GameManager.getInst()
						.getStringResource(stringId));
	}

	public static Text newText(float x, float y, Font font,
			float[] c, int stringId) {
		return newText(x, y, font, c, GameManager.getInst()
				.getStringResource(stringId));
	}

	public static Text newText(float x, float y, String fontName,
			float[] c, String string) {
		return newText(x, y, AssetManager.getInst().getFont(fontName), c,
				string);
	}

	public static Text newText(float x, float y, String fontName,
			float[] c, String string, float scaleX, float scaleY) {

		Text text = newText(x, y, AssetManager.getInst().getFont(fontName), c,
				string);
		// Scaling from a centre x of zero keeps the left edge at x while the text stretches or
		// shrinks to the right.
		text.setScaleCenterX(0f);
		text.setScale(scaleX, scaleY);
		return text;
	}

	public static Text newText(float x, float y, Font font,
			float[] c, String string) {
		Text text = new Text(x, y,
				font, string,
				GameManager.getInst()
						.getVertexBufferObjectManager());
		// The colour array must hold at least three entries, read as red, green and blue; alpha is
		// not set here.
		text.setColor(c[0], c[1], c[2]);
		return text;
	}

	public static Text newText(float x, float y, String fontName,
			float[] c, String string, HorizontalAlign align) {
		return newText(x, y,
				AssetManager.getInst().getFont(fontName), c,
				string, align);
	}

	public static Text newText(float x, float y, Font font,
			float[] c, String string, HorizontalAlign align) {

		Text t = new Text(
				x,
				y,
				font,
				string,
				GameManager.getInst()
						.getVertexBufferObjectManager());
		t.setHorizontalAlign(align);
		t.setColor(c[0], c[1], c[2]);

		return t;
	}

	// ===========================================================================
	// Utility
	// ===========================================================================

	public static void scaleToWidth(RectangularShape shape, float maxWidth) {
		scaleToWidth(shape, maxWidth, 0.02f);
	}

	public static void scaleToWidth(RectangularShape shape, float maxWidth,
			float reduceBy) {

		// Shapes already within maxWidth are left untouched; wider ones get a scale just under the
		// fit ratio, anchored at the left edge. Example: width 500 and maxWidth 400 give 0.8 -
		// 0.02 = 0.78.
		if (shape.getWidth() > maxWidth) {
			float percentage = maxWidth / shape.getWidth();
			percentage -= reduceBy;
			shape.setScaleCenterX(0);
			shape.setScaleX(percentage);
		}
	}

	// =================================================================================================
	// Layout
	// =================================================================================================

	public static LayoutHelper getLayoutHelper() {
		// Built once on the first call and reused after that. Its fields are computed at
		// construction from the camera width and LAF.PAD_X, so LAF.init must have run first, and
		// later width changes are not reflected.
		if (layoutHelper == null) {
			// LayoutHelper is an inner class, so a throwaway EntityHelper instance is needed as
			// its enclosing object.
			layoutHelper = (new EntityHelper()).new LayoutHelper();
		}
		return layoutHelper;
	}

	public class LayoutHelper {

		LayoutHelper() {
		}

		// 2 Child
		public float S2 = (GameManager.getInst().getCameraWidth() - (3f * LAF.PAD_X)) / 2f;
		/**
		 * For n items there are n + 1 gaps of PAD_X; each S is the item width and each X is an
		 * item's left edge. Example: width 480 and PAD_X 8 give S2 = (480 - 24) / 2 = 228, X2_1 =
		 * 8 and X2_2 = 244, and the second item ends at 472, leaving an 8 gap on the right.
		 */
		public float X2_1 = LAF.PAD_X;
		public float X2_2 = X2_1 + S2 + LAF.PAD_X;

		// 3 Child
		public float S3 = (GameManager.getInst().getCameraWidth() - (4f * LAF.PAD_X)) / 3f;
		public float X3_1 = LAF.PAD_X;
		public float X3_2 = X3_1 + S3 + LAF.PAD_X;
		public float X3_3 = X3_2 + S3 + LAF.PAD_X;

		// 4 Child
		public float S4 = (GameManager.getInst().getCameraWidth() - (5f * LAF.PAD_X)) / 4f;
		public float X4_1 = LAF.PAD_X;
		public float X4_2 = X4_1 + S4 + LAF.PAD_X;
		public float X4_3 = X4_2 + S4 + LAF.PAD_X;
		public float X4_4 = X4_3 + S4 + LAF.PAD_X;

		// 5 Child
		public float S5 = (GameManager.getInst().getCameraWidth() - (6f * LAF.PAD_X)) / 5f;
		public float X5_1 = LAF.PAD_X;
		public float X5_2 = X5_1 + S5 + LAF.PAD_X;
		public float X5_3 = X5_2 + S5 + LAF.PAD_X;
		public float X5_4 = X5_3 + S5 + LAF.PAD_X;
		public float X5_5 = X5_4 + S5 + LAF.PAD_X;

		// 6 Child
		public float S6 = (GameManager.getInst().getCameraWidth() - (7f * LAF.PAD_X)) / 6f;
		public float X6_1 = LAF.PAD_X;
		public float X6_2 = X6_1 + S6 + LAF.PAD_X;
		public float X6_3 = X6_2 + S6 + LAF.PAD_X;
		public float X6_4 = X6_3 + S6 + LAF.PAD_X;
		public float X6_5 = X6_4 + S6 + LAF.PAD_X;
		public float X6_6 = X6_5 + S6 + LAF.PAD_X;
	}
}
