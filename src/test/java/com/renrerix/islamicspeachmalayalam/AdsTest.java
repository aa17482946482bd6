/*
 * Robolectric tests for ad loading and recording. They cover how the static counter
 * AppConfig.INTERSTITIAL_POSITION moves, the eight-a-day cap for a subscribed user while the app
 * status is on, the report of stored actions, and reading the advertising id. setUp switches
 * TestSupport online and creates the AdManager tables, and storeUser replaces the single stored
 * user. Because the counter is static, tests that check it set it first.
 */
package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerix.islamicspeachmalayalam.ads.AdManagerDatabaseHandler;
import com.renrerix.islamicspeachmalayalam.ads.UnityRewardedAd;
import com.renrerix.islamicspeachmalayalam.ads.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The intent action used to bind the advertising id service. One test makes it unbindable;
     * another binds it to a fake Binder.
     */
    private static final String AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the database named AdManager in the test application's storage.
     */
    private final AdManagerDatabaseHandler adManager = new AdManagerDatabaseHandler(app);

    @Before
    public void setUp() {
        TestSupport.online();
        // Makes sure both tables exist before any test reads or writes them.
        adManager.initialize();
    }

    /**
     * The user id is fixed at 7; status and appStatus use 1 for on and 0 for off.
     */
    private void storeUser(int status, int appStatus) {
        AdManagerDatabaseHandler.User user = new AdManagerDatabaseHandler.User();
        user.USER_ID = 7;
        user.STATUS = status;
        user.APP_STATUS = appStatus;
        adManager.updateUser(user);
    }

    private PlayActivity openPlayer() {
        // Each PlayActivity opened this way moves the counter, as the first test checks.
        Intent intent = new Intent(app, PlayActivity.class).putExtra("VIDEO_ID", "fam0000001");
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    @Test
    public void playerAndLatestLoadRewardedAdsAsTheCounterComesRound() {
        // Counter trace: player 0 to 1, latest 1 to 2, player 2 to 3, player back to 0. The
        // counter moves once per screen and wraps after 3.
        AppConfig.INTERSTITIAL_POSITION = 0;
        openPlayer();
        assertEquals(1, AppConfig.INTERSTITIAL_POSITION);
        Robolectric.buildActivity(LatestActivity.class).setup();
        assertEquals(2, AppConfig.INTERSTITIAL_POSITION);
        openPlayer();
        assertEquals(3, AppConfig.INTERSTITIAL_POSITION);
        openPlayer();
        assertEquals(0, AppConfig.INTERSTITIAL_POSITION);
        // A user who is not subscribed is recorded nothing.
        assertEquals(0, adManager.getUserReport().size());
    }

    @Test
    public void subscribedUserGetsEightAdsADayWhileTheAppStatusIsOnAndTheyAreRecorded() {
        // The activity only supplies the context for UnityRewardedAd.load.
        LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        DataProcessor dataProcessor = new DataProcessor(app);
        // A subscribed user with app status on, the case where the daily cap applies.
        storeUser(1, 1);
        AppConfig.INTERSTITIAL_POSITION = 0;
        // Each of the first eight loads moves the counter by one, from 1 up to 8.
        for (int i = 1; i <= 8; i++) {
            UnityRewardedAd.load(activity);
            assertEquals(i, AppConfig.INTERSTITIAL_POSITION);
        }
        // A click on the shown ad is recorded but raises no toast.
        UnityRewardedAd.showListener.onRewardedClicked(UnityRewardedAd.rewardedAd);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The ninth load of the day is refused: the counter stays at 8 and the toast reads "Error:
        // 108". The report then holds 8 impressions and 1 click, 9 in all.
        UnityRewardedAd.load(activity);
        assertEquals(8, AppConfig.INTERSTITIAL_POSITION);
        assertEquals("Error: 108", ShadowToast.getTextOfLatestToast());
        assertEquals(9, adManager.getUserReport().size());
        assertEquals("Impression", adManager.getUserReport().get(0).TYPE);
        assertEquals("Click", adManager.getUserReport().get(8).TYPE);

        // The next day the count starts again.
        String yesterday = String.valueOf(DateFormat.format("dd-MM-yyyy", new Date(System.currentTimeMillis() - 86_400_000L)));
        // With the last impression date set to yesterday, the next load starts a new day: the
        // counter moves to 9 and IMPRESSION_COUNT restarts at 1.
        dataProcessor.setString("LAST_IMPRESSION_DATE", yesterday);
        UnityRewardedAd.load(activity);
        assertEquals(9, AppConfig.INTERSTITIAL_POSITION);
        assertEquals(1, dataProcessor.getInt("IMPRESSION_COUNT", 0));

        // When a subscribed user's app status is off, the load leaves the counter at 9.
        storeUser(1, 0);
        UnityRewardedAd.load(activity);
        assertEquals(9, AppConfig.INTERSTITIAL_POSITION);

        // A user who is not subscribed gets an ad past the cap.
        dataProcessor.setInt("IMPRESSION_COUNT", 8);
        // An unsubscribed user is not held by an IMPRESSION_COUNT of 8: the counter moves on to
        // 10.
        storeUser(0, 0);
        UnityRewardedAd.load(activity);
        assertEquals(10, AppConfig.INTERSTITIAL_POSITION);
    }

    @Test
    public void reportListsTheStoredActionsWithTheirTotals() {
        // Two impressions, worth 0.25 and 0.5, and one click worth 0 give totals of 2 impressions
        // and 1 click.
        adManager.saveAction("id", "Unity", "Impression", 0.25, "US");
        adManager.saveAction("id", "Unity", "Click", 0.0, "US");
        adManager.saveAction("id", "Unity", "Impression", 0.5, "US");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Runs queued main-thread work so the report has loaded and laid out before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Impression: 2", ((TextView) activity.findViewById(R.id.textViewTotalImpression)).getText().toString());
        assertEquals("Click: 1", ((TextView) activity.findViewById(R.id.textViewTotalClick)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows appear in insertion order: row 1 is the click, and row 2 shows 0.5 with three
        // decimals.
        assertEquals(3, list.getChildCount());
        assertEquals("Click", ((TextView) list.getChildAt(1).findViewById(R.id.textViewReportType)).getText().toString());
        assertEquals("0.500", ((TextView) list.getChildAt(2).findViewById(R.id.textViewReportRevenue)).getText().toString());
    }

    @Test
    public void interstitialMovesTheCounterOnceDisplayed() {
        LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        // One shown interstitial moves the counter from 5 to 6.
        AppConfig.INTERSTITIAL_POSITION = 5;
        CustomBidding.showInterstitialAd(activity);
        assertEquals(6, AppConfig.INTERSTITIAL_POSITION);
    }

    @Test
    public void advertisingIdStaysWhenTheAdIdServiceCantBeBound() throws Exception {
        // A sentinel value; a lookup that can't reach the service must leave it as it is.
        AppConfig.ADVERTISING_ID = "unchanged";
        // Robolectric refuses every bind for this action, so the lookup fails.
        shadowOf(app).declareActionUnbindable(AD_ID_SERVICE);
        Utils.getAdvertisingId(app);
        // Joins each thread whose class name starts with the name of Utils, which covers thread
        // classes nested in Utils, waiting up to ten seconds. The assertion therefore runs after
        // the lookup has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(Utils.class.getName())) {
                thread.join(10_000);
            }
        }
        assertEquals("unchanged", AppConfig.ADVERTISING_ID);
    }

    @Test
    public void advertisingIdComesFromTheAdIdService() {
        // A fake service: for any transaction code it checks the interface token, then replies
        // with no exception and one id string.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                return true;
            }
        };
        Intent intent = new Intent(AD_ID_SERVICE).setPackage("com.google.android.gms");
        // Robolectric hands back this binder when the app binds to the matching intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.google.android.gms", "AdIdService"), service);
        Utils.getAdvertisingId(app);
        // The lookup runs asynchronously, so the test polls until the id reaches
        // AppConfig.ADVERTISING_ID.
        waitFor(() -> "38400000-8cf0-11bd-b23e-10b96e40000d".equals(AppConfig.ADVERTISING_ID));
    }
}
