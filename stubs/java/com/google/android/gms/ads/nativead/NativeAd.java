// Stand-in for Google Mobile Ads: a plain native ad with headline, body, call to action and a main
// image, and no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final MediaContent mediaContent = new MediaContent();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public String getHeadline() {
        // These texts are fixed and the same for every ad, unlike the real ones, which come with
        // each ad.
        return "Stand-in ad";
    }

    public String getBody() {
        return "An ad from the ads stand-in";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }
}
