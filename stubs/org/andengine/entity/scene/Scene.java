/* Stand-in for AndEngine's Scene (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    /**
     * Starts as null, so no background is updated until one is set; AndEngine's Scene starts with
     * a black Background.
     */
    private IBackground mBackground;
    private boolean mBackgroundEnabled = true;
    private Scene mChildScene;
    private boolean mChildModalUpdate, mChildModalTouch;
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
    private IOnAreaTouchListener mOnAreaTouchListener;

    public IBackground getBackground() { return mBackground; }
    public void setBackground(IBackground background) { mBackground = background; }
    public void setBackgroundEnabled(boolean enabled) { mBackgroundEnabled = enabled; }

    /** modalDraw is accepted and ignored (nothing is drawn). */
    public void setChildScene(Scene child, boolean modalDraw, boolean modalUpdate, boolean modalTouch) {
        mChildModalUpdate = modalUpdate;
        mChildModalTouch = modalTouch;
        // The child gets no link back to this scene; AndEngine's setChildScene also makes this
        // scene the child's parent scene.
        mChildScene = child;
    }

    public Scene getChildScene() { return mChildScene; }
    public boolean hasChildScene() { return mChildScene != null; }

    public void clearChildScene() {
        mChildScene = null;
    }

    public void registerTouchArea(ITouchArea area) { mTouchAreas.add(area); }
    public boolean unregisterTouchArea(ITouchArea area) { return mTouchAreas.remove(area); }
    public void setOnAreaTouchListener(IOnAreaTouchListener l) { mOnAreaTouchListener = l; }

    /** Child scene first; then the touch areas, last registered first. Coordinates are scene coordinates. */
    public boolean onSceneTouchEvent(TouchEvent e) {
        Scene child = mChildScene;
        if (child != null && (child.onSceneTouchEvent(e) || mChildModalTouch)) return true;
        Object[] areas = mTouchAreas.toArray();
        for (int i = areas.length - 1; i >= 0; i--) {
            ITouchArea area = (ITouchArea) areas[i];
            if (!isShown(area) || !area.contains(e.getX(), e.getY())) continue;
            float[] local = area.convertSceneToLocalCoordinates(e.getX(), e.getY());
            IOnAreaTouchListener l = mOnAreaTouchListener;
            boolean handled = l != null ? l.onAreaTouched(e, area, local[0], local[1])
                    : area.onAreaTouched(e, local[0], local[1]);
            if (handled) return true;
        }
        return false;
    }

    private static boolean isShown(ITouchArea area) {
        if (area instanceof IEntity) {
            for (IEntity p = (IEntity) area; p != null; p = p.getParent()) {
                if (!p.isVisible()) return false;
            }
        }
        return true;
    }

    @Override
    protected void onManagedUpdate(float seconds) {
        Scene child = mChildScene;
        if (child != null && mChildModalUpdate) {
            child.onUpdate(seconds);
            return;
        }
        if (mBackground != null && mBackgroundEnabled) mBackground.onUpdate(seconds);
        super.onManagedUpdate(seconds);
        if (child != null) child.onUpdate(seconds);
    }
}
