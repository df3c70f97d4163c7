/*
 * A "FOUND" label that shrinks by 0.0025 scale per frame from 1.4 and reports itself exhausted
 * after exhaustAt frames.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;

public class FoundAnimText extends Text implements IExhaustible {
	int tick = 0;
	boolean fade = true;
	
	int exhaustAt = 1;
	
	public FoundAnimText(float y, int exhaustAt) {
		super(0,y, AssetManager.getInst().getFont("gui_title"), "FOUND", GameManager.getInst().getVertexBufferObjectManager());
		this.setColor(0.8f, 0.1f, 0.8f);
		setScale(1.4f);
		
		this.exhaustAt = exhaustAt;
		
		setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
		if(tick < exhaustAt) {
			tick++;
			
			this.setScale(getScaleX() - 0.0025f);
			
			// Fading only happens in the last 12 frames. Twelve steps of 0.075 remove 0.9 alpha,
			// so the label ends at about 0.1 if it starts fully opaque.
			if(!fade || exhaustAt-tick >= 12) return;
			
			this.setAlpha(getAlpha() - 0.075f);
		} 
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
}
