// Stand-in for Google Mobile Ads: an ad that could not be shown. The stand-in ads never fail.
package com.google.android.gms.ads;

/**
 * Empty in this stub, while the real AdError carries a code, message and domain.
 */
public class AdError {
}
