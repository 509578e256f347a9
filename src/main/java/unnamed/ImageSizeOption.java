/*
 * Glide request options that fix only the width: SIZE_ORIGINAL leaves the height open, and
 * fitCenter scales so the aspect ratio holds.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image at the given width, its height kept in proportion.
 */
public class ImageSizeOption extends RequestOptions {
    public ImageSizeOption(int width) {
        override(width, Target.SIZE_ORIGINAL).fitCenter();
    }
}
