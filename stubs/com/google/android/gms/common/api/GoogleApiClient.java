/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A local player's connection. connect() settles the outcome at once: the client is connected, or
 * not when a test asked sign-in to fail, so it is never seen connecting. Only the callbacks are
 * posted to the main looper.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionFailed(int errorCode);
    }

    public static final int ERROR_SIGN_IN_FAILED = 17;

    private static volatile boolean signInFailsForTest;

    /** Test hook: while true, every connection attempt fails with ERROR_SIGN_IN_FAILED. */
    public static void setSignInFailsForTest(boolean fails) {
        signInFailsForTest = fails;
    }

    private final ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    /**
     * Constructed directly here; the real client is built through GoogleApiClient.Builder.
     */
    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void connect() {
        if (connected) {
            return;
        }
        connected = !signInFailsForTest;
        handler.post(connected ? callbacks::onConnected : () -> callbacks.onConnectionFailed(ERROR_SIGN_IN_FAILED));
    }

    public synchronized void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return false;
    }
}
