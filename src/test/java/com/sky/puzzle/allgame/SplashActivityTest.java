/*
 * Robolectric tests of the launch path: SplashActivity asks for consent, runs its checks, may show
 * an update dialog or an ad, then starts MainActivity, which forwards to AllGameActivity. Remote
 * config values set through config steer each test, and Device.idleUntil and idleFor advance the
 * main looper so delayed work fires. opened only peeks at the next started intent, so it can be
 * polled; getNextStartedActivity consumes it.
 */
package com.sky.puzzle.allgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConsentManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the remote config values, as a fetch would; keys left out read as unset. */
    private static void config(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        // Arguments alternate key and value, so their count must be even; values keep their own
        // types, such as Boolean for flags and String for versions.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        AllGameApplication.remoteConfig.setDefaults(values);
    }

    private static boolean opened(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity() != null;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchAsksForConsentThenRunsOnceToTheGameGrid() throws Exception {
        assertTrue(app instanceof AllGameApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The loading text shows at once, consent information is set up by then, and Facebook
        // auto-init stays off without the is_start_facebook_ads flag.
        assertEquals(app.getString(R.string.loading), ((TextView) splash.findViewById(R.id.loading_text)).getText().toString());
        assertEquals(3, ConsentManager.getConsentInformation(app).getConsentStatus());
        assertFalse(FacebookSdk.getAutoInitEnabled());

        // The chain: the splash starts MainActivity and finishes, then MainActivity starts
        // AllGameActivity and finishes.
        Device.idleUntil(() -> opened(splash));
        MainActivity main = Device.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        AllGameActivity games = Device.next(main, AllGameActivity.class);
        assertTrue(main.isFinishing());
        // Ten more seconds of looper time start nothing further from the splash, so it runs only
        // once.
        idleFor(10000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(app.getString(R.string.category_id), games.getIntent().getStringExtra("cat_id"));
        assertEquals(app.getString(R.string.category_title), ((TextView) games.findViewById(R.id.txt_top)).getText().toString());
    }

    @Test
    public void forcedUpdateOpensTheStorePageOrClosesAndAMatchingVersionGoesOn() throws Exception {
        config("ForceFullyUpdate", true, "App_Version", "2.0.0", "Update_message", "Please update", "BVM_packagename", "com.example.game");
        // The store page intent for the configured package; registering a resolver for it while
        // checkActivities is on lets startActivity accept it.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, browser);
        shadowOf(app).checkActivities(true);

        SplashActivity updating = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second lets the update check finish and show its dialog; the positive button then
        // opens the store page.
        idleFor(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(storePage.getData(), shadowOf(updating).getNextStartedActivity().getData());

        SplashActivity cancelling = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the splash closes without starting anything.
        idleFor(100);
        assertTrue(cancelling.isFinishing());
        assertFalse(opened(cancelling));

        // With this App_Version the forced update does not stop the splash, which goes on to
        // MainActivity.
        config("ForceFullyUpdate", true, "App_Version", "0.0");
        SplashActivity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.idleUntil(() -> opened(current));
        assertEquals(MainActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineToastsEveryThreeSecondsUntilANetworkIsThere() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the splash toasts no_internet and waits; 6.5 s of looper time
        // fits two toasts at the three-second period.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(6500);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(opened(splash));

        // Restoring the saved network lets the next check go on.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Device.idleUntil(() -> opened(splash));
        assertTrue(opened(splash));
    }

    @Test
    public void adAskedForWhilePausedIsShownOnceOnResume() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Paused for 5 s, the splash opens nothing even after its checks could have ended;
        // resuming shows the ad it held back and then moves on.
        controller.pause();
        idleFor(5000);
        assertFalse(opened(controller.get()));
        controller.resume();
        Device.idleUntil(() -> opened(controller.get()));
        assertTrue(opened(controller.get()));

        // A full-screen ad pauses and resumes the splash; that shows no second ad.
        shadowOf(controller.get()).getNextStartedActivity();
        // The intent started on resume was taken above, so opened now sees only what this pause
        // and resume start.
        controller.pause().resume();
        idleFor(5000);
        assertFalse(opened(controller.get()));
    }

    @Test
    public void startSplashShowsTheSplashAdThenTheMainScreen() throws Exception {
        // StartSplash with the Facebook flag turns on Facebook auto-init, sets showSplash, and
        // still ends at MainActivity.
        config("StartSplash", true, "is_start_facebook_ads", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(FacebookSdk.getAutoInitEnabled());
        Device.idleUntil(() -> opened(splash));
        assertTrue(AllGameApplication.showSplash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
