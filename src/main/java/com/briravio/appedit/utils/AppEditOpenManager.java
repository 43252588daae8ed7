package com.briravio.appedit.utils;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.briravio.appedit.R;

/**
 * Shows an app-open ad whenever the process comes to the foreground, and keeps an ad loading
 * between showings.
 */
public class AppEditOpenManager implements LifecycleObserver, MaxAdListener {

    private final MaxAppOpenAd appOpenAdEdit;
    private final Context context_Edit;

    /**
     * Registers for process lifecycle events and starts the first load, so an ad can be ready by a
     * later ON_START.
     */
    public AppEditOpenManager(Context context) {
        // ProcessLifecycleOwner listens for the lifecycle events of the process and its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context_Edit = context;
        appOpenAdEdit = new MaxAppOpenAd(context.getString(R.string.applovin_app_open), context);
        appOpenAdEdit.setListener(this);

        appOpenAdEdit.loadAd();
    }

    private void showAdIfReadyEdit() {
        if (appOpenAdEdit == null) return;
        // Nothing is shown or loaded until the SDK reports it is initialized.
        if (!AppLovinSdk.getInstance(context_Edit).isInitialized()) return;

        if (appOpenAdEdit.isReady()) {
            appOpenAdEdit.showAd(context_Edit.getString(R.string.applovin_app_open));
        } else {
            // If no ad is ready, a load is requested so a later ON_START can show one.
            appOpenAdEdit.loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReadyEdit();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // App Open Ad is ready; it is shown on the next ON_START
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // App Open Ad failed to load
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        // App Open Ad displayed
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        // Reloads after each dismissal so the next foreground start has an ad.
        appOpenAdEdit.loadAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        // App Open Ad clicked
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // App Open Ad failed to display
        appOpenAdEdit.loadAd();
    }
}
