/* Stand-in for AndEngine's Callback (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.call;

public interface Callback<T> {
    void onCallback(T value);
}
