// Stand-in for an unknown outside SDK that the splash starts; it takes the app context.
package unnamed;

import android.content.Context;

public class SdkInitializer {
    public static void initialize(Context context) {
    }
}
