/* Stand-in for the User Messaging Platform consent SDK (no registry serves it): only what this game calls. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
