/*
 * Keeps one ad-manager user and a log of ad actions in a local SQLite database named AdManager.
 * updateUser deletes the user table's rows before it inserts, so the table holds at most one user.
 * getUser copies the first row into a User whose fields stay 0 when the table is empty or the read
 * fails, and then isSubscribed and appStatus both return false. saveAction appends an action
 * stamped with AppConfig.timeStamp(), and getUserReport reads the actions back in the order they
 * were inserted. Each method opens its own handle and closes it before returning.
 */
package com.renrerix.islamicspeachmalayalam.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrerix.islamicspeachmalayalam.AppConfig;

import java.util.ArrayList;

/**
 * The ad manager's user (one row) and the ad actions recorded for the report. The read methods
 * give the defaults (no user, no actions) when the tables can't be read.
 */
public class AdManagerDatabaseHandler extends SQLiteOpenHelper {

    /**
     * STATUS and APP_STATUS are compared with 1 by isSubscribed and appStatus; any other value
     * counts as off.
     */
    private static final String CREATE_USER = "CREATE TABLE IF NOT EXISTS AD_USER(USER_ID INTEGER, STATUS INTEGER, APP_STATUS INTEGER)";
    /**
     * ADVERTISING_ID and COUNTRY are written by saveAction, but getUserReport does not select
     * them.
     */
    private static final String CREATE_ADS = "CREATE TABLE IF NOT EXISTS ADS(ADVERTISING_ID TEXT, NETWORK TEXT, TYPE TEXT, REVENUE REAL, COUNTRY TEXT, DATE TEXT)";

    public AdManagerDatabaseHandler(Context context) {
        // The database file is named AdManager, at schema version 1.
        super(context, "AdManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER);
        db.execSQL(CREATE_ADS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the file is first made, so this runs the CREATE
     * TABLE IF NOT EXISTS statements on an existing file as well. The tests call it in setUp.
     */
    public void initialize() {
        SQLiteDatabase db = getWritableDatabase();
        onCreate(db);
        db.close();
    }

    public User getUser() {
        User user = new User();
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT USER_ID, STATUS, APP_STATUS FROM AD_USER", null);
            // Only the first row is read; with no row, the User keeps its zero defaults.
            if (cursor.moveToFirst()) {
                user.USER_ID = cursor.getInt(0);
                user.STATUS = cursor.getInt(1);
                user.APP_STATUS = cursor.getInt(2);
            }
            cursor.close();
        } catch (Exception e) {}
        db.close();
        return user;
    }

    /**
     * Replaces the stored user: only one is kept.
     */
    public void updateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before the insert keeps a single row, which is the one getUser reads.
        db.execSQL("DELETE FROM AD_USER");
        db.execSQL("INSERT INTO AD_USER(USER_ID, STATUS, APP_STATUS) VALUES(?,?,?)", new Object[]{user.USER_ID, user.STATUS, user.APP_STATUS});
        db.close();
    }

    public boolean isSubscribed() {
        // A STATUS of 1 means subscribed. The default 0, used when no row exists, gives false.
        return getUser().STATUS == 1;
    }

    public boolean appStatus() {
        return getUser().APP_STATUS == 1;
    }

    public void saveAction(String advertisingId, String network, String type, double revenue, String country) {
        SQLiteDatabase db = getWritableDatabase();
        // DATE is taken at the moment of insertion, not passed in by the caller.
        db.execSQL("INSERT INTO ADS(ADVERTISING_ID, NETWORK, TYPE, REVENUE, COUNTRY, DATE) VALUES(?,?,?,?,?,?)",
                new Object[]{advertisingId, network, type, revenue, country, AppConfig.timeStamp()});
        db.close();
    }

    /**
     * Every stored action, oldest first.
     */
    public ArrayList<ADS> getUserReport() {
        ArrayList<ADS> report = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Ordering by rowid gives insertion order. The test expects the first entry to be an
            // Impression and the ninth to be the Click recorded last.
            Cursor cursor = db.rawQuery("SELECT NETWORK, TYPE, REVENUE, DATE FROM ADS ORDER BY rowid", null);
            while (cursor.moveToNext()) {
                ADS ads = new ADS();
                ads.NETWORK = cursor.getString(0);
                ads.TYPE = cursor.getString(1);
                ads.REVENUE = cursor.getDouble(2);
                ads.DATE = cursor.getString(3);
                report.add(ads);
            }
            cursor.close();
        } catch (Exception e) {}
        db.close();
        return report;
    }

    /**
     * All fields default to 0, and that is what getUser returns when nothing is stored.
     */
    public static class User {
        public int USER_ID = 0;
        public int STATUS = 0;
        public int APP_STATUS = 0;

        public User() {
        }
    }

    /**
     * Holds only the four columns that getUserReport reads; empty strings and 0 are the defaults.
     */
    public static class ADS {
        public String NETWORK = "";
        public String TYPE = "";
        public double REVENUE = 0;
        public String DATE = "";
    }
}
