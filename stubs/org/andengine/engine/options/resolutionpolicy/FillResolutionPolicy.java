/* Stand-in for AndEngine's FillResolutionPolicy (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
