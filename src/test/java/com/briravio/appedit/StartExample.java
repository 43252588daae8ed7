/*
 * Registers the media provider and the lifecycle-process initializer as a device would, resolves
 * the package's launcher activity through the package manager, sets it up under Robolectric and
 * saves a PNG of its window under target. If the launcher's WebView has loaded an address, it
 * gives the page's WebViewClient a host-lookup failure for the main frame, prints the data of the
 * next started intent, then sets up and saves the screen named by the one after.
 */
package com.briravio.appedit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example (README): plays the host's part under Robolectric and starts the launcher.
 * Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // what the device would provide: the media provider and the lifecycle-process initializer
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The initializer is registered under an authority built from the application id, the same
        // one set up for the real provider.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, BuildConfig.APPLICATION_ID + ".lifecycle-process");

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // asSubclass fails at once if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so the window has a
        // laid-out decor view to draw.
        Activity landing = Robolectric.buildActivity(launcher, launch).setup().get();
        show(landing);

        // this machine has no network: the landing address cannot resolve, and the page's client
        // hears so from the WebView
        WebView web = landing.findViewById(R.id.webview_edit);
        // Null when the page made no load, for example with no network; then only the launcher is
        // captured.
        String address = shadowOf(web).getLastLoadedUrl();
        if (address != null) {
            // Marking the request as the main frame is what makes the client start screens, as the
            // matching test shows.
            shadowOf(web).getWebViewClient().onReceivedError(web, WebviewEditActivityTest.request(address, true), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return WebViewClient.ERROR_HOST_LOOKUP;
                }

                @Override
                public CharSequence getDescription() {
                    return "net::ERR_NAME_NOT_RESOLVED";
                }
            });
            // Started intents come back newest first, so the viewer comes out before the next
            // screen.
            Intent viewer = shadowOf(landing).getNextStartedActivity();
            System.out.println("handed to a viewer: " + viewer.getData());
            Intent next = shadowOf(landing).getNextStartedActivity();
            // The second intent names the screen to continue in; it is set up and captured the
            // same way.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(screen, next).setup().get());
        }
    }

    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so this needs a decor view already measured and laid
        // out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream creates no folders,
        // so target must already exist.
        File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing: " + activity.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
    }
}
