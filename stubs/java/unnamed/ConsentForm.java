// Stand-in for the consent SDK: showing the form records consent (status 3) and reports it dismissed.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        activity.getSharedPreferences(ConsentInformation.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(ConsentInformation.STATUS, 3).apply();
        listener.onConsentFormDismissed(null);
    }
}
