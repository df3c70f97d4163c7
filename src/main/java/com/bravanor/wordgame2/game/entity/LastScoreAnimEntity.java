/*
 * A W-wide, 104-high panel that fades in and shows the last score above either the stored high
 * score or a "New High SCORE!" notice. Every child starts fully transparent and fades in over the
 * first few frames. The panel does not exhaust and stays at full opacity afterward.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class LastScoreAnimEntity extends Entity {
	/**
	 * Every child is centred on W / 2, so if this non-final value changes, all of them shift
	 * together.
	 */
	public static float W = LAF.mFloat(128);
	
	int tick = 0;
	boolean fade = true;
	
	Rectangle shade;
	Text lastLabel;
	Text lastText;
	Text highLabel;
	Text highText;
	
	public LastScoreAnimEntity(float x, float y, long last, long high, boolean isPlayHigh) {
		super(x,y);
		
		float yOff1 = LAF.mFloat(2);
		float yOff2 = LAF.mFloat(16);
		float yOff3 = LAF.mFloat(51);
		float yOff4 = LAF.mFloat(65);
		
		shade = new Rectangle(0,0, W, LAF.mFloat(104), GameManager.getInst().getVertexBufferObjectManager());
		shade.setColor(0,0,0);
		shade.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		lastLabel = EntityHelper.newText(0, yOff1, "gui_std", LAF.TEXT_REL_COLOR, "Last Score");
		// With a (0,0) scale centre, the scaled width starts at x, which the centring formula W /
		// 2 - scaledWidth / 2 depends on.
		lastLabel.setScaleCenter(0, 0);
		lastLabel.setScale(0.68f);
		lastLabel.setX(W/2 - lastLabel.getWidthScaled()/2);
		lastLabel.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		lastText = EntityHelper.newText(0, yOff2, "gui_menu", LAF.TEXT_COLOR, last + "");
		lastText.setScaleCenter(0, 0);
		scaleForScore(lastText, last);
		lastText.setX(W/2 - lastText.getWidthScaled()/2);
		lastText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// The high score is shown only when it is strictly greater than the last score. A tie,
		// like a lower high, shows the "New High" text.
		if(high > last) {
			String newOrBest = "Local High Score";
			// isPlayHigh only changes the label wording.
			if(isPlayHigh) newOrBest = "Play High Score";
			
			highLabel = EntityHelper.newText(0, yOff3, "gui_std", LAF.TEXT_REL_COLOR, newOrBest);
			highLabel.setScaleCenter(0, 0);
			// Only the X scale is narrowed here, because this label is longer than the others.
			highLabel.setScale(0.64f, 0.68f);
			
			highLabel.setX(W/2 - highLabel.getWidthScaled()/2);
			
			highLabel.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			highText = EntityHelper.newText(0, yOff4, "gui_menu", LAF.TEXT_COLOR, high + "");
			highText.setScaleCenter(0, 0);
			
			scaleForScore(highText, high);
			
			highText.setX(W/2 - highText.getWidthScaled()/2);
			
			highText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			highLabel = EntityHelper.newText(0, yOff3, "gui_std", LAF.TEXT_REL_COLOR, "New High");
			highLabel.setScaleCenter(0, 0);
			highLabel.setScale(0.75f);
			highLabel.setX(W/2 - highLabel.getWidthScaled()/2);
			highLabel.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			// This text sits 4 scaled units lower than the high-score number would and is drawn
			// smaller.
			highText = EntityHelper.newText(0, yOff4+LAF.mFloat(4), "gui_menu", LAF.TEXT_REL_COLOR, "SCORE!");
			highText.setScaleCenter(0, 0);
			highText.setScale(0.6f);
			highText.setX(W/2 - highText.getWidthScaled()/2);
			highText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// The fade-in in onManagedUpdate adds to these zero alphas, so the panel starts invisible.
		shade.setAlpha(0.00f);
		
		lastLabel.setAlpha(0.00f);
		lastText.setAlpha(0.00f);
		highLabel.setAlpha(0.00f);
		highText.setAlpha(0.00f);
		
		attachChild(shade);
		attachChild(lastLabel);
		attachChild(lastText);
		attachChild(highLabel);
		attachChild(highText);
	}
	
	/**
	 * The scale is 0.78 in both axes, and only X is squeezed as the digit count grows: 6 digits
	 * give 0.74, 7 give 0.66, 8 give 0.60, 9 give 0.55 and 10 or more give 0.51. For example,
	 * 1234567 gets X 0.66 and Y 0.78. Scores of 99999 or less, negative ones included, keep 0.78.
	 */
	protected void scaleForScore(Text text, long score) {
		text.setScale(0.78f);
		if(score > 999999999L) {
			text.setScaleX(0.51f);
		} else if(score > 99999999L) {
			text.setScaleX(0.55f);
		} else if(score > 9999999L) {
			text.setScaleX(0.60f);
		} else if(score > 999999L) {
			text.setScaleX(0.66f);
		} else if(score > 99999L) {
			text.setScaleX(0.74f);
		}
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
		// tick stops at 15, so after that the update does nothing more.
		if(tick < 15) {
			tick++;
			
			// Alpha steps are taken on ticks 1 to 11 while the label is below 0.95. The tenth step
			// brings the texts to 1.0 and stops the fade, which leaves the shade at 10 * 0.04 =
			// 0.4.
			if(tick < 12 && lastLabel.getAlpha() < 0.95f) {
				shade.setAlpha(shade.getAlpha() + 0.040f);
				
				lastLabel.setAlpha(lastLabel.getAlpha() + 0.1f);
				lastText.setAlpha(lastText.getAlpha() + 0.1f);
				highLabel.setAlpha(highLabel.getAlpha() + 0.1f);
				highText.setAlpha(highText.getAlpha() + 0.1f);
			}
		} 
	}
}
