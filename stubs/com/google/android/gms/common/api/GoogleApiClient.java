/* Stand-in for the Play Games services API (no registry serves it): only what this game calls, plus a small test hook. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A local player's connection. connect() marks the client as connecting and posts the outcome to
 * the main looper, where it becomes connected (or fails, when a test asked for that) and the
 * callbacks are told.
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
    private boolean connecting;
    private boolean connected;
    private Runnable pending;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        pending = this::finishConnect;
        handler.post(pending);
    }

    private void finishConnect() {
        boolean ok;
        synchronized (this) {
            if (!connecting) {
                return;
            }
            connecting = false;
            pending = null;
            ok = !signInFailsForTest;
            connected = ok;
        }
        if (callbacks == null) {
            return;
        }
        if (ok) {
            callbacks.onConnected();
        } else {
            callbacks.onConnectionFailed(ERROR_SIGN_IN_FAILED);
        }
    }

    public synchronized void disconnect() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        connecting = false;
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }
}
