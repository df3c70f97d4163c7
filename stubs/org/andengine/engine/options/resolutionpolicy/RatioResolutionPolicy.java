/* Stand-in for AndEngine's RatioResolutionPolicy (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    /**
     * The ratio is ignored here.
     */
    public RatioResolutionPolicy(float ratio) {
    }
}
