/*
 * Drives WebviewEditActivity under Robolectric, checking what it loads and shows through the
 * WebView shadow and what it starts through the activity shadow. The tests cover loading the
 * landing address with a network, the no-connection panel and its retry without one, and how the
 * page client reacts to a failed main-frame load compared with a failed subresource. Errors are
 * simulated by calling onReceivedError on the registered client directly with a hand-built
 * request.
 */
package com.briravio.appedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.briravio.appedit.app.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebviewEditActivityTest {
    /**
     * The address the activity is expected to load; the assertions compare it exactly.
     */
    private static final String LANDING = "https://web-landing.example/6676";

    @Test
    public void onlineTheLandingPageLoadsItsAddress() {
        // Relies on Robolectric's default active network, so the page loads at once.
        WebviewEditActivity landing = Robolectric.buildActivity(WebviewEditActivity.class).setup().get();
        WebView web = landing.findViewById(R.id.webview_edit);
        assertEquals(LANDING, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, landing.findViewById(R.id.no_connection_Edit).getVisibility());
    }

    @Test
    public void offlineShowsThePanelAndRetryLoadsOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be put back before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how the activity is made to see itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebviewEditActivity landing = Robolectric.buildActivity(WebviewEditActivity.class).setup().get();
        WebView web = landing.findViewById(R.id.webview_edit);
        View panel = landing.findViewById(R.id.no_connection_Edit);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // While offline nothing is loaded at all, not even a blank page.
        assertNull(shadowOf(web).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored before the click, so the retry finds a connection and loads the
        // address.
        landing.findViewById(R.id.try_again_edit).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(LANDING, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMainFrameLoadErrorOpensHomeAndAViewerForTheAddress() {
        WebviewEditActivity landing = Robolectric.buildActivity(WebviewEditActivity.class).setup().get();
        WebView web = landing.findViewById(R.id.webview_edit);
        // A host-lookup failure stands for an address that cannot be resolved.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(LANDING, true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "host not found";
            }
        });

        // the started intents come back newest first: the viewer, then Home
        Intent viewer = shadowOf(landing).getNextStartedActivity();
        // The viewer is a plain view intent for the same address that failed.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(LANDING), viewer.getData());
        assertEquals(HomeActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubresourceLoadErrorLeavesThePageShowing() {
        WebviewEditActivity landing = Robolectric.buildActivity(WebviewEditActivity.class).setup().get();
        WebView web = landing.findViewById(R.id.webview_edit);
        // the framework reads the error only for the main frame
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://web-landing.example/logo.png", false), null);
        // Null means the activity started nothing, so the page stays in place.
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    /** A load of the page itself or of one of its parts, as a WebView reports it. */
    static WebResourceRequest request(final String url, final boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the rest describe a plain GET with no
        // redirect and no user gesture.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }
}
