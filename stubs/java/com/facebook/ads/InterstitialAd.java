/*
 * Stand-in for Audience Network's InterstitialAd (com.facebook.ads): the real SDK can't run here and
 * its ad server can't be reached, so this one has no ad to give and every load reports an error.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always reports NO_FILL, unlike the real SDK, which requests an ad.
     */
    public void loadAd() {
        listener.onError(this, AdError.NO_FILL);
    }

    public boolean show() {
        return false;
    }
}
