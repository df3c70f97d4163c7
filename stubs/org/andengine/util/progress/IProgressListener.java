/* Stand-in for AndEngine's IProgressListener (no registry serves AndEngine): only what this game calls. */
package org.andengine.util.progress;

public interface IProgressListener {
    void onProgressChanged(int progress);
}
