/*
 * Keeps at most one native ad ready in readyAd. loadAd hands that ad over if there is one,
 * otherwise requests one for the listener; handOver may then call preload, which fills readyAd for
 * the next caller. Every request uses the context AdsSdkManager holds, so its init must have run
 * first.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loads native ads with the context that AdsSdkManager holds. An ad that is ready is handed over
 * at once.
 */
public class NativeAdLoader {
    public static final String AD_UNIT_ID = "native";
    private static final NativeAdLoader instance = new NativeAdLoader();
    private NativeAd readyAd;

    public interface Listener {
        void onFailed();

        void onLoaded(NativeAd nativeAd);
    }

    public static NativeAdLoader getInstance() {
        return instance;
    }

    /** With preloadNext, the next ad is loaded as soon as this one is handed over. */
    public void loadAd(Listener listener, boolean preloadNext) {
        // The field is cleared before the hand-over, so one ad goes to one listener.
        if (readyAd != null) {
            NativeAd ad = readyAd;
            readyAd = null;
            handOver(listener, ad, preloadNext);
            return;
        }
        // Only this listener-bound request reports failure; a preload's failure is dropped.
        request(ad -> handOver(listener, ad, preloadNext), listener::onFailed);
    }

    private void handOver(Listener listener, NativeAd ad, boolean preloadNext) {
        listener.onLoaded(ad);
        if (preloadNext) {
            preload();
        }
    }

    /** Loads an ad to keep ready for the next loadAd. */
    void preload() {
        // A success overwrites any ad still stored in readyAd.
        request(ad -> readyAd = ad, () -> { });
    }

    private void request(NativeAd.OnNativeAdLoadedListener loaded, Runnable failed) {
        new AdLoader.Builder(AdsSdkManager.getInstance().getContext(), AD_UNIT_ID)
                .forNativeAd(loaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        failed.run();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
