/* Stand-in for AndEngine's IUpdateHandler (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float seconds);

    void reset();
}
