// Stand-in for the app services SDK that the remote config belongs to: it keeps the app context.
package unnamed;

import android.content.Context;

public class AppServices {
    static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
