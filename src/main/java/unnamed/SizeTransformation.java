/*
 * A Glide bitmap transformation that resizes to a fixed width and height, ignoring the size the
 * target asks for. Its disk cache key, equals and hashCode all rest on the same two numbers, so
 * transforms of the same size share cache entries.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales a bitmap to exactly width x height.
 */
public class SizeTransformation extends BitmapTransformation {
    private final int width, height;

    public SizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The aspect ratio is not kept: a 400x200 bitmap with width and height 100 comes out
        // square. Filtering smooths the scaled pixels.
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("SizeTransformation" + width + "x" + height).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SizeTransformation && ((SizeTransformation) other).width == width
                && ((SizeTransformation) other).height == height;
    }

    @Override
    public int hashCode() {
        // For width 100 and height 200 this gives 31 * 100 + 200 = 3300.
        return 31 * width + height;
    }
}
