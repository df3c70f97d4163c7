/* Stand-in for AndEngine's ActivityUtils (no registry serves AndEngine): only what this game calls. */
package org.andengine.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.andengine.util.progress.ProgressCallable;

public class ActivityUtils {
    public static <T> void doAsync(Context ctx, int titleResId, int messageResId, Callable<T> callable, Callback<T> callback) {
        run(ctx, titleResId, messageResId, false, listener -> callable.call(), callback, null);
    }

    public static <T> void doProgressAsync(Context ctx, int titleResId, int iconResId, ProgressCallable<T> callable,
            Callback<T> callback, Callback<Exception> exceptionCallback) {
        run(ctx, titleResId, iconResId, true, callable, callback, exceptionCallback);
    }

    /** iconOrMessageResId is the icon of a progress dialog, the message of a plain (indeterminate) one. */
    private static <T> void run(Context ctx, int titleResId, int iconOrMessageResId, boolean progress, ProgressCallable<T> callable,
            Callback<T> callback, Callback<Exception> exceptionCallback) {
        onUiThread(ctx, () -> {
            ProgressDialog dialog = new ProgressDialog(ctx);
            dialog.setTitle(titleResId);
            dialog.setCancelable(false);
            if (progress) {
                dialog.setIcon(iconOrMessageResId);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
            } else {
                dialog.setMessage(ctx.getString(iconOrMessageResId));
                dialog.setIndeterminate(true);
            }
            dialog.show();
            // Work runs on a plain Thread here, where AndEngine's ActivityUtils uses an AsyncTask.
            new Thread(() -> {
                try {
                    T result = callable.call(value -> onUiThread(ctx, () -> dialog.setProgress(value)));
                    onUiThread(ctx, () -> {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    });
                } catch (Exception e) {
                    onUiThread(ctx, () -> {
                        dialog.dismiss();
                        if (exceptionCallback != null) {
                            exceptionCallback.onCallback(e);
                        } else {
                            Log.e("ActivityUtils", "Error in background task", e);
                        }
                    });
                }
            }).start();
        });
    }

    private static void onUiThread(Context ctx, Runnable r) {
        ((Activity) ctx).runOnUiThread(r);
    }
}
