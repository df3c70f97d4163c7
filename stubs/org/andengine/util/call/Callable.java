/* Stand-in for AndEngine's Callable (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.call;

public interface Callable<T> {
    T call() throws Exception;
}
