// Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): only the members this app
// calls. No ad ever loads, so isReady() stays false.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoAdServer.failLoad(adUnitId, listener);
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(String placement) {
    }
}
