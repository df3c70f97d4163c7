/*
 * A rectangular button that shows its selection state through its color and an alpha pulse, which
 * runs as an entity modifier. The color arrays are read at indexes 0 to 2, so each needs at least
 * three entries. setButtonColor applies its color at once, while setButtonSelColor takes effect at
 * the next selection.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;

public class SimpleButton extends BaseButton {
	
	private float[] buttonColor = LAF.BUTTON_COLOR;
	private float[] buttonSelColor = LAF.BUTTON_SEL_COLOR;
	private float buttonSelAlpha = LAF.BUTTON_SEL_ALPHA;
    
	public SimpleButton(int id, Scene owner, float pX, float pY, float pWidth, float pHeight) {
		super(id, owner, pX, pY, pWidth, pHeight);
        setColor(LAF.BUTTON_COLOR[0], LAF.BUTTON_COLOR[1], LAF.BUTTON_COLOR[2]);
        setAlpha(LAF.BUTTON_ALPHA);
	}
	
	/**
	 * Selecting sets the selected color, then pulses alpha from 0.5 to 1 over 0.3 s and from 1 to
	 * LAF.BUTTON_SEL_ALPHA over 0.1 s. Deselecting restores the color and alpha at once. A button
	 * that is not selectable keeps its state and only pulses back to LAF.BUTTON_ALPHA.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selectable) {
            this.selected = selected;
            if (!this.selected) {
            	setColor(buttonColor[0], buttonColor[1], buttonColor[2]);
            	setAlpha(LAF.BUTTON_ALPHA);
            } else {
            	setColor(buttonSelColor[0], buttonSelColor[1], buttonSelColor[2]);
                registerEntityModifier(
        				new SequenceEntityModifier(new AlphaModifier(.3f, 0.5f, 1f), new AlphaModifier(.1f, 1f, LAF.BUTTON_SEL_ALPHA))
        		);
            }
		} else {
			registerEntityModifier(
    				new SequenceEntityModifier(new AlphaModifier(.3f, 0.5f, 1f), new AlphaModifier(.1f, 1f, LAF.BUTTON_ALPHA))
    		);
		}
	}

	public float[] getButtonSelColor() {
		return buttonSelColor;
	}

	public void setButtonSelColor(float[] buttonSelColor) {
		this.buttonSelColor = buttonSelColor;
	}

	public float getButtonSelAlpha() {
		return buttonSelAlpha;
	}

	public void setButtonSelAlpha(float buttonSelAlpha) {
		this.buttonSelAlpha = buttonSelAlpha;
	}

	public float[] getButtonColor() {
		return buttonColor;
	}

	public void setButtonColor(float[] buttonColor) {
		this.buttonColor = buttonColor;
		setColor(buttonColor[0], buttonColor[1], buttonColor[2]);
	}

}
