/*
 * Runs the launch screen: it gathers ad consent, starts the ad SDK, checks for a forced update,
 * then shows one ad (or none) before handing off to MainActivity. Control passes through
 * callbacks: consent lookup, then the consent form if needed, then initAds, then
 * checkUpdateAndProceed, then a 3 s delayed network check, then the ad, then openMainActivity. Two
 * Handlers hold the pending delayed runnables, and onDestroy cancels them. The proceeded flag lets
 * the post-init step run only once. The paused and pendingAdShow flags hold an ad request back
 * until the activity is resumed.
 */
package com.sky.puzzle.allgame;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import unnamed.AdsSdkManager;
import unnamed.ConsentForm;
import unnamed.ConsentInformation;
import unnamed.ConsentManager;
import unnamed.ConsentRequestParameters;
import unnamed.FormError;
import unnamed.ImageSizeOption;
import unnamed.InterstitialAdManager;
import unnamed.NetworkUtils;
import unnamed.SdkInitializer;
import unnamed.SplashAdManager;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by whichever comes first, ad SDK init completion or the 3 s timeout, so
     * checkUpdateAndProceed runs only once.
     */
    public boolean proceeded = false;
    /**
     * Set when an ad show is asked for while paused; onResume replays it once.
     */
    public boolean pendingAdShow = false;
    /**
     * Set in onPause and cleared in onResume; tryShowSplashAd reads it to decide whether to defer.
     */
    public boolean paused = false;

    /**
     * mainHandler posts the delayed network check; adHandler posts the init timeout. Both are
     * created in onCreate before anything posts to them.
     */
    public Handler mainHandler;
    public Runnable mainRunnable;
    public Handler adHandler;
    public Runnable adRunnable;
    public TextView loadingText;

    public ConsentInformation consentInfo;
    public ConsentForm consentForm;

    /**
     * Races MobileAds initialization against a 3 s timeout so a slow or stalled init cannot hold
     * the splash forever. The timeout is posted first, so it is in place before init can complete.
     * Exceptions are only printed, and then neither path runs.
     */
    public final void initAds() {
        try {
            adRunnable = this::onAdTimeout;
            adHandler.postDelayed(adRunnable, 3000);

            MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The timeout may already have fired; this check keeps the completion path
                    // from running checkUpdateAndProceed a second time.
                    if (!proceeded) {

                        // Cancels the pending timeout so onAdTimeout is not left queued.
                        if (adHandler != null && adRunnable != null) {
                            adHandler.removeCallbacks(adRunnable);
                        }

                        proceeded = true;

                        checkUpdateAndProceed();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeout path of the race; it does the same work as the init-complete callback, guarded by
     * the same flag.
     */
    public final void onAdTimeout() {
        if (!proceeded) {
            proceeded = true;
            checkUpdateAndProceed();
        }
    }

    /**
     * Positive button of the update dialog. It first tries the market: scheme. If no installed app
     * handles that scheme, it opens the web store page for the same package name taken from remote
     * config.
     */
    public final void openAppStore(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AllGameApplication.remoteConfig.getConfigString("BVM_packagename"))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AllGameApplication.remoteConfig.getConfigString("BVM_packagename"))));
        }
    }

    /**
     * Negative button of the update dialog; finishing here closes the splash without ever reaching
     * MainActivity.
     */
    public final void exitOnUpdateCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Success callback of the consent update. A form is loaded only when one is available;
     * otherwise the flow goes straight to ad init.
     */
    public final void onConsentInfoReady() {
        if (consentInfo.isConsentFormAvailable()) {
            showConsentForm();
        } else {
            initAds();
        }
    }

    /**
     * A consent lookup failure does not block startup; the flow continues to ad init without
     * consent.
     */
    public final void onConsentInfoError(FormError error) {
        initAds();
    }

    /**
     * While the device is offline, this reposts the same runnable every 3 s and shows a toast each
     * time. It keeps retrying until a connection appears or the activity is destroyed.
     */
    public final void checkNetworkThenShowAds() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            tryShowSplashAd();
        } else {
            mainHandler.postDelayed(mainRunnable, 3000);
            NetworkUtils.showToast(this, getString(R.string.no_internet));
        }
    }

    /**
     * Every outcome here ends in initAds: after the form is dismissed, right away for other
     * statuses, or on a load error. The form is shown only when the consent status equals 2.
     */
    public void showConsentForm() {
        ConsentManager.loadConsentForm(this,
                formLoad -> {
                    this.consentForm = formLoad;
                    if (consentInfo.getConsentStatus() == 2) {
                        formLoad.show(this, formDismiss -> initAds());
                    } else {
                        initAds();
                    }
                },
                formLoadError -> initAds()
        );
    }

    /**
     * The message text comes from remote config. Both buttons dismiss the dialog; neither one
     * continues to the ad or MainActivity.
     */
    public final void showUpdateDialog() {
        AlertDialog updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.setTitle(getString(R.string.update_title));
        updateDialog.setMessage(AllGameApplication.remoteConfig.getConfigString("Update_message"));
        updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.update), this::openAppStore);
        updateDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), this::exitOnUpdateCancel);
        updateDialog.show();
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    public final void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Showing an ad while paused is deferred rather than dropped; onResume replays it once through
     * this same method.
     */
    public void tryShowSplashAd() {
        if (paused) {
            pendingAdShow = true;
        } else {
            showSplashAd();
        }
    }

    /**
     * Ad choice follows a fixed priority: the splash ad when StartSplash is on, otherwise an
     * interstitial when interstitialEnabled is set, otherwise no ad at all. Navigation happens
     * only in onAdClosed, or right away in the no-ad case. onAdFailed only shows the loading text
     * again.
     */
    public final void showSplashAd() {
        if (AllGameApplication.remoteConfig.getConfigBoolean("StartSplash")) {
            //Start Splash
            SplashAdManager.getInstance().showAd(this, new SplashAdManager.Callback() {
                @Override
                public void onAdShowing() {
                    loadingText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdFailed() {
                    loadingText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    loadingText.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdClosed() {
                    loadingText.setVisibility(View.INVISIBLE);
                    AllGameApplication.showSplash = true;
                    openMainActivity();
                }
            }, true, true);
        } else {
            if (AllGameApplication.interstitialEnabled) {
                InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.Callback() {
                    @Override
                    public void onAdShowing() {
                        loadingText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdFailed() {
                        loadingText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClosed() {
                        loadingText.setVisibility(View.INVISIBLE);
                        AllGameApplication.showSplash = true;
                        openMainActivity();
                    }
                });
            } else {
                AllGameApplication.showSplash = true;
                openMainActivity();
            }
        }
    }

    /**
     * The request is built with the under-age tag set to false. Its result comes back
     * asynchronously through onConsentInfoReady or onConsentInfoError.
     */
    public final void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = ConsentManager.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(this, params, this::onConsentInfoReady, this::onConsentInfoError);

    }

    /**
     * The splash ad is preloaded only when StartSplash is on, which is the same flag showSplashAd
     * checks later.
     */
    public final void initSdks() {
        SdkInitializer.initialize(getApplicationContext());
        if (AllGameApplication.remoteConfig.getConfigBoolean("StartSplash")) {
            SplashAdManager.getInstance().preload(this);
        }
        AdsSdkManager.getInstance().init(getApplicationContext());
    }

    /**
     * With ForceFullyUpdate on, the installed versionName must end with App_Version. For example,
     * "1.2.3" ends with "2.3", so no dialog appears, while "1.2.3" against "1.3" shows the update
     * dialog and stops there. When offline, this branch skips initSdks, shows a toast, and
     * schedules the network check anyway. If the package lookup fails, nothing further is
     * scheduled.
     */
    public final void checkUpdateAndProceed() {
        if (AllGameApplication.remoteConfig.getConfigBoolean("ForceFullyUpdate")) {
            try {
                PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                if (!pInfo.versionName.endsWith(AllGameApplication.remoteConfig.getConfigString("App_Version"))) {
                    showUpdateDialog();
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        initSdks();
                        scheduleNetworkCheck();
                    } else {
                        NetworkUtils.showToast(this, getString(R.string.no_internet));
                        scheduleNetworkCheck();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            initSdks();
            scheduleNetworkCheck();
        }
    }

    /**
     * The runnable is stored in a field so that checkNetworkThenShowAds can repost it and
     * onDestroy can cancel it.
     */
    public void scheduleNetworkCheck() {
        mainRunnable = this::checkNetworkThenShowAds;
        mainHandler.postDelayed(mainRunnable, 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so SplashAdManager can react to activities it started.
        SplashAdManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ImageView splashImage = findViewById(R.id.splash_image);
        loadingText = findViewById(R.id.loading_text);
        // The splash image is loaded as a bitmap, with an ImageSizeOption built from the screen
        // width in pixels.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.splash_image)
                .apply(
                        new ImageSizeOption(displayMetrics.widthPixels)
                )
                .into(splashImage);

        // Both branches fully initialize the Facebook SDK; the remote flag only decides whether
        // auto-init is enabled.
        if (AllGameApplication.remoteConfig.getConfigBoolean("is_start_facebook_ads")) {
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
        } else {
            FacebookSdk.setAutoInitEnabled(false);
            FacebookSdk.fullyInitialize();
        }
        mainHandler = new Handler();
        adHandler = new Handler();
        requestConsentInfo();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending network check and init timeout so they cannot run against a
        // destroyed activity.
        if (mainHandler != null && mainRunnable != null) {
            mainHandler.removeCallbacks(mainRunnable);
        }
        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacks(adRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // paused is cleared before the replay so that tryShowSplashAd takes the show path instead
        // of deferring again.
        paused = false;
        if (pendingAdShow) {
            pendingAdShow = false;
            tryShowSplashAd();
        }
        super.onResume();
    }
}
