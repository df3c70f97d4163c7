package com.bravanor.andengine.entity.ui;

import android.opengl.GLES20;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/** A button with a text label. For touch handling information see SimpleButton.
 * <ul>
 * <li>Supports button style flags in LAF.</li>
 * <li>Supports disable ala SimpleButton.</li>
 * </ul>
 * <p />
 * See setText, setTextColor and setTextScaleX/Y for label support.
 * The underlying impl for the label is Text in Entity.
 */
public class Button extends SimpleButton {

	/** The button text label. */
	Text text;

	/**
	 * Create a button with a text label.
	 * @param id Used in events generated from the button.
	 * @param scene Scene for button point containment test.
	 * @param x Button location relative to it's parent, scene or other entity. This is the top-left of the button.
	 * @param y Button location relative to it's parent, scene or other entity. This is the top-left of the button.
	 * @param width Width of the button. This is what will be used in the point/rectangle containment test.
	 * @param font Font object for text label.
	 * @param stringRes String resource id of the text label.
	 */
	public Button(int id, Scene scene, float x, float y, float width, Font font,int stringRes) {
		this(id, scene, x, y, width,font, GameManager.getInst().getStringResource(stringRes));
	}
	
	public Button(int id, Scene scene, float x, float y, float width, Font font, String s) {
		this(id, scene, x, y, width, LAF.BUTTON_HEIGHT, font, s,
				LAF.BUTTON_TEXT_OFF_X, LAF.BUTTON_TEXT_OFF_Y);
	}

	public Button(int id, Scene scene, float x, float y, float width, Font font, String s,float textx,float texty) {
		this(id, scene, x, y, width, LAF.BUTTON_HEIGHT, font, s,
				textx, texty);
	}
	public Button(int id, Scene scene, float x, float y, float width,float height, Font font, int stringRes,float textx,float texty) {
		this(id, scene, x, y, width,height, font, GameManager.getInst().getStringResource(stringRes),
				textx, texty);
	}

	/**
	 * Create a button with a text label.
	 * @param id Used in events generated from the button.
	 * @param scene Scene for button point containment test.
	 * @param x Button location relative to it's parent, scene or other entity. This is the top-left of the button.
	 * @param y Button location relative to it's parent, scene or other entity. This is the top-left of the button.
	 * @param width Width of the button. This is what will be used in the point/rectangle containment test.
	 * @param height Height of the button. This is what will be used in the point/rectangle containment test.
	 * @param font Font object for text label.
	 * @param s Text label.
	 * @param textx Relative to this entity, x position of text location.
	 * @param texty Relative to this entity, y position of text location.
	 */
	public Button(int id, Scene scene, float x, float y, float width, float height,
				Font font, String s,float textx,float texty) {
		super(id, scene, x, y, width, height);
		if (LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights
				|| LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights_DarkEdge) {
			// add "highlights"
			float lt = LAF.BUTTON_LINE_T;
			// The lower shade covers 40% of the height, inset by the line thickness; a height of
			// 50 gives a band 20 high.
			float sh = height*0.4f;
			Rectangle rect;
			rect = new Rectangle(lt, height - sh - lt, width - 2 * lt, sh,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.08f);
			attachChild(rect);
			rect = new Rectangle(lt, lt, width - 2 * lt, LAF.BUTTON_LINE_T,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(1, 1, 1);
			rect.setAlpha(0.25f);
			attachChild(rect);
		}
		// The style checks are separate ifs, so combined styles such as Highlights_DarkEdge draw
		// both sets of rectangles.
		if (LAF.BUTTON_STYLE == LAF.ButtonStyle.Underline) {
			// "underline" not a border
			float lt = LAF.BUTTON_LINE_T;
			Rectangle rect;
			rect = new Rectangle(0, height - lt, width, lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(1, 1, 1);
			rect.setAlpha(0.25f);
			attachChild(rect);
		}
		if (LAF.BUTTON_STYLE == LAF.ButtonStyle.Bezel) {
			// this is a weird style, subtle shadows etc.
			float lt = LAF.BUTTON_LINE_T;
			Rectangle rect;
			rect = new Rectangle(0, height - lt, width, lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.14f);
			attachChild(rect);
			// The right edge shade starts and ends one line thickness in from the top and bottom,
			// so it doesn't overlap the bottom strip.
			rect = new Rectangle(width - lt, lt, lt, height - 2 * lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.14f);
			attachChild(rect);
			// This top highlight is inset by half the horizontal padding on the left, right and
			// top.
			float pad = LAF.PAD_X / 2.0f;
			rect = new Rectangle(pad, pad, width - 2 * pad, lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(1, 1, 1);
			rect.setAlpha(0.19f);
			attachChild(rect);
		}
		if (LAF.BUTTON_STYLE == LAF.ButtonStyle.DarkEdge
				|| LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights_DarkEdge) {
			float lt = LAF.BUTTON_LINE_T;
			Rectangle rect;
			rect = new Rectangle(0, 0, width, lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.1f);
			attachChild(rect);
			rect = new Rectangle(0, height - lt, width, lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.1f);
			attachChild(rect);
			// The side strips are shortened by two line thicknesses so the corners are not drawn
			// twice at double alpha.
			rect = new Rectangle(0, lt, lt, height - 2 * lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.1f);
			attachChild(rect);
			rect = new Rectangle(width - lt, lt, lt, height - 2 * lt,
					GameManager.getInst().getVertexBufferObjectManager());
			rect.setColor(0, 0, 0);
			rect.setAlpha(0.1f);
			attachChild(rect);
		}

		// set up text label, with room for a longer label given later by setText
		text = new Text(textx, texty, font, s, Math.max(s.length(), 32), GameManager.getInst()
				.getVertexBufferObjectManager());
		text.setColor(LAF.BUTTON_TEXT_COLOR[0], LAF.BUTTON_TEXT_COLOR[1],
				LAF.BUTTON_TEXT_COLOR[2]);
		// Standard alpha blending, so the label's alpha changes made in setDisabled take visible
		// effect.
		text.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(text);
	}

	/** Set the label text, preserving any scale set earlier. */
	public void setText(String s) {

		// Setting the text could change the scale settings, so the scale and scale center are
		// saved first and restored afterwards.
		float sx = text.getScaleX();
		float sy = text.getScaleY();
		float cx = text.getScaleCenterX();
		float cy = text.getScaleCenterY();
		text.setText(s);
		text.setScaleCenter(cx, cy);
		text.setScale(sx, sy);
	}

	/** Set the label text color as the relative RGB values [0..1][0..1][0..1]. */
	public void setTextColor(float r, float g, float b) {
		text.setColor(r, g, b);
	}

	/** Set the label text scaleX, set scaleCenterX to 0. */
	public void setTextScaleX(float scaleX) {
		// The scale center is pinned to the left edge so scaling keeps the label's left position.
		text.setScaleCenterX(0);
		text.setScaleX(scaleX);
	}

	/** Set the label text scaleY, set scaleCenterY to 0. */
	public void setTextScaleY(float scaleY) {
		text.setScaleCenterY(0);
		text.setScaleY(scaleY);
	}
	
	/** Modifies super.setDisabled, alters text alpha. */
	@Override
	public void setDisabled(boolean disabled) {
		super.setDisabled(disabled);
		if(isDisabled()){
			// The alpha is taken from isDisabled() after the super call rather than from the
			// argument, so it follows whatever state the parent stored.
			text.setAlpha(0.33f);
		}else{
			text.setAlpha(1.0f);
		}
	}
}
