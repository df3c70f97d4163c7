/* Stand-in for AndEngine's Entity (no registry serves AndEngine): only what this game calls. Nothing is drawn. */
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {
    protected float mX, mY;
    protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
    protected float mAlpha = 1;
    protected boolean mVisible = true;
    protected int mZIndex;
    private IEntity mParent;
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mModifiers = new CopyOnWriteArrayList<>();

    public Entity() {
    }

    public Entity(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setX(float x) { mX = x; }
    public void setY(float y) { mY = y; }
    public void setPosition(float x, float y) { mX = x; mY = y; }

    /** Position in scene coordinates: own position plus every parent's. */
    public float getSceneX() {
        float x = 0;
        // Sums positions only and ignores scale and rotation, which AndEngine applies through its
        // local-to-scene transforms.
        for (IEntity e = this; e != null; e = e.getParent()) x += e.getX();
        return x;
    }

    public float getSceneY() {
        float y = 0;
        for (IEntity e = this; e != null; e = e.getParent()) y += e.getY();
        return y;
    }

    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScale(float s) { mScaleX = s; mScaleY = s; }
    public void setScale(float sx, float sy) { mScaleX = sx; mScaleY = sy; }
    public void setScaleX(float sx) { mScaleX = sx; }
    public void setScaleY(float sy) { mScaleY = sy; }
    public float getScaleCenterX() { return mScaleCenterX; }
    public float getScaleCenterY() { return mScaleCenterY; }
    public void setScaleCenterX(float x) { mScaleCenterX = x; }
    public void setScaleCenterY(float y) { mScaleCenterY = y; }
    public void setScaleCenter(float x, float y) { mScaleCenterX = x; mScaleCenterY = y; }
    /**
     * Rotation is dropped, unlike AndEngine, which stores it for drawing and scene transforms.
     */
    public void setRotation(float degrees) { }

    public float getAlpha() { return mAlpha; }
    public void setAlpha(float alpha) { mAlpha = alpha; }
    /**
     * Color is ignored here, unlike AndEngine, where it tints the entity.
     */
    public void setColor(float r, float g, float b) { }
    public void setColor(float r, float g, float b, float a) { setAlpha(a); }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean visible) { mVisible = visible; }
    public int getZIndex() { return mZIndex; }
    public void setZIndex(int z) { mZIndex = z; }

    public IEntity getParent() { return mParent; }
    public void setParent(IEntity parent) { mParent = parent; }
    public boolean hasParent() { return mParent != null; }
    public void onAttached() { }
    public void onDetached() { }

    public void attachChild(IEntity child) {
        // Moves a child that already has a parent, whereas AndEngine's Entity throws
        // IllegalStateException for such a child.
        IEntity old = child.getParent();
        if (old instanceof Entity) ((Entity) old).detachChild(child);
        mChildren.add(child);
        child.setParent(this);
        child.onAttached();
    }

    public boolean detachChild(IEntity child) {
        if (!mChildren.remove(child)) return false;
        child.setParent(null);
        child.onDetached();
        return true;
    }

    public void detachChildren() {
        for (IEntity c : mChildren) detachChild(c);
    }

    public int getChildCount() { return mChildren.size(); }
    public IEntity getChildByIndex(int i) { return mChildren.get(i); }

    /** Stable sort by z-index. */
    public void sortChildren() {
        mChildren.sort(Comparator.comparingInt(IEntity::getZIndex));
    }

    public void registerEntityModifier(IEntityModifier m) { mModifiers.add(m); }
    public void clearEntityModifiers() { mModifiers.clear(); }
    public int getEntityModifierCount() { return mModifiers.size(); }

    @Override
    public void onUpdate(float seconds) {
        onManagedUpdate(seconds);
    }

    @Override
    public void reset() { }

    protected void onManagedUpdate(float seconds) {
        for (IEntityModifier m : mModifiers) {
            m.onUpdate(seconds, this);
            if (m.isFinished()) mModifiers.remove(m);
        }
        for (IEntity c : mChildren) c.onUpdate(seconds);
    }

    protected void draw(GLState glState, Camera camera) { }
}
