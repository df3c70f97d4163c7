/*
 * A horizontal progress bar with a coloured fill and a rounded end cap, set inside a fixed-width
 * border made of two mirrored end pieces and a stretched middle. setPCent rescales the fill and
 * moves the end cap to wherever the fill ends.
 */
package com.bravanor.wordgame2.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class BarEntity extends Entity {
	
	/**
	 * The scale factors below divide target widths by SW, so they give the intended widths only if
	 * the segment textures are SW wide.
	 */
	public static final int SW = LAF.mInt(16);	// segment width
	public static final int SH = LAF.mInt(32);
	
	float pcent;
	Sprite bar;
	Sprite cap;
	float width;
	
	public BarEntity(float x, float y, float width, float[] barColor, float pcent) {
		super(x,y);
		this.width = width;
		
		bar = new Sprite(LAF.mFloat(4), 0, AssetManager.getInst().getTextureRegion("bar_mid"), GameManager.getInst().getVertexBufferObjectManager());
		// With the scale centre at x 0, the fill grows rightward from its left edge instead of
		// around its middle.
		bar.setScaleCenterX(0);
		
		cap = new Sprite(0, 0, AssetManager.getInst().getTextureRegion("bar_cap"), GameManager.getInst().getVertexBufferObjectManager());
		
		attachChild(bar);
		attachChild(cap);
		
		int sw = SW;
		
		Sprite left_cap = new Sprite(0, 0, AssetManager.getInst().getTextureRegion("bar_border_cap"), GameManager.getInst().getVertexBufferObjectManager());
		Sprite right_cap = new Sprite(width-sw, 0, AssetManager.getInst().getTextureRegion("bar_border_cap"), GameManager.getInst().getVertexBufferObjectManager());
		right_cap.setFlippedHorizontal(true);
		Sprite mid = new Sprite(sw, 0, AssetManager.getInst().getTextureRegion("bar_border_mid"), GameManager.getInst().getVertexBufferObjectManager());
		mid.setScaleCenterX(0);
		// The middle piece spans the space between the two end pieces. For width 200 and SW 16
		// that space is 200 - 32 = 168, so the scale is 10.5.
		mid.setScaleX((width - (sw*2)) / sw);
		
		attachChild(left_cap);
		attachChild(mid);
		attachChild(right_cap);
		
		setBarColor(barColor);
		setPCent(pcent);
	}
	
	/**
	 * The raw value is stored, but the display clamps it to at most 1. Values of 0 or less use a
	 * tiny scale rather than 0. A full bar scales to (width - 0.75 * SW) / SW, so width 200, SW 16
	 * and pcent 0.5 give 188 / 16 * 0.5 = 5.875.
	 */
	public void setPCent(float pcent) {
		this.pcent = pcent;
		
		if(pcent > 0) {
			if(pcent > 1) pcent = 1;
			bar.setScaleX( ((width-(SW*0.75f)) / SW) * pcent );
		} else {
			bar.setScaleX(0.001f);
		}
		
		// The end cap follows the scaled right edge of the fill, so this call must come after the
		// scale change.
		cap.setPosition(bar.getX() + bar.getWidthScaled(), 0);
	}
	
	public void setBarColor(float[] c) {
		bar.setColor(c[0], c[1], c[2]);
		cap.setColor(c[0], c[1], c[2]);
	}
	
}
