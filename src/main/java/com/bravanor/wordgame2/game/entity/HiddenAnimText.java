/*
 * Shows the given word in white, shrinking by 0.005 scale and rising LAF.mFloat(1.6f) per frame,
 * then exhausts after exhaustAt frames.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;

public class HiddenAnimText extends Text implements IExhaustible {
	int tick = 0;
	boolean fade = true;
	
	int exhaustAt = 1;
	
	public HiddenAnimText(float y, String word, int exhaustAt) {
		super(0,y, AssetManager.getInst().getFont("gui_title"), word, GameManager.getInst().getVertexBufferObjectManager());
		this.setColor(1, 1, 1);
		setScale(1.3f);
		
		this.exhaustAt = exhaustAt;
		
		setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
		if(tick < exhaustAt) {
			tick++;
			
			// For exhaustAt 30 the scale falls from 1.3 to 1.15, and the text rises 30 * 1.6
			// scaled units.
			this.setScale(getScaleX() - 0.005f);
			this.setY( getY() - LAF.mFloat(1.6f) );
			
			// As in the other timed texts, only the final 12 frames fade, taking away 0.9 alpha in
			// total.
			if(!fade || exhaustAt-tick >= 12) return;
			
			this.setAlpha(getAlpha() - 0.075f);
		} 
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
}
