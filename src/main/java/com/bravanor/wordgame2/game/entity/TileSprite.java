/*
 * Draws the tile background with the "tile" texture region, placed at the parent's origin. It uses
 * alpha blending so TileEntity can dim it when the tile is selected.
 */
package com.bravanor.wordgame2.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.sprite.Sprite;

public class TileSprite extends Sprite
{
	/**
	 * LAF-scaled 70, shared with TileEntity for button bounds and for placing the letter and
	 * score.
	 */
	public static int SIZE = LAF.mInt(70);
	
	public TileSprite()
	{
		super(0f, 0f,
		      AssetManager.getInst().getTextureRegion("tile"), 
		      GameManager.getInst().getVertexBufferObjectManager());
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
