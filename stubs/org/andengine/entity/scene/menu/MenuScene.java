/* Stand-in for AndEngine's MenuScene (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements IOnAreaTouchListener {
    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene menuScene, IMenuItem item, float localX, float localY);
    }

    private final Camera mCamera;
    private IOnMenuItemClickListener mListener;

    public MenuScene(Camera camera) {
        mCamera = camera;
        setOnAreaTouchListener(this);
    }

    public void addMenuItem(IMenuItem item) {
        attachChild(item);
        registerTouchArea(item);
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener listener) { mListener = listener; }

    /** Lays the items one under another, each centred horizontally, the block centred vertically. */
    public void buildAnimations() {
        float total = 0;
        for (int k = 0; k < getChildCount(); k++) total += ((IMenuItem) getChildByIndex(k)).getHeight();
        float y = (mCamera.getHeight() - total) / 2;
        for (int k = 0; k < getChildCount(); k++) {
            IMenuItem i = (IMenuItem) getChildByIndex(k);
            i.setPosition((mCamera.getWidth() - i.getWidth()) / 2, y);
            y += i.getHeight();
        }
    }

    /** A menu item touched with ACTION_DOWN fires the click listener. */
    @Override
    public boolean onAreaTouched(TouchEvent event, ITouchArea area, float localX, float localY) {
        // AndEngine's MenuScene selects the item on ACTION_DOWN and calls the listener on
        // ACTION_UP; this stub selects nothing and ignores UP events.
        if (event.isActionDown() && area instanceof IMenuItem && mListener != null) {
            return mListener.onMenuItemClicked(this, (IMenuItem) area, localX, localY);
        }
        return false;
    }
}
