// Stand-in for the ad SDK's InterstitialAd: it never has an ad. loadAd reports that to the
// listener's onError, and isAdLoaded stays false, so the app never shows one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /**
     * Both arguments are ignored, whereas the SDK's constructor keeps the placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError("No fill: this ad stand-in has no ads"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public boolean show() {
        return false;
    }

    /** The load configuration and its builder in one: withAdListener and build return it. */
    public static class LoadAdConfig {
        InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
