/*
 * Sets up process-wide state: on create it registers itself for activity and process lifecycle
 * events, gives non-main processes their own WebView data directory, configures remote config and
 * an SDK, initialises Prefs and builds the shared GameApi that AllGameActivity calls.
 * currentActivity follows resumes and destroys, so the ON_START handler can hand the foreground
 * activity to onAppForeground. Static fields carry settings to other classes, and showSplash is
 * derived from the StartSplash remote value.
 */
package com.sky.puzzle.allgame;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import java.util.LinkedList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.AppServices;
import unnamed.GameApi;
import unnamed.ListenerRegistry;
import unnamed.Prefs;
import unnamed.RegistryEntry;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.SdkConfig;
import unnamed.SdkSetup;

public class AllGameApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static RemoteConfig remoteConfig;
    public static boolean showSplash = false;
    public static boolean appOpenAdEnabled = true;
    public static boolean interstitialEnabled = true;
    private static boolean adShown = false;
    public static GameApi api;
    /**
     * Set on every resume and cleared on every destroy, including the destroy of an activity other
     * than the stored one, so it can be null.
     */
    private Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    private void onAppForeground(Activity activity) {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // From Android P a WebView data directory cannot be shared between processes, so any
        // process whose name differs from the package gets its own suffix, before any other setup
        // can touch WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (processName != null && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        AppServices.initialize(getApplicationContext());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
            .setFetchInterval(3L)
            .build();
        remoteConfig.setConfigSettings(configSettings);
        // Defaults are set before fetching, so getConfigBoolean has a value even before any fetch
        // completes.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.fetchAndActivate();
        SdkSetup.initialize(this, SdkConfig.newBuilder(this)
            .setMode(1)
            .setEnabled(true)
            .setListenerRegistry(new AdListenerList())
            .setLevel(1)
            .extras().setExtraEnabled(true)
            .build());
        Prefs.init(getApplicationContext());
        // Read right after fetchAndActivate is called, so the defaults set above supply the value
        // when no fetch has finished; showSplash is the inverse of StartSplash.
        showSplash = !remoteConfig.getConfigBoolean("StartSplash");
        // Must exist before any activity loads, since AllGameActivity calls api.getGames.
        api = ApiClient.getClient().create(GameApi.class);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * Matches this process's pid among the running processes; if the service, the list or a match
     * is missing it returns null, and onCreate then sets no suffix.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo != null && processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * The process lifecycle reaches ON_START when the app as a whole comes to the foreground, not
     * on every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        onAppForeground(currentActivity);
    }

    /**
     * Handed to SdkSetup as its listener registry; each registered entry is kept in insertion
     * order.
     */
    public static class AdListenerList implements ListenerRegistry {

        private final List<RegistryEntry> listeners = new LinkedList<>();

        @Override
        public void register(RegistryEntry listener) {
            listeners.add(listener);
        }
    }
}
