/*
 * A single shared holder whose context NativeAdLoader builds every request with; init must run
 * before any native ad is asked for, and it starts the first preload.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the app context that the ad loaders without an activity of their own load with, and gets
 * a native ad ready for the first screen that shows one.
 */
public class AdsSdkManager {
    private static final AdsSdkManager instance = new AdsSdkManager();
    private Context context;

    public static AdsSdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Runs only after the context is stored, because the preload builds its AdLoader from
        // getContext.
        NativeAdLoader.getInstance().preload();
    }

    Context getContext() {
        return context;
    }
}
