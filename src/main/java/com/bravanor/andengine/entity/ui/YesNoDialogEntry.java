/*
 * Builds a full-screen dialog as one entity: a near-opaque black shade, the question and caption
 * stacked downward from 30% of the camera's height, and two equal buttons side by side below them.
 * Each button registers itself with the owner scene, so a touch on it becomes a DifferedEvent
 * carrying evtYes or evtNo for that scene to handle.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/**
 * A panel over the screen asking a question, with Yes and No buttons that fire the two given
 * event ids in the owner scene.
 */
public class YesNoDialogEntry extends Entity {

	private final Button yesButton;
	private final Button noButton;

	public YesNoDialogEntry(int y, Scene owner, String question, String caption, String yes, String no,
			int evtYes, int evtNo) {
		super(0, y);
		float w = GameManager.getInst().getCameraWidth();
		Rectangle shade = new Rectangle(0, 0, w, GameManager.getInst().getCameraHeight(),
				GameManager.getInst().getVertexBufferObjectManager());
		shade.setColor(0, 0, 0);
		shade.setAlpha(0.85f);
		attachChild(shade);

		float ty = GameManager.getInst().getCameraHeight() * 0.3f;
		Text questionText = EntityHelper.newText(LAF.PAD_X, ty, "gui_menu", LAF.MENU_COLOR, question);
		attachChild(questionText);
		ty += questionText.getHeight() + LAF.PAD_Y;
		Text captionText = EntityHelper.newText(LAF.PAD_X, ty, "gui_std", LAF.TEXT_COLOR, caption);
		attachChild(captionText);
		ty += captionText.getHeight() + LAF.PAD_Y * 3;

		// Three pads (left edge, between, right edge) are shared out, e.g. width 480 and pad 10
		// give bw = 225, with Yes at x 10 and No at x 245.
		float bw = (w - LAF.PAD_X * 3) / 2;
		yesButton = new Button(evtYes, owner, LAF.PAD_X, ty, bw, AssetManager.getInst().getFont("gui_std"), yes);
		attachChild(yesButton);
		noButton = new Button(evtNo, owner, LAF.PAD_X * 2 + bw, ty, bw, AssetManager.getInst().getFont("gui_std"), no);
		attachChild(noButton);
	}

	@Override
	public void onDetached() {
		super.onDetached();
		// Passed on by hand to both buttons so each unregisters its touch area from the owner
		// scene.
		yesButton.onDetached();
		noButton.onDetached();
	}
}
