/* Stand-in for AndEngine's IEntity (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
    float getX();
    float getY();
    void setPosition(float x, float y);
    void setAlpha(float alpha);
    void setScale(float scale);
    boolean isVisible();
    int getZIndex();
    IEntity getParent();
    void setParent(IEntity parent);
    void onAttached();
    void onDetached();
    void attachChild(IEntity child);
}
