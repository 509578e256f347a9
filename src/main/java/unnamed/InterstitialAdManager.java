/*
 * Keeps at most one interstitial loaded ahead in loadedAd, which every showAd path reads and
 * clears. The Callback form of showAd adapts to a Listener and falls through to the four-argument
 * form, which takes the preloaded ad or loads a new one and then passes it to show. show reports
 * the ad, attaches the full-screen callback and displays it; on dismissal it may preload for the
 * next call. A load or show failure reports onAdFailed and then onAdClosed, in that order.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.function.Consumer;

/**
 * Loads and shows interstitials. Every showAd ends in onAdClosed, whether an ad was shown or not,
 * so the screen waiting on it goes on.
 */
public class InterstitialAdManager {
    public static final String AD_UNIT_ID = "interstitial";
    /**
     * The shared instance for the default unit id; SplashAdManager makes its own under another id
     * through the package-private constructor.
     */
    private static final InterstitialAdManager instance = new InterstitialAdManager(AD_UNIT_ID);
    private final String adUnitId;
    /** An ad loaded ahead of time, shown by the next showAd that may use it. */
    private InterstitialAd loadedAd;

    public interface Listener {
        void onAdFailed();

        void onAdLoading();

        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdClosed();
    }

    public interface Callback {
        void onAdShowing();

        void onAdFailed();

        void onAdClosed();
    }

    InterstitialAdManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    /** Shows an ad that is already loaded, or else the one it loads now. */
    public void showAd(Activity activity, Callback callback) {
        showAd(activity, callback, null, true, true);
    }

    /** As showAd with a Listener, telling callback, and loaded of the ad when it is given. */
    void showAd(Activity activity, Callback callback, Consumer<InterstitialAd> loaded, boolean usePreloaded, boolean preloadNext) {
        // Adapts the Callback to a Listener: onAdLoading is dropped, and onAdLoaded passes the ad
        // to loaded before reporting onAdShowing, so SplashAdManager's callback sees the ad first.
        showAd(activity, new Listener() {
            @Override
            public void onAdFailed() {
                callback.onAdFailed();
            }

            @Override
            public void onAdLoading() {
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (loaded != null) {
                    loaded.accept(interstitialAd);
                }
                callback.onAdShowing();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }
        }, usePreloaded, preloadNext);
    }

    /**
     * With usePreloaded, an ad loaded ahead is shown at once; otherwise onAdLoading is told and a
     * new ad is loaded first. With preloadNext, the next ad loads once this one closes.
     */
    public void showAd(Activity activity, Listener listener, boolean usePreloaded, boolean preloadNext) {
        // A preloaded ad is used only when asked for; with usePreloaded false it stays stored for
        // a later call.
        if (usePreloaded && loadedAd != null) {
            InterstitialAd ad = loadedAd;
            // Cleared before showing, so this ad is not handed to a later showAd as well.
            loadedAd = null;
            show(activity, ad, listener, preloadNext);
            return;
        }
        listener.onAdLoading();
        // A load for this show alone; its result is never stored in loadedAd.
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                show(activity, interstitialAd, listener, preloadNext);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                listener.onAdFailed();
                listener.onAdClosed();
            }
        });
    }

    /** Loads an ad ahead of time for the next showAd. */
    public void preload(Activity activity) {
        // Load failure is not handled here, so a failed preload leaves loadedAd as it was and the
        // next showAd loads on demand; a later success replaces any ad still stored.
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loadedAd = interstitialAd;
            }
        });
    }

    /** Tells the listener of the ad, then shows it. */
    private void show(Activity activity, InterstitialAd ad, Listener listener, boolean preloadNext) {
        // onAdLoaded comes before the ad is on screen, so a Callback's onAdShowing is reported
        // just ahead of the show.
        listener.onAdLoaded(ad);
        // The callback is attached before show so the dismiss and failure events are caught.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (preloadNext) {
                    // The next ad is loaded with the activity that showed this one, after
                    // dismissal and before onAdClosed is reported.
                    preload(activity);
                }
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onAdFailed();
                listener.onAdClosed();
            }
        });
        ad.show(activity);
    }
}
