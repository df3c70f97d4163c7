/*
 * Shows a panel with a dark shade and three texts: a welcome line, a "+N" count of extra hints and
 * a "Hints" label. It is driven by update ticks, not by elapsed seconds. The constructor builds
 * the children, makes them fully transparent and attaches them. Each managed update advances tick
 * toward exhaustAt: early ticks fade the children in, every tick grows the count a little, and the
 * last 16 ticks fade everything out. isExausted turns true once tick reaches exhaustAt.
 */
package com.bravanor.wordgame2.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class NewHintsAnimEntity extends Entity implements IExhaustible
{
	/**
	 * Panel width, also the span the count and label texts are centred in.
	 */
	public static float W = LAF.mFloat(128f);

	/**
	 * Counts managed updates, not seconds, so animation speed follows the frame rate.
	 */
	int tick = 0;
	boolean fade = true;
	              
	Rectangle      shade;
	Text           text1;   
	Text           text2;
	Text           text3;

	int exhaustAt;
	
	public NewHintsAnimEntity(float pX, float pY, int extraHints, int exhaust)
	{
		super(pX, pY);
		
		// tick at which the entity is exhausted; it fades out just before
		exhaustAt = exhaust; 

		shade = new Rectangle(0f, 0f, W, LAF.mFloat(104f), GameManager.getInst().getVertexBufferObjectManager());
		shade.setColor(0f, 0f, 0f);
		shade.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text1 = EntityHelper.newText(LAF.mFloat(8f), LAF.mFloat(8f), "gui_std", LAF.TEXT_COLOR, "Welcome Back");
		// Scaling about the top-left corner keeps the scaled-down welcome text anchored at its 8,8
		// offset.
		text1.setScaleCenter(0f, 0f);
		text1.setScale(0.7f);
		text1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text2 = EntityHelper.newText(0f, LAF.mFloat(26f), "gui_menu", LAF.TEXT_COLOR, "+" + extraHints );
		text2.setScale(0.9f);
		// Centring uses the width at scale 0.9, then shifts 5 more left; later growth of the count
		// is not re-centred.
		text2.setX(W/2f - text2.getWidthScaled()/2f - LAF.mFloat(5f));
		text2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text3 = EntityHelper.newText(0f, LAF.mFloat(67f), "gui_std", LAF.TEXT_COLOR, "Hints");
		text3.setScale(1.14f);
		text3.setX(W/2f - text3.getWidthScaled()/2f);
		text3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		
		// Everything starts invisible; onManagedUpdate fades the children in.
		shade.setAlpha(0f);
		text1.setAlpha(0f);
		text2.setAlpha(0f);
		text3.setAlpha(0f);
		
		attachChild(shade);
		attachChild(text1);
		attachChild(text2);
		attachChild(text3);
	}



	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		// Once tick equals exhaustAt nothing changes any more, so the faded-out state holds until
		// the owner removes the entity.
		if(tick < exhaustAt)
		{
			tick++;
			
			// Fade-in runs only on ticks 1 to 11 while text1 is below 0.95: ten steps of 0.1 bring
			// the texts to about 1 and the shade to about 0.4, then the check stops it.
			if(tick < 12)
			{
				if(text1.getAlpha() < 0.95f)
				{
					shade.setAlpha(shade.getAlpha() + 0.04f);
					text1.setAlpha(text1.getAlpha() + 0.1f);
					text2.setAlpha(text2.getAlpha() + 0.1f);
					text3.setAlpha(text3.getAlpha() + 0.1f);
				}
			}
			
			text2.setScale(text2.getScaleX() + 0.002f);

			if(fade)
			{
				int dif = exhaustAt - tick;
				
				// With exhaustAt 100, dif drops below 16 on ticks 85 to 100; 16 steps take the
				// texts from 1 below zero and the shade from 0.4 to about 0. If exhaustAt is under
				// 27, fade-in and fade-out overlap.
				if(dif < 16)
				{
					text1.setAlpha(text1.getAlpha() - 0.066f);
					text2.setAlpha(text2.getAlpha() - 0.066f);			
					text3.setAlpha(text3.getAlpha() - 0.066f);			
					shade.setAlpha(shade.getAlpha() - 0.025f);						
				}
			}						
		}
	}

	@Override
	public boolean isExausted()
	{ return tick >= exhaustAt; }
}
