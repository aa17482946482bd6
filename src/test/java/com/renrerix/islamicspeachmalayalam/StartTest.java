/*
 * Runs the launcher screen, WelcomeActivity, under different server, cache and user states and
 * checks where it goes. Online, it creates the app's tables, caches the home categories and opens
 * the main screen; offline with no cache it shows the connection error and opens nothing. For a
 * subscribed user stored through AdManagerDatabaseHandler, it also asks the ads server for the app
 * status and stores the answer, and a failed ads request must not stop the start. start() is the
 * shared driver and returns the intent of the screen opened.
 */
package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrerix.islamicspeachmalayalam.ads.AdManagerDatabaseHandler;
import com.renrerix.islamicspeachmalayalam.ads.ApiClientAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the launcher screen and gives the screen it opened, or null when it opened none. */
    private Intent start() {
        // Waiting for isFinishing covers both outcomes, since the screen finishes after opening
        // the main screen and after showing the error.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(activity::isFinishing);
        // Gives null when nothing was started, which the offline check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes a one-category HomeData through DataProcessor, the store the launcher reads cached
     * categories from.
     */
    static void cacheCategory(Context context, String id, String title) {
        HomeData home = new HomeData();
        HomeData.Category category = new HomeData.Category();
        category.id = id;
        category.title = title;
        home.addCategory(category);
        new DataProcessor(context).setHomeData(home);
    }

    /**
     * APP_STATUS 1 reads back as appStatus() true, as the unknown-user case shows.
     */
    private AdManagerDatabaseHandler storeUser(int userId, int status, int appStatus) {
        AdManagerDatabaseHandler handler = new AdManagerDatabaseHandler(context);
        // Creates the handler's tables before the user row is written.
        handler.initialize();
        AdManagerDatabaseHandler.User user = new AdManagerDatabaseHandler.User();
        user.USER_ID = userId;
        user.STATUS = status;
        user.APP_STATUS = appStatus;
        handler.updateUser(user);
        return handler;
    }

    @Test
    public void startCreatesTablesCachesCategoriesAndOpensMain() {
        TestSupport.online();
        // A null intent here means nothing was opened, and the test fails on getComponent.
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());

        HomeData home = new DataProcessor(context).getHomeData();
        assertEquals(3, home.getCategoryCount());
        assertEquals("1", home.getCategory(0).id);
        assertEquals("Family", home.getCategory(0).title);
        assertEquals("Talks on family life", home.getCategory(0).description);
        SQLiteDatabase db = context.openOrCreateDatabase(AppConfig.DB_NAME, 0, null);
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('HISTORY', 'WATCH_LATER', 'FAVOURITE', 'notification')", null);
        // Four rows mean all four names exist; a missing table lowers the count.
        assertEquals(4, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void offlineStartUsesCachedCategoriesOrClosesWithTheConnectionError() {
        TestSupport.offline();
        // A new test has no cached categories, so with the server stopped the launcher opens
        // nothing.
        assertNull(start());
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());

        // With a cache in place the same offline start opens the main screen and keeps the cached
        // title.
        cacheCategory(context, "9", "Cached");
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("Cached", new DataProcessor(context).getHomeData().getCategory(0).title);
    }

    @Test
    public void subscribedStartStoresTheServersAnswerForAPositiveUserId() {
        TestSupport.online();
        // The server holds user 8 with ads off for this app.
        AdManagerDatabaseHandler handler = storeUser(8, 1, 1);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        // The positive id is kept, and the server's answer turns appStatus from the stored 1,
        // true, to false.
        assertEquals(8, handler.getUser().USER_ID);
        assertTrue(handler.isSubscribed());
        assertFalse(handler.appStatus());

        // An unknown user gets user id 0, which leaves the stored user as it was.
        storeUser(99, 1, 1);
        start();
        // The answer with user id 0 is not stored, so the id stays 99 and appStatus keeps the
        // stored 1.
        assertEquals(99, handler.getUser().USER_ID);
        assertTrue(handler.appStatus());
    }

    @Test
    public void subscribedStartGoesOnWhenTheAppStatusRequestFails() throws Exception {
        TestSupport.online();
        // Starting on a free port and stopping at once gives an address with nothing listening, so
        // the ads request fails to connect.
        StubServer closed = StubServer.start(0);
        closed.stop();
        // Only the ads base URL points at the closed port; the category server stays up.
        ApiClientAdManager.BASE_URL = closed.url();
        AdManagerDatabaseHandler handler = storeUser(7, 1, 1);

        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals(7, handler.getUser().USER_ID);
        // The categories are still cached, so the failed ads request did not end the start early.
        assertEquals(3, new DataProcessor(context).getHomeData().getCategoryCount());
    }
}
