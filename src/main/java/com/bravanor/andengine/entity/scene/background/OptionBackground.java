package com.bravanor.andengine.entity.scene.background;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.Options;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.EntityBackground;
import org.andengine.entity.sprite.Sprite;

/**
 * Shows the background image the player chose in the options ("bg_img", bg_1 to bg_N), scaled
 * to the camera's width.
 */
public class OptionBackground extends EntityBackground {

	public OptionBackground() {
		super(new Entity());
		resetSprite();
	}

	/** Shows the image the option names now. */
	public void resetSprite() {
		int num = Options.getInst().getOptionAsInt(AssetManager.OPT_BG_IMGNUM, AssetManager.OPT_BG_IMGNUM_DEF);
		// Option value 3 gives the texture "bg_3", which must be loaded under that name.
		Sprite sprite = new Sprite(0, 0, AssetManager.getInst().getTextureRegion("bg_" + num),
				GameManager.getInst().getVertexBufferObjectManager());
		sprite.setScaleCenter(0, 0);
		// The scale comes from the width alone: a camera 480 wide and an image 960 wide give 0.5.
		// The height follows and may not fill the camera.
		sprite.setScale(GameManager.getInst().getCameraWidth() / sprite.getWidth());
		((Entity) mEntity).detachChildren();
		// The old sprite was removed first, so only one image shows.
		mEntity.attachChild(sprite);
	}
}
