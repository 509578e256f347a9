/*
 * One SharedPreferences file named allgame, held statically; init must run before any get or put,
 * since prefs is null until then.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store on SharedPreferences, set up once by the Application.
 */
public class Prefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("allgame", Context.MODE_PRIVATE);
    }

    /** An unset key reads as the empty string. */
    public static String getString(Context context, String key) {
        return prefs.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getString already sees it.
        prefs.edit().putString(key, value).apply();
    }
}
