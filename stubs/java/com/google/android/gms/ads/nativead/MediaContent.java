// Stand-in for Google Mobile Ads: a native ad's media, here one plain main image.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class MediaContent {
    /**
     * One fixed colour, not the ad's own image.
     */
    private final Drawable mainImage = new ColorDrawable(0xFF3F51B5);

    public Drawable getMainImage() {
        return mainImage;
    }
}
