// Stand-in for Google Mobile Ads: told of a native ad that failed to load. The stand-in never fails.
package com.google.android.gms.ads;

/**
 * Only the load-failure hook here, while the real class reports more events.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
