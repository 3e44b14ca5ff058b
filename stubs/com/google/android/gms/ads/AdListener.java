// Stand-in for the ad service's AdListener (com.google.android.gms.ads), which cannot be had here:
// only the callback that the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed exists here; the real AdListener also has onAdLoaded, onAdOpened and
     * onAdFailedToLoad.
     */
    public void onAdClosed() {
    }
}
