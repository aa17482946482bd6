package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void startCreatesTablesCachesCategoriesAndOpensMain() {
        TestSupport.online();
        WelcomeActivity activity = start();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        HomeData home = new DataProcessor(context).getHomeData();
        assertEquals(3, home.getCategoryCount());
        assertEquals("1", home.getCategory(0).id);
        assertEquals("Family", home.getCategory(0).title);

        SQLiteDatabase db = context.openOrCreateDatabase(AppConfig.DB_NAME, 0, null);
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('HISTORY', 'WATCH_LATER', 'FAVOURITE', 'notification')", null);
        assertEquals(4, tables.getCount());
        tables.close();
        db.close();
    }
}
