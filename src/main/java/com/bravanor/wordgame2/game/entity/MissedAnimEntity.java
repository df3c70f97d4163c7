/*
 * A dark translucent band of the given size with a "Missed: word" text that slowly grows. Both
 * fade over the final frames, and the entity reports itself exhausted after exhaustAt frames.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class MissedAnimEntity extends Entity implements IExhaustible {
	int tick = 0;
	boolean fade = true;
	
	int exhaustAt = 0;
	
	Rectangle shade;
	Text text;
	
	public MissedAnimEntity(float y, float width, float height, String word, int exhaustAt) {
		super(0, y);
		this.exhaustAt = exhaustAt;
		
		shade = new Rectangle(0, 0, width, height, GameManager.getInst().getVertexBufferObjectManager());
		// The band starts at 0.66 alpha. Twelve fade steps of 0.05 remove 0.6, leaving about 0.06.
		shade.setColor(0,0,0, 0.66f);
		shade.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		text = EntityHelper.newText(0, LAF.mFloat(8), "gui_std", LAF.TEXT_COLOR, "Missed: " + word);
		text.setScale(1.16f);
		text.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// The entity sits at x 0, so the X that centerShapeInScene assigns is not offset any
		// further by this parent.
		GameManager.getInst().centerShapeInScene(text);
		
		attachChild(shade);
		attachChild(text);
	}
	
	@Override
	protected void onManagedUpdate(float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		
		if(tick < exhaustAt) {
			tick++;
			
			// X grows faster than Y, so for exhaustAt 40 the text goes from 1.16 to 1.32 wide and
			// 1.28 high.
			text.setScale(text.getScaleX() + 0.004f, text.getScaleY()+0.003f);
			
			// Only the last 12 frames fade. The text loses 0.9 alpha over them and the band loses
			// 0.6.
			if(!fade || exhaustAt-tick >= 12) return;
			
			text.setAlpha(text.getAlpha() - 0.075f);
			shade.setAlpha(shade.getAlpha() -0.05f);
		} 
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
}
