package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

/**
 * A checkbox supports the following:
 * <ul>
 * <li>Up and down alpha infer selection.</li>
 * </ul>
 *
 */
public class Checkbox extends SimpleButton{
	
	/** The check alpha if item is NOT checked. */
	private float uncheckAlpha = 0.15f;
	/** The check alpha if item IS checked. */
	private float checkAlpha = 0.975f;

	Rectangle checkRect;

	public Checkbox(int id, Scene scene, float x, float y, float width, float height) {
		super(id, scene, x, y, width, height);

		setSelectable(true);
		
		// The check is inset by 6 scaled units on each side, so its size is the button size minus
		// 12.
		checkRect = new Rectangle(LAF.mFloat(6), LAF.mFloat(6), width - LAF.mFloat(12),height - LAF.mFloat(12), GameManager.getInst()
				.getVertexBufferObjectManager());
		checkRect.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1],LAF.CHECK_COLOR[2]);
		checkRect.setAlpha(uncheckAlpha);
		attachChild(checkRect);
	}


	// alters the visual state of the check
	@Override
	public void setSelected(boolean value) {
		// The field is assigned directly instead of calling super, so no button selection
		// behaviour runs; only the check alpha changes.
		selected = value; //keep SimpleButton isSelected test true.		
		// A fade still running from an earlier check would override the new state.
		checkRect.clearEntityModifiers();
		if (!selected) {
			checkRect.setAlpha(uncheckAlpha);
		} else {
			// Fades to full alpha over 0.3s, then settles at checkAlpha over 0.1s.
			SequenceEntityModifier seqMod = new SequenceEntityModifier(
					new AlphaModifier(0.3f, uncheckAlpha, 1.0f),
					new AlphaModifier(0.1f, 1.0f, checkAlpha));
			checkRect.registerEntityModifier(seqMod);
		}
	}
}
