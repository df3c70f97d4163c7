/*
 * Holds one GoogleApiClient, made in setup, whose connect and fail callbacks update the failure
 * reason and the user-initiated flag and then call the listener. setup must run before onStart,
 * beginUserInitiatedSignIn or the other client calls, since they use mClient unchecked; only
 * isSignedIn and isConnecting tolerate a null client. onStart begins each silent attempt by
 * clearing the flag, beginUserInitiatedSignIn sets it, and onConnectionFailedWith reads it to
 * choose between a dialog and a log line.
 */
package com.bravanor.andengine.ui.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.bravanor.andengine.R;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in and out of Play Games through a GoogleApiClient and tells a listener how
 * sign-in ended. A silent attempt is made when the activity starts; a failed silent attempt is
 * only recorded, while a failed attempt the user asked for also shows a dialog.
 */
public class GameHelper {

    private static final String TAG = "GameHelper";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /** Why sign-in failed: the service error code. */
    public static class SignInFailureReason {
        private final int serviceErrorCode;

        public SignInFailureReason(int serviceErrorCode) {
            this.serviceErrorCode = serviceErrorCode;
        }

        @Override
        public String toString() {
            return "SignInFailureReason(serviceErrorCode=" + serviceErrorCode + ")";
        }
    }

    private Activity mActivity;
    private GoogleApiClient mClient;
    private GameHelperListener mListener;
    private SignInFailureReason mSignInFailureReason;
    /**
     * True only between beginUserInitiatedSignIn and the next connect or fail callback; onStart
     * clears it.
     */
    private boolean mUserInitiatedSignIn;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        // Both callbacks go to private methods so the state changes and the listener call sit in
        // one place.
        mClient = new GoogleApiClient(mActivity, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                onConnectionSucceeded();
            }

            @Override
            public void onConnectionFailed(int errorCode) {
                onConnectionFailedWith(errorCode);
            }
        });
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public void onStart(Activity activity) {
        // The activity is replaced on each start, so dialogs are built on the current one.
        mActivity = activity;
        mUserInitiatedSignIn = false;
        mClient.connect();
    }

    public void onStop() {
        mClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        // Cleared so an old failure does not show while the new attempt runs.
        mSignInFailureReason = null;
        mUserInitiatedSignIn = true;
        if (mClient.isConnected()) {
            // Already connected: the listener hears success at once, without a new connect.
            notifyListener(true);
        } else if (!mClient.isConnecting()) {
            mClient.connect();
        }
    }

    public void signOut() {
        mClient.disconnect();
    }

    public void reconnectClient() {
        mClient.disconnect();
        mClient.connect();
    }

    public boolean isSignedIn() {
        return mClient != null && mClient.isConnected();
    }

    public boolean isConnecting() {
        return mClient != null && mClient.isConnecting();
    }

    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
    }

    public Dialog makeSimpleDialog(String text) {
        return new AlertDialog.Builder(mActivity)
                .setMessage(text)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(text)
                .setNeutralButton(android.R.string.ok, null)
                .create();
    }

    private void onConnectionSucceeded() {
        mSignInFailureReason = null;
        // The flag is cleared so a later failure of a silent attempt shows no dialog.
        mUserInitiatedSignIn = false;
        notifyListener(true);
    }

    private void onConnectionFailedWith(int errorCode) {
        mSignInFailureReason = new SignInFailureReason(errorCode);
        // Copied before clearing so the decision uses this attempt's flag.
        boolean userInitiated = mUserInitiatedSignIn;
        mUserInitiatedSignIn = false;
        if (userInitiated) {
            showFailureDialog();
        } else {
            Log.d(TAG, "Silent sign-in failed: " + mSignInFailureReason);
        }
        // The listener hears the failure whether the attempt was silent or user-initiated.
        notifyListener(false);
    }

    private void showFailureDialog() {
        // No dialog over a finishing activity; the failure is still recorded and passed on.
        if (mActivity.isFinishing()) {
            return;
        }
        makeSimpleDialog(mActivity.getString(R.string.gamehelper_sign_in_failed)).show();
    }

    private void notifyListener(boolean success) {
        if (success) {
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }
}
