/*
 * Shared helpers: a timestamp format for cache freshness, one Gson instance, opening URLs, and a
 * single loading overlay tracked in loadingDialog. isExpired reads stamps that getCurrentDate
 * wrote, so both must keep DATE_FORMAT and Locale.US.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** The game_id of the items in game_data that mark a native-ad slot. */
    public static final String adItemId = "ad";
    /** How long a cached game list stays fresh. */
    public static final long CACHE_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Gson gson = new Gson();
    private static Dialog loadingDialog;

    public static String getCurrentDate() {
        // A fresh formatter on each call, as SimpleDateFormat holds mutable state and is not safe
        // to share across threads; Locale.US keeps the digits parseable whatever the device
        // locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /** A date from getCurrentDate is expired when it is empty, unreadable or older than CACHE_MILLIS. */
    public static boolean isExpired(Context context, String date) {
        try {
            Date saved = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            // CACHE_MILLIS is 86,400,000 ms; a stamp one day and one second old differs by
            // 86,401,000, so the result is true. A stamp in the future gives a negative difference
            // and reads as fresh.
            return System.currentTimeMillis() - saved.getTime() > CACHE_MILLIS;
        } catch (ParseException e) {
            return true;
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows a loading overlay over the activity; it goes away by itself after the given seconds. */
    public static void showLoading(Activity activity, int seconds) {
        // Dismisses any earlier overlay, so only one is tracked at a time.
        hideLoading();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
        loadingDialog = dialog;
        // seconds * 1000L multiplies in long, so a large count of seconds does not overflow int.
        new Handler(activity.getMainLooper()).postDelayed(dialog::dismiss, seconds * 1000L);
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
