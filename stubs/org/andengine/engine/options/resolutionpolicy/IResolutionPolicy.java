/* Stand-in for AndEngine's IResolutionPolicy (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
