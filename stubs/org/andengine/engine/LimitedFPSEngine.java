/* Stand-in for AndEngine's LimitedFPSEngine (no registry serves AndEngine): only what this game calls. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(EngineOptions engineOptions, int framesPerSecond) {
        super(engineOptions, framesPerSecond);
    }
}
