/*
 * Launches AppActivity under Robolectric and calls AppLovinX's static entry points as the native
 * game would, checking return codes and what reaches the native side. ShadowAppLovinX records
 * native callbacks in a shared list. The AppLovin stubs deliver ad loads as tasks on the main
 * looper, so ads are ready only after idle() runs them. Dialogs, alarms, notifications and started
 * intents are read back through Robolectric's shadows.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSystem;

/** Launches the app as Android does, then makes the static calls that the native game makes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppLovinX.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // The list is static and outlives each test, so it is emptied first; otherwise the
        // exact-list assertions would also see earlier tests' calls.
        ShadowAppLovinX.calls.clear();
        // Drives the activity through create, start and resume, so AppLovinX.initAppLovinX runs
        // and queues the first preloads before each test body.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private static void idle() {
        // Runs every task already posted to the main looper, which is where the stubbed preloads
        // and loads hand over their ads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPreloadsBothAds() {
        // The preloads queued during launch arrive only here; 1 means an ad of that kind is ready.
        idle();
        assertEquals(1, AppLovinX.hasInterstitialAds());
        assertEquals(1, AppLovinX.hasRewardAds());
    }

    @Test
    public void interstitialShowsThenLoadsTheNext() {
        idle();
        // The stub opens and closes the ad at once, so both callbacks reach the native side, in
        // that order, before 1 is returned.
        assertEquals(1, AppLovinX.showInterstitialAds());
        assertEquals(Arrays.asList("adDisplayed", "adHidden"), ShadowAppLovinX.calls);
        // The shown ad is used up and the next load is queued but not yet delivered, so nothing is
        // ready and a second show returns 0.
        assertEquals(0, AppLovinX.hasInterstitialAds());
        assertEquals(0, AppLovinX.showInterstitialAds());
        idle();
        assertEquals(1, AppLovinX.hasInterstitialAds());
    }

    @Test
    public void rewardedShowsThenLoadsTheNext() {
        idle();
        assertEquals(1, AppLovinX.showRewardAds());
        assertEquals(Arrays.asList("adDisplayed", "adHidden"), ShadowAppLovinX.calls);
        assertEquals(0, AppLovinX.hasRewardAds());
        assertEquals(0, AppLovinX.showRewardAds());
        idle();
        assertEquals(1, AppLovinX.hasRewardAds());
    }

    @Test
    public void rateMeReportsEachButton() {
        // Positive is clicked first and negative second, so the expected list maps positive to 0
        // and negative to 1.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            AppLovinX.rateMe("Rate", "Like it?", "Yes", "Later");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate", shadowOf(dialog).getTitle());
            assertEquals("Like it?", shadowOf(dialog).getMessage());
            assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            dialog.getButton(button).performClick();
            // Runs anything the click queued before the next round opens a new dialog.
            idle();
        }
        assertEquals(Arrays.asList("callbackRateMe 0", "callbackRateMe 1"), ShadowAppLovinX.calls);
    }

    @Test
    public void reminderFiresTheLatestMessageUntilRemoved() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        AppLovinX.addNotification("Come back", 3600);
        // A second call leaves one alarm, so it replaces the first rather than adding to it.
        AppLovinX.addNotification("Dragons await", 3600);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The delay is in seconds: 3600 becomes 3,600,000 ms after the current clock.
        assertEquals(ShadowSystem.currentTimeMillis() + 3600 * 1000, alarm.getTriggerAtMs());
        // Delivers the broadcast to NotificationReceiver; after idle, the notification shows the
        // second message.
        alarms.fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dragons await", shadowOf(shown).getContentText());
        AppLovinX.addNotification("Come back", 3600);
        AppLovinX.removeNotifications();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void shareSendsTheImageToAChooser() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small valid PNG, so the share code can decode it; the missing-file test covers a
            // failed decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppLovinX.share(file.getPath(), "Play now", "https://example.com/game", "My score", "A shot");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title is fixed and comes from none of the five arguments.
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Text and link are joined with one space; the last argument appears in no checked extra.
        assertEquals("Play now https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My score", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void shareWithoutAnImageSendsTheTextAlone() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        AppLovinX.share(new File(activity.getCacheDir(), "missing.png").getPath(), "Play now", "https://example.com/game", "My score", "A shot");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play now https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
        // Without a decodable image, the type falls back to plain text and no stream is attached.
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void appVersionIsTheManifestsVersionName() {
        assertEquals("1.0", AppLovinX.getAppVersion());
    }
}
