// Stand-in for Google Mobile Ads: every load gives a plain ad, which reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        main.post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        main.post(() -> {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            // Dismisses itself one main-loop turn later, while the real ad stays until the user
            // closes it.
            main.post(fullScreenContentCallback::onAdDismissedFullScreenContent);
        });
    }
}
