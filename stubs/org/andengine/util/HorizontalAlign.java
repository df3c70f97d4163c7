/* Stand-in for AndEngine's HorizontalAlign (no registry serves AndEngine): only what this game calls. */
package org.andengine.util;

/**
 * AndEngine also defines LEFT and RIGHT.
 */
public enum HorizontalAlign {
    CENTER
}
