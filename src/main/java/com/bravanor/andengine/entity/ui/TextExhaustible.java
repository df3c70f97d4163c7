/*
 * Text that counts its updates and reports itself exhausted once the count passes exhaustAt,
 * fading out over its last fadeAt updates when fadeAt is positive.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class TextExhaustible extends Text implements IExhaustible {

	int tick = 0;
	int exhaustAt = 0;
	int fadeAt = 0;
	
	public TextExhaustible(float pX, float pY, Font pFont, String pText, int exhaustAt) {
		this(pX, pY, pFont, pText, exhaustAt, 0);
	}
	
	public TextExhaustible(float pX, float pY, Font pFont, String pText, int exhaustAt, int fadeAt) {
		super(pX, pY, pFont, pText, GameManager.getInst().getVertexBufferObjectManager());
		this.exhaustAt= exhaustAt;
		this.fadeAt = fadeAt;
		setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public boolean isExausted() {
		return tick > exhaustAt;
	}

	/**
	 * With exhaustAt 60 and fadeAt 10, fading starts at update 51 and lowers alpha by 0.1 on each
	 * update, which takes an alpha of 1 to zero at update 60. A fadeAt of 0 turns fading off.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		tick++;
		super.onManagedUpdate(pSecondsElapsed);
		if (fadeAt > 0 && exhaustAt - tick < fadeAt) {
			setAlpha(getAlpha() - (1f/(float)fadeAt));
		}
	}	


}
