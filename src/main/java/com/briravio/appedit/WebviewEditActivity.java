/*
 * Shows a full-screen WebView that loads a fixed web page when the device reports a network
 * connection, and otherwise shows a retry panel that runs the same load again. onCreate sets the
 * layout, then initView configures the WebView and starts the first load, and a rewarded ad is
 * prepared through EditAdUtils. If the main page fails to load, the activity starts HomeActivity
 * and tries to open the failing URL in an external viewer. If no viewer can start, it shows the
 * rewarded ad instead. Pause and resume are passed on to the WebView, and destroy releases the
 * bridge and the WebView.
 */
package com.briravio.appedit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.briravio.appedit.app.HomeActivity;
import com.briravio.appedit.utils.EditAdUtils;

public class WebviewEditActivity extends AppCompatActivity {
    /**
     * Created in initView; every other method assumes initView has already run, so calling them
     * before onCreate reaches it would hit a null WebView.
     */
    private WebView webview_Edit;
    LinearLayout layoutCheckEditConnection;
    /**
     * Looked up only when checkInternetConnection first runs, so it stays null as long as every
     * load finds a network.
     */
    Button btnRetry_Edit;
    OnBackPressedCallback onBackPressedCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webactivity);

        initView();
        // Runs after initView, so the first page load has already been started; the loaded ad is
        // only shown from the error path in onReceivedError.
        EditAdUtils.getInstance_Edit().createRewardedAdEdit(this);

        // Created disabled (false), so it intercepts no back presses unless something later
        // enables it, and its handler is empty anyway.
        onBackPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {

            }
        };

// Add the callback to the dispatcher
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    public void initView(){
        webview_Edit = (WebView) findViewById(R.id.webview_edit);
        layoutCheckEditConnection = (LinearLayout) findViewById(R.id.no_connection_Edit);
        // Cookies and DOM storage are turned on so the loaded page can keep its own session state
        // across its navigations.
        CookieManager.getInstance().setAcceptCookie(true);
        webview_Edit.getSettings().setJavaScriptEnabled(true);
        webview_Edit.getSettings().setUseWideViewPort(true);
        webview_Edit.getSettings().setLoadWithOverviewMode(true);
        webview_Edit.getSettings().setDomStorageEnabled(true);
        webview_Edit.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview_Edit.setWebChromeClient(new WebChromeClient());
        webview_Edit.setVisibility(View.VISIBLE);
        // Only onReceivedError adds behaviour; the other two overrides just call the default
        // client.
        webview_Edit.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // When the page itself fails to load, go home and hand the failing URL to an
                // external viewer
                String file_url = request.getUrl().toString();

                // Errors for subresources such as images or scripts are ignored; only a failure of
                // the top-level document leads to the redirect below.
                if (!request.isForMainFrame()) {
                    return;
                }
                // HomeActivity is started first, so an external viewer that opens afterwards sits
                // on top of it.
                startActivity(new Intent(WebviewEditActivity.this, HomeActivity.class));

                Intent viewIntent;
                try {
                    viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(file_url));
                    viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to the system, so any
                    // app that handles browsable VIEW intents for this URL may open it.
                    viewIntent.setComponent(null);
                    viewIntent.setSelector(null);
                    startActivity(viewIntent);
                } catch (Exception ex) {
                    // Reached when startActivity throws, for example when no activity can handle
                    // the URL; the rewarded ad is shown instead if it has loaded.
                    EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }



        });
        loadDataView();


    }

    /**
     * Swaps the WebView for the no-connection panel and wires the retry button; each retry hides
     * the panel and goes back through loadDataView, which returns here if the network is still
     * down.
     */
    public void checkInternetConnection() {
        layoutCheckEditConnection.setVisibility(View.VISIBLE);
        webview_Edit.setVisibility(View.GONE);
        btnRetry_Edit = findViewById(R.id.try_again_edit);
        btnRetry_Edit.setOnClickListener(view -> {
            layoutCheckEditConnection.setVisibility(View.GONE);
            webview_Edit.setVisibility(View.VISIBLE);
            loadDataView();
        });
    }
    
    /**
     * The bridge is registered on every successful check, so each retry registers it again before
     * loading the page.
     */
    private void loadDataView() {
        if (isNetworkAvailable(this)) {
            AdjustBridge.registerAndGetInstance(getApplication(), webview_Edit);
            webview_Edit.loadUrl("https://web-landing.example/6676");
        } else {
            checkInternetConnection();

        }
    }
    /**
     * Returns false when the connectivity service cannot be read (the exception is logged) or
     * there is no active network; a network that is still connecting counts as available, so a
     * load may start before the link is fully up.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
    }

    /**
     * Empty body: a back press that reaches this method does nothing, so the activity does not
     * finish through it.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume and pause on to the WebView so it resumes or suspends its
        // own processing along with the screen.
        webview_Edit.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webview_Edit.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bridge is unregistered and the WebView is pointed at a blank page before destroy, so
        // the loaded page is replaced before the view is released.
        AdjustBridge.unregister();
        webview_Edit.loadUrl("about:blank");
        webview_Edit.destroy();
    }

}
