// Stand-in for Adjust's web bridge (an ad-attribution service, not rebuilt here): only the members
// this app calls. Nothing is attributed or sent anywhere.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public class AdjustBridge {
    public static void registerAndGetInstance(Application application, WebView webView) {
    }

    public static void unregister() {
    }
}
