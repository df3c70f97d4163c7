package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

/**
 * A touchable rectangle. It registers itself as a touch area of its owner scene, which turns a
 * touch into a DifferedEvent with this button's id; it unregisters when it is detached.
 */
public class BaseButton extends Rectangle {

	protected int id;
	protected Scene listn;
	protected boolean selectable = false;
	protected boolean selected = false;
	private boolean disabled = false;
	private float enabledAlpha = 1f;
	private long uid;

	public BaseButton(int id, Scene owner, float x, float y, float width, float height) {
		super(x, y, width, height, GameManager.getInst().getVertexBufferObjectManager());
		this.id = id;
		this.listn = owner;
		// Registration happens in the constructor, so owner must not be null; the same scene is
		// unregistered on detach.
		owner.registerTouchArea(this);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUId(long uid) {
		this.uid = uid;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isDisabled() {
		return disabled;
	}

	/** A disabled button ignores touches and shows dimmed. */
	public void setDisabled(boolean disabled) {
		if (disabled && !this.disabled) {
			// The current alpha is kept before dimming, and re-enabling restores it: 1.0 dims to
			// 0.4 and comes back as 1.0. Only a change of state acts, so disabling twice never
			// dims twice.
			enabledAlpha = getAlpha();
			setAlpha(enabledAlpha * 0.4f);
		} else if (!disabled && this.disabled) {
			setAlpha(enabledAlpha);
		}
		this.disabled = disabled;
	}

	@Override
	public void onDetached() {
		super.onDetached();
		// Dropping the touch area keeps a removed button from still firing.
		listn.unregisterTouchArea(this);
	}
}
