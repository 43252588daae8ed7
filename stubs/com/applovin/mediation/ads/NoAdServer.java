// Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): no ad server exists, so
// every load reports failure to its listener on the main thread, as the SDK reports a load result.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

final class NoAdServer {
    private static final MaxError NO_FILL = new MaxError() {
    };

    private NoAdServer() {
    }

    static void failLoad(final String adUnitId, final MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, NO_FILL);
                }
            }
        });
    }
}
