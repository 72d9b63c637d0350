// Stand-in for the AppLovin ad SDK's rewarded ad: a preload answers later on the main thread, as a
// network would; the ad is ready until it is shown. There is no ad screen here, so a shown ad
// closes at once.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /**
     * Always succeeds: failedToReceiveAd is never called here, though the real SDK calls it when
     * no ad loads.
     */
    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd();
                listener.adReceived(ad);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, Object rewardListener, Object playbackListener, AppLovinAdDisplayListener displayListener, Object clickListener) {
        AppLovinAd shown = ad;
        ad = null;
        displayListener.adDisplayed(shown);
        displayListener.adHidden(shown);
    }
}
