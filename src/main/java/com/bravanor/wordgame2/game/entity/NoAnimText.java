/*
 * Shows a red "NO" text that widens much faster than it heightens on every update tick. During the
 * last 12 ticks it fades, until tick reaches the count given to the constructor.
 */
package com.bravanor.wordgame2.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;

public class NoAnimText extends Text implements IExhaustible
{
	int tick = 0;
	boolean fade = true;
	/**
	 * Default only; the constructor always overwrites it with exhaust.
	 */
	int exhaustAt = 1;

	public NoAnimText(float y, int exhaust)
	{
		super(0f, y, 
		      AssetManager.getInst().getFont("gui_title"), 
		      "NO", 
		      GameManager.getInst().getVertexBufferObjectManager());
		
		this.setColor(0.9f, 0.1f, 0.1f);
		this.setScale(1.25f);

		exhaustAt = exhaust;		
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}


	@Override
	protected void onManagedUpdate(float secondsElapsed)
	{
		super.onManagedUpdate(secondsElapsed);

		if(tick < exhaustAt)
		{
			tick++;

			// Each tick adds 0.034 to x scale and 0.008 to y scale; after 30 ticks the scale is
			// about 2.27 by 1.49.
			this.setScale(getScaleX() + 0.034f, getScaleY() + 0.008f);

			if(fade)
			{
				int dif = exhaustAt - tick;

				// Twelve steps of 0.075 remove 0.9, so the text ends near alpha 0.1 rather than
				// zero.
				if(dif < 12)
				{ setAlpha(getAlpha() - 0.075f); }
			}
		}
	}


	@Override
	public boolean isExausted()
	{ return tick >= exhaustAt; }
}
