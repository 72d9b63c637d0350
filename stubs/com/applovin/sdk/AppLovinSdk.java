// Stand-in for the AppLovin ad SDK, which can't serve ads here: only the members AppLovinX calls.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk s_instance = new AppLovinSdk();
    private final AppLovinAdService adService = new AppLovinAdService();

    /**
     * Empty here, so nothing is set up; the real call starts the SDK.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return s_instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
