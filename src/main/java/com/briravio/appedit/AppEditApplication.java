package com.briravio.appedit;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.briravio.appedit.utils.AppEditOpenManager;

/**
 * Starts the ad SDK and the app-open ad manager once for the whole process.
 */
public class AppEditApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppLovinSdk.getInstance(this).initializeSdk();
        new AppEditOpenManager(this);
    }
}
