/*
 * Bridges native game code to Android through static methods that load and show AppLovin
 * interstitial and rewarded ads, schedule or cancel a message alarm broadcast, show a rate dialog,
 * share an image with text, and read the app version. initAppLovinX must run first, because the
 * other methods use the activity reference and ad objects it sets. Ad and dialog events arrive as
 * Android callbacks and are passed to native code through runOnGLThread, so the native callbacks
 * run on the GL thread. Interstitial readiness is kept in s_inters_ad, while rewarded readiness is
 * asked of the SDK object itself.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppLovinX {

    /**
     * Implemented in the native game library; callbackRateMe receives 0 for the positive button
     * and 1 for the negative one.
     */
    private static native void adDisplayed();
    private static native void adHidden();
    private static native void callbackRateMe(int rate);

    private static final String TAG = "AppLovinX";

    /**
     * Held weakly so this static field does not keep the activity alive; every get() assumes the
     * activity still exists.
     */
    private static WeakReference<Cocos2dxActivity> s_activity;
    private static AppLovinInterstitialAdDialog s_inters;
    private static AppLovinIncentivizedInterstitial s_incent;
    /**
     * Interstitial loaded and waiting to be shown, null when none is ready; set by the
     * interstitial load listener, cleared when it is shown or hidden.
     */
    private static AppLovinAd s_inters_ad = null;

    /**
     * Attached to the rewarded ad only at show time in showRewardAds, not at creation.
     */
    private static AppLovinAdDisplayListener s_incent_display_listener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinX.adDisplayed();
                }
            });
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // Starts loading the next rewarded ad as soon as this one closes, so hasRewardAds can
            // report 1 again later.
            s_incent.preload(s_incent_load_listener);
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinX.adHidden();
                }
            });
        }
    };

    private static AppLovinAdDisplayListener s_inters_display_listener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinX.adDisplayed();
                }
            });
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // Drops the finished ad and requests the next one before notifying native code.
            s_inters_ad = null;
            preloadInterstitialAd();
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinX.adHidden();
                }
            });
        }
    };

    /**
     * Only logs, since rewarded readiness is read from s_incent.isAdReadyToDisplay rather than
     * stored here.
     */
    private static AppLovinAdLoadListener s_incent_load_listener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            Log.v(TAG, "incent received");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.v(TAG, "fail to receive incent (" + errorCode + ")");
        }
    };

    private static AppLovinAdLoadListener s_inters_load_listener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            Log.v(TAG, "inters received");
            // This is the only place an interstitial becomes available to hasInterstitialAds and
            // showInterstitialAds.
            s_inters_ad = ad;
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            Log.v(TAG, "fail to receive inters (" + errorCode + ")");
        }
    };

	private static DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    callbackRateMe(0);
                }
            });
		}
	};

	private static DialogInterface.OnClickListener no_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
            s_activity.get().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    callbackRateMe(1);
                }
            });
		}
	};

    /**
     * Initializes the SDK, creates the rewarded ad and starts its preload, creates the
     * interstitial dialog with its display listener, then clears any stored ad and requests the
     * first interstitial.
     */
    public static void initAppLovinX(Cocos2dxActivity act) {
	    s_activity = new WeakReference<Cocos2dxActivity>(act);

        AppLovinSdk.initializeSdk(act);
        AppLovinSdk sdk = AppLovinSdk.getInstance(act);
        s_incent = AppLovinIncentivizedInterstitial.create(act);
        s_incent.preload(s_incent_load_listener);
        s_inters = AppLovinInterstitialAd.create(sdk, act);
        s_inters.setAdDisplayListener(s_inters_display_listener);
        s_inters_ad = null;

        preloadInterstitialAd();
    }

    private static void preloadInterstitialAd() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(s_activity.get());
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, s_inters_load_listener);
    }

    public static int hasInterstitialAds() {
        // Returns 1 when an interstitial is stored, else 0.
        return s_inters_ad == null ? 0 : 1;
    }

    /**
     * Returns 1 once the show is queued on the UI thread, before the ad actually appears; returns
     * 0 when nothing is loaded.
     */
    public static int showInterstitialAds() {
        // not ready yet; preload
        if (s_inters_ad == null) {
            preloadInterstitialAd();
            return 0;
        }

        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_inters.showAndRender(s_inters_ad);
                // Cleared right after handing the ad to the dialog so the same ad cannot be shown
                // twice; the next load is started in adHidden.
                s_inters_ad = null;
            }
        });

        return 1;
    }

    public static int hasRewardAds() {
        return s_incent.isAdReadyToDisplay() ? 1 : 0;
    }

    public static int showRewardAds() {
        if (!s_incent.isAdReadyToDisplay())
            return 0;
        s_activity.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the display listener is passed; the other listener arguments are null, so
                // no reward or playback events reach this class.
                s_incent.show(s_activity.get(), null, null, s_incent_display_listener, null);
            }
        });
        return 1;
    }

    /**
     * Every call builds an intent with the same action, category and request code 0, so the system
     * matches it to one shared PendingIntent; FLAG_UPDATE_CURRENT replaces its message extra, and
     * because extras are ignored in matching, removeNotifications can cancel with a null message.
     */
    private static PendingIntent getPendingIntent(String msg) {
        Intent newIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        newIntent.addCategory("android.intent.category.DEFAULT");
        newIntent.putExtra("message", msg);
        return PendingIntent.getBroadcast(s_activity.get(), 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void removeNotifications() {
        PendingIntent newPending = getPendingIntent(null);
        AlarmManager am = (AlarmManager)s_activity.get().getSystemService(Context.ALARM_SERVICE);
        am.cancel(newPending);
    }

    /**
     * when is a delay in seconds; for example when=3600 sets an RTC_WAKEUP alarm one hour ahead,
     * and since the PendingIntent is shared, a new call replaces any alarm still pending.
     */
    public static void addNotification(String msg, int when) {
        PendingIntent newPending = getPendingIntent(msg);
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(System.currentTimeMillis());
        newCalendar.add(Calendar.SECOND, when);
        AlarmManager am = (AlarmManager)s_activity.get().getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, newCalendar.getTimeInMillis(), newPending);
    }
	
	/**
	 * The dialog is built on the UI thread; only a button press reaches native code, so dismissing
	 * it another way sends no callback.
	 */
	public static void rateMe(final String title, final String msg, final String ok_text, final String no_text) {
		s_activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(s_activity.get())
			    .setTitle(title)
			    .setMessage(msg)
			    .setPositiveButton(ok_text, ok_listener)
			    .setNegativeButton(no_text, no_listener)
			    .create()
			    .show();
			}
		});
	}
	
	public static void share(final String file, final String text, final String url, final String title, final String description) {
		s_activity.get().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The image is copied into the shared media store to get a URI other apps can
				// open; text and url are joined with one space.
				Bitmap bm =  BitmapFactory.decodeFile(file);
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_TEXT, text + " " + url);
				// The insert gives null when the image can't be read or stored; the text is then sent alone.
				String image = MediaStore.Images.Media.insertImage(s_activity.get().getContentResolver(), bm, title, description);
				if (image != null) share.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				share.setType(image != null ? "image/*" : "text/plain");
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				s_activity.get().startActivity(Intent.createChooser(share, "Share App"));
			}
		});		
	}
	
	/**
	 * Returns the manifest versionName, or an empty string if the lookup throws.
	 */
	public static String getAppVersion() {
		String version = "";
		try {
			PackageManager pm = s_activity.get().getPackageManager();
			PackageInfo	info = pm.getPackageInfo(s_activity.get().getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			 Log.e(TAG, "Caught exception: " + e.getMessage());
		}
		return version;
	}
}
