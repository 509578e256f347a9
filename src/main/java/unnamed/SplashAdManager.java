/*
 * The splash screen's interstitial manager: the same show and preload logic under the splash unit
 * id, with a Callback that also receives the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The full-screen ad of the splash screen, preloaded while the splash checks run.
 */
public class SplashAdManager extends InterstitialAdManager {
    private static final SplashAdManager instance = new SplashAdManager();

    public interface Callback extends InterstitialAdManager.Callback {
        void onAdLoaded(InterstitialAd interstitialAd);
    }

    /**
     * Private, so instance is the only one.
     */
    private SplashAdManager() {
        super("splash");
    }

    public static SplashAdManager getInstance() {
        return instance;
    }

    public void showAd(Activity activity, Callback callback, boolean usePreloaded, boolean preloadNext) {
        // callback::onAdLoaded becomes the loaded consumer, so the callback gets the ad just
        // before onAdShowing.
        showAd(activity, callback, callback::onAdLoaded, usePreloaded, preloadNext);
    }

    /** The splash ad starts no activity for a result, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
