/*
 * Shows a green "TIME UP" text that grows evenly in both directions on every update tick. During
 * the last 12 ticks it fades, until tick reaches the count given to the constructor.
 */
package com.bravanor.wordgame2.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;

public class TimeAnimText extends Text implements IExhaustible
{
	int tick = 0;
	boolean fade = true;
	int exhaustAt = 1;

	public TimeAnimText(float y, int exhaust)
	{
		super(0f, y, 
		      AssetManager.getInst().getFont("gui_title"), 
		      "TIME UP", 
		      GameManager.getInst().getVertexBufferObjectManager());
		
		this.setColor(0.1f, 0.85f, 0.1f);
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

			// The one-argument setScale sets both axes from the x scale; after 60 ticks the scale
			// is about 1.25 + 0.396 = 1.65.
			this.setScale(getScaleX()+0.0066f);

			if(fade)
			{
				int dif = exhaustAt - tick;

				// Twelve steps of 0.075 remove 0.9, leaving alpha near 0.1 at exhaustion.
				if(dif < 12)
				{ setAlpha(getAlpha() - 0.075f); }
			}
		}
	}


	@Override
	public boolean isExausted()
	{ return tick >= exhaustAt; }
}
