// Stand-in for an unknown outside SDK that the app sets up at start; it takes what it is given.
package unnamed;

import android.content.Context;

public class SdkSetup {
    public static void initialize(Context context, SdkConfig config) {
    }
}
