package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Base of every screen. Touches on its enabled buttons and events posted from other threads are
 * queued, and handed to manageDifferedEvent on the scene's next update.
 */
public class BaseScene extends Scene implements IOnAreaTouchListener {

	/** The y below the title band that attachToHUDStdTitleBar puts on the HUD. */
	public static final float FIRST_Y_AFTER_BANNER = LAF.mFloat(80);

	protected HUD hud;
	protected MenuScene mMenuScene;

	/**
	 * A concurrent queue: touch and other threads add to it while the update thread drains it.
	 */
	private final ConcurrentLinkedQueue<DifferedEvent> events = new ConcurrentLinkedQueue<DifferedEvent>();

	public void addDifferedEvent(DifferedEvent de) {
		events.add(de);
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, ITouchArea touchArea, float localX, float localY) {
		// Only the press down fires, so one touch gives one event. Returning true consumes the
		// touch.
		if (touchEvent.isActionDown() && touchArea instanceof BaseButton) {
			BaseButton button = (BaseButton) touchArea;
			if (!button.isDisabled()) {
				DifferedEvent de = new DifferedEvent(button.getId());
				de.setSource(button);
				addDifferedEvent(de);
				// The sound plays at the touch itself, before the queued event is handled.
				AssetManager.getInst().play(LAF.SFX_BUTTON_SELECT);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		DifferedEvent de;
		// Drains every queued event before the children update. One added while draining is taken
		// in this same loop.
		while ((de = events.poll()) != null) {
			manageDifferedEvent(de);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	/** @return true if the event was handled */
	protected boolean manageDifferedEvent(DifferedEvent de) {
		// Subclasses override this; the base handles nothing.
		return false;
	}

	/** @return true when the scene handled back itself */
	public boolean onBackPressed() {
		return false;
	}

	/** -1 closes the game, 0 goes back to the title, anything else stays. */
	public int onBackPressedOutcome() {
		// By default back returns to the title.
		return 0;
	}

	public MenuScene getMenuScene() {
		return mMenuScene;
	}

	protected VertexBufferObjectManager getVBOMan() {
		return GameManager.getInst().getVertexBufferObjectManager();
	}

	/** A band across the camera at y, heightMulti button heights high, in the band colour. */
	protected Rectangle getShade(float y, float heightMulti) {
		// With heightMulti 1.5, as the title bar uses, the band is one and a half buttons high.
		Rectangle band = new Rectangle(0, y, GameManager.getInst().getCameraWidth(), LAF.BUTTON_HEIGHT * heightMulti, getVBOMan());
		band.setColor(LAF.BAND_COLOR[0], LAF.BAND_COLOR[1], LAF.BAND_COLOR[2]);
		band.setAlpha(LAF.BAND_ALPHA);
		return band;
	}

	protected void attachToHUDStdTitleBar(int titleRes) {
		attachToHUDStdTitleBar(titleRes, 1f);
	}

	/** Puts the title band with the screen's title, scaled across by titleScaleX, on the HUD. */
	protected void attachToHUDStdTitleBar(int titleRes, float titleScaleX) {
		// clearHUD must have run first, since it makes hud.
		hud.attachChild(getShade(0, 1.5f));

		Text title = EntityHelper.newText(LAF.PAD_X, LAF.PAD_Y, "gui_title", LAF.TITLE_COLOR, titleRes);
		// Scaling from the left edge keeps the title starting at PAD_X as it narrows.
		title.setScaleCenterX(0);
		title.setScaleX(titleScaleX);
		hud.attachChild(title);
	}

	/** Starts an empty HUD for this scene. */
	protected void clearHUD() {
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
	}
}
