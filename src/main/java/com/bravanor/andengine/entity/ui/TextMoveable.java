/*
 * Pooled floating text that, on each update, drifts by dX and dY and grows by dS, and becomes
 * recyclable after exhaustAt updates. Instances come from one of two lazily built pools, sized for
 * up to 8 or up to 32 characters. reset restores alpha, scale, position, text and counters for
 * each reuse.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IPoolable;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;
import org.andengine.util.adt.pool.GenericPool;

public class TextMoveable extends Text implements IPoolable<TextMoveable> {
		
	public static int MAX_CHARS_L = 8;
	public static int MAX_CHARS_H = 32;
	
	private static TextMoveablePool pool_l;
	private static TextMoveablePool pool_h;
	
	int tick = 0;
	float dX = 0, dY= 0, dS = 0;
	boolean fade = true;
	int exhaustAt = 1;
	
	/**
	 * maxLen fixes the character capacity of the text, so short and long texts are kept in
	 * separate pools.
	 */
	TextMoveable(int maxLen) {
		super(0, 0, AssetManager.getInst().getFont("gui_std"), "", maxLen, GameManager.getInst().getVertexBufferObjectManager());
		setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	public void reset(float pX, float pY, String pText, float[] color, int exhaustAt, float dX, float dY, boolean fade) {
		this.exhaustAt = exhaustAt;
		setAlpha(1f);
		setScale(1f);
		setZIndex(0);
		setPosition(pX, pY);
		setText(pText); 
		setColor(color[0], color[1], color[2]);
		this.dX = dX;
		this.dY = dY;
		this.dS = 0;
		this.fade = fade;
		tick = 0;		
	}
	
	public float getdS() {
		return dS;
	}

	public void setdS(float dS) {
		this.dS = dS;
	}

	/**
	 * Movement stops once tick reaches exhaustAt. With fade on, alpha drops by 0.1 on each of the
	 * last six updates. For exhaustAt 20 that is ticks 15 to 20, which leaves an alpha of 1 at
	 * 0.4.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (tick < exhaustAt) {
			tick++;
			setPosition(getX() + dX, getY() + dY);
			if (dS != 0f) {
				setScale(
					getScaleX() + dS,
					getScaleY() + dS
				);
			}
			if (fade && exhaustAt - tick < 6) {
				setAlpha(getAlpha() - (1f/10f));
			}
		}
	}	
	
	/**
	 * Any length up to MAX_CHARS_L, 8 by default, maps to the small pool, and anything longer maps
	 * to the large one. resetPool discards both pools, so the next call builds fresh ones.
	 */
	public static GenericPool<TextMoveable> getPool(int length) {
		if (pool_l == null) {
			pool_l = new TextMoveablePool(MAX_CHARS_L);
			pool_h = new TextMoveablePool(MAX_CHARS_H);
		}
		if (length <= MAX_CHARS_L) return pool_l;
		return pool_h;
	};

	public static void resetPool() {
		pool_l = null;
		pool_h = null;
	}
	
	public static class TextMoveablePool extends GenericPool<TextMoveable> {
		
		private int maxLen = 0;
		
		TextMoveablePool(int maxLen) {
			this.maxLen = maxLen;
		}
		
		@Override
		protected TextMoveable onAllocatePoolItem() {
			return new TextMoveable(maxLen);
		}	
		
	}

	@Override
	public void recycle() {
		getPool(getText().length()).recyclePoolItem(this);
	}

	@Override
	public boolean isRecycleable() {
		return tick >= exhaustAt;
	}

}
