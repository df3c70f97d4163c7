/*
 * Shows a texture as a background that scrolls and wraps. Four copies of the region sit in a 2x2
 * grid inside one entity. Scrolling moves that entity, then pulls its position back into [-width,
 * 0] horizontally and [-height, 0] vertically, so the visible area stays covered by tiles. When an
 * auto-scroll amount is set, onDraw applies it before every draw.
 */
package com.bravanor.andengine.entity.scene.background;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollingBackground extends EntityBackground {

	ITextureRegion txtRegion;
	/** Width of this background. */
	int width;
	/** Height of this background. */
	int height;

	/** Auto scroll X amount. */
	float autoX;
	/** Auto scroll Y amount. */
	float autoY;

	public ScrollingBackground(ITextureRegion region, int width, int height) {
		this(region, width, height, 0, 0);
	}

	public ScrollingBackground(ITextureRegion region, int width, int height,
			float autoX, float autoY) {
		this(region, width, height, autoX, autoY, LAF.m() / 1.25f);
	}

	public ScrollingBackground(ITextureRegion txtRegion, int width, int height,
			float autoX, float autoY, float multi) {
		super(new Entity());
		this.txtRegion = txtRegion;
		// The scaled size is the wrap period and the tile spacing. For example, width 256 with
		// multi 1.5 gives 384, so the right-hand tiles start at x = 384.
		this.width = (int) (width * multi);
		this.height = (int) (height * multi);

		this.autoX = autoX * multi;
		this.autoY = autoY * multi;

		VertexBufferObjectManager vbo = GameManager.getInst()
				.getVertexBufferObjectManager();

		// 2x2 tiles so the texture wraps while scrolling
		Sprite sprTopLeft = new Sprite(0, 0, txtRegion, vbo);
		// A scale centre of (0,0) makes each tile grow right and down from its own corner, so
		// scaled tiles meet exactly at the scaled width and height.
		sprTopLeft.setScaleCenter(0, 0);
		sprTopLeft.setScale(multi);
		Sprite sprTopRight = new Sprite(this.width, 0, txtRegion, vbo);
		sprTopRight.setScaleCenter(0, 0);
		sprTopRight.setScale(multi);
		Sprite sprBottomLeft = new Sprite(0, this.height, txtRegion, vbo);
		sprBottomLeft.setScaleCenter(0, 0);
		sprBottomLeft.setScale(multi);
		Sprite sprBottomRight = new Sprite(this.width, this.height, txtRegion, vbo);
		sprBottomRight.setScaleCenter(0, 0);
		sprBottomRight.setScale(multi);

		mEntity.attachChild(sprTopLeft);
		mEntity.attachChild(sprTopRight);
		mEntity.attachChild(sprBottomLeft);
		mEntity.attachChild(sprBottomRight);
		mEntity.setPosition(0, 0);
	}

	/**
	 * Each axis is corrected by at most one period per call. For example, with width 384, x = -10
	 * and x += 20, x becomes 10, which is above 0, so it is moved to -374.
	 */
	public void scroll(float x, float y) {
		mEntity.setPosition(mEntity.getX() + x, mEntity.getY() + y);

		if (mEntity.getX() > 0) {
			mEntity.setPosition(mEntity.getX() - width, mEntity.getY());
		}
		if (mEntity.getX() < -width) {
			mEntity.setPosition(mEntity.getX() + width, mEntity.getY());
		}
		if (mEntity.getY() > 0) {
			mEntity.setPosition(mEntity.getX(), mEntity.getY() - height);
		}
		if (mEntity.getY() < -height) {
			mEntity.setPosition(mEntity.getX(), mEntity.getY() + height);
		}
	}

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		// The auto amount is applied once per draw call, so the speed is per frame rather than per
		// second.
		if (autoX != 0 || autoY != 0)
			scroll(autoX, autoY);
		super.onDraw(pGLState, pCamera);
	}
}
