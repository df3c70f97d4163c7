/* Stand-in for AndEngine's ProgressCallable (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.progress;

public interface ProgressCallable<T> {
    T call(IProgressListener progressListener) throws Exception;
}
