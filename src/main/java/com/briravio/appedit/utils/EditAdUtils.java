/*
 * Wraps AppLovin MAX rewarded and banner ads behind one shared instance that is created on first
 * request. createRewardedAdEdit must run before showRewardedEditIfReady, because it sets the
 * rewarded ad that the show method reads. After that, the rewarded ad reloads itself when it is
 * hidden, when display fails, and after each load failure with a growing delay. loadBannerEdit
 * works on its own: each call builds a new adaptive banner view and puts it into the given
 * container only once it has loaded.
 */
package com.briravio.appedit.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.briravio.appedit.R;

import java.util.concurrent.TimeUnit;

public class EditAdUtils {

    /**
     * Set lazily by getInstance_Edit; the field is public, so other code can also replace it
     * directly.
     */
    public static EditAdUtils instance_Edit;
    private MaxRewardedAd rewardedAd_Edit;
    /**
     * Counts load failures since the last successful load and serves as the backoff exponent;
     * onAdLoaded resets it to zero.
     */
    private int retryAttempt_Edit = 0;

    public static EditAdUtils getInstance_Edit() {
        if (instance_Edit == null) {
            instance_Edit = new EditAdUtils();
        }
        return instance_Edit;
    }


    public void createRewardedAdEdit(final Activity activity) {
        // Each call sets a new listener on the ad object returned for this ad unit and then starts
        // a load.
        rewardedAd_Edit = MaxRewardedAd.getInstance(activity.getString(R.string.applovin_reward), activity);
        rewardedAd_Edit.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                retryAttempt_Edit = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

                // Starts the next load as soon as the ad closes, so a later show call can find a
                // ready ad.
                rewardedAd_Edit.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError error) {
                // Retry with exponential backoff, capped at 64 seconds
                retryAttempt_Edit++;
                // The delay is 2^min(6, attempt) seconds: 2 s after the first failure, 4 s after
                // the second, 64 s from the sixth on.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt_Edit)));

                // The Handler takes the looper of the thread that runs this callback, so the retry
                // load runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd_Edit.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                rewardedAd_Edit.loadAd();

            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }
        });
        rewardedAd_Edit.loadAd();
    }

    /**
     * Shows nothing and starts no load when no ad is ready, relying on the listener's reloads;
     * createRewardedAdEdit must have run first to set the field read here.
     */
    public void showRewardedEditIfReady() {
        if (rewardedAd_Edit.isReady()) {
            rewardedAd_Edit.showAd();
        }
    }

    public void loadBannerEdit(final Activity context, final ViewGroup mAdViewContainer) {
        final MaxAdView adViewEdit = new MaxAdView(context.getString(R.string.applovin_banner), context);
        // The height is the adaptive banner height for this context, converted from dp to pixels,
        // and the width fills the parent.
        int heightPx = AppLovinSdkUtils.dpToPx(context, MaxAdFormat.BANNER.getAdaptiveSize(context).getHeight());
        adViewEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        /**
         * If set to true, MaxAdView size changes to reflect the ad size in each automatic refresh.
         */
        adViewEdit.setExtraParameter("adaptive_banner", "true");
        adViewEdit.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Show the banner only once it has loaded
                mAdViewContainer.removeAllViews();
                // The container is cleared first, so if this callback fires again the same view is
                // never added while it still has a parent.
                mAdViewContainer.addView(adViewEdit);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        // Load the ad
        adViewEdit.loadAd();
    }

}
