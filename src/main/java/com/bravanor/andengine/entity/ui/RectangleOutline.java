package com.bravanor.andengine.entity.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Creates a single outline in the parent entityfield.
 * <p />
 * This is done with 4 rects.
 */
public class RectangleOutline extends Entity {

	/**
	 * Four rectangles form the outline; the side pieces exclude the corners so overlapping alpha
	 * does not darken them.
	 */
	Rectangle downLightE, downLightN, downLightW, downLightS;

	/**
	 * Create a rectangular outline.
	 * 
	 * @param x
	 *            Outline location relative to it's parent, scene or other
	 *            entity.
	 * @param y
	 *            Outline location relative to it's parent, scene or other
	 *            entity.
	 * @param width
	 *            Width of the outline.
	 * @param height
	 *            Height of the outline.
	 * @param thick
	 *            The thickness of the outline.
	 * @param vbo
	 *            Reference to the vertexBufferObject.
	 */
	public RectangleOutline(float x, float y, float width, float height,
			float thick, VertexBufferObjectManager vbo) {
		super(x, y);

		// 4 rectangles, a top outline.
		downLightN = new Rectangle(0, 0, width, thick, vbo);
		downLightN.setColor(0, 0, 0);
		downLightN.setAlpha(0.1f);
		attachChild(downLightN);
		// a bottom outline
		downLightS = new Rectangle(0, height - thick, width, thick, vbo);
		downLightS.setColor(0, 0, 0);
		downLightS.setAlpha(0.1f);
		attachChild(downLightS);
		// a left outline
		downLightW = new Rectangle(0, thick, thick, height - 2 * thick, vbo);
		downLightW.setColor(0, 0, 0);
		downLightW.setAlpha(0.1f);
		attachChild(downLightW);
		// and a right outline
		downLightE = new Rectangle(-thick + width, thick, thick, -2 * thick
				+ height, vbo);
		downLightE.setColor(0, 0, 0);
		downLightE.setAlpha(0.1f);
		attachChild(downLightE);
	}

	@Override
	public void setAlpha(float a) {
		downLightN.setAlpha(a);
		downLightS.setAlpha(a);
		downLightW.setAlpha(a);
		downLightE.setAlpha(a);

	}

}
