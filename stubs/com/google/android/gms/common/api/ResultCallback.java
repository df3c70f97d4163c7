/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
