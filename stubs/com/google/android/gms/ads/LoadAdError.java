/* Stand-in for Google Mobile Ads (no registry serves it): only what this game calls. */
package com.google.android.gms.ads;

/**
 * No code or message here, unlike the real class.
 */
public class LoadAdError {
}
