/*
 * Shows a "Complete!" title and a line of purchase text. Each frame the title grows and, near the
 * end, both texts fade. The entity reports itself exhausted once its frame count reaches
 * exhaustAt.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class CompleteAnimText extends Entity implements IExhaustible {
	int tick = 0;
	boolean fade = true;
	
	int exhaustAt = 0;
	Text text1;
	Text text2;
	
	public CompleteAnimText(float y, int exhaustAt) {
		super(0, y);
		this.exhaustAt = exhaustAt;
		
		text1 = EntityHelper.newText(0, 0, "gui_title", LAF.TEXT_COLOR, "Complete!");
		text1.setColor(0.1f, 0.85f, 0.1f);
		text1.setScale(1.25f);
		// Putting the scale centre at half the text width makes the title's growth spread evenly
		// to both sides.
		text1.setScaleCenterX(text1.getWidth()/2);
		text1.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		text1.setX(LAF.mFloat(140));
		
		text2 = EntityHelper.newText(0, LAF.mFloat(98), "gui_std", LAF.TEXT_COLOR, "Buy Pro for unlimited levels and more!");
		text2.setScale(1f);
		text2.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GameManager.getInst().centerShapeInScene(text2);
		
		attachChild(text1);
		attachChild(text2);
	}
	
	/**
	 * Time is counted in frames, not seconds, because secondsElapsed is ignored. For exhaustAt 60
	 * the title scale goes from 1.25 to 1.43. Fading runs on ticks 45 to 60, which is 16 steps of
	 * 0.06, so both texts end at about 0.04 alpha if they start at 1. An exhaustAt of 0 or less
	 * means the entity is exhausted at once and never animates.
	 */
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
		if(tick < exhaustAt) {
			tick++;
			
			text1.setScale(text1.getScaleX() + 0.003f);
			
			if(!fade || exhaustAt-tick >= 16) return;
			
			text1.setAlpha(text1.getAlpha() - 0.06f);
			text2.setAlpha(text2.getAlpha() - 0.06f);
		} 
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
}
