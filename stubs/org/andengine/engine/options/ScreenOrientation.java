/* Stand-in for AndEngine's ScreenOrientation (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
