/*
 * Stores video ids with their titles and descriptions in three identically shaped SQLite tables,
 * HISTORY, WATCH_LATER and FAVOURITE, and offers add, remove, membership and list operations on
 * each. The tables are created by initialize rather than by onCreate, so initialize has to run
 * before the other methods touch them. Every method opens the database with getWritableDatabase,
 * runs its statements and closes it again, so no connection is kept between calls. Rows are
 * returned as instances of the inner List class, which callers copy into their own objects.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * The database file name and version come from AppConfig; SQLiteOpenHelper only opens or
     * creates the file on the first getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, AppConfig.DB_NAME, null, AppConfig.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Both lifecycle hooks are empty, so raising AppConfig.DB_VERSION leaves existing tables and
     * rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * IF NOT EXISTS makes this safe to repeat on every start without losing rows. No table has a
     * key or unique constraint; keeping each VIDEO_ID once is left to the add methods.
     */
    public void initialize(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(VIDEO_ID TEXT, TITLE TEXT, DESCRIPTION TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS WATCH_LATER(VIDEO_ID TEXT, TITLE TEXT, DESCRIPTION TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS FAVOURITE(VIDEO_ID TEXT, TITLE TEXT, DESCRIPTION TEXT)");
        db.close();
    }

    /**
     * Single quotes are stripped from the title first; a null title makes replace throw, the
     * exception is swallowed and null is stored as is.
     */
    public void addToHistory(String VIDEO_ID, String TITLE, String DESCRIPTION){
        try {
            TITLE = TITLE.replace("'", "");
        } catch (Exception e) {}
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Deleting any row with this id before inserting keeps each id at most once, so
            // re-adding a video replaces its title and description instead of duplicating it. Any
            // database failure is swallowed, so the call can silently do nothing.
            db.execSQL("DELETE FROM HISTORY WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
            db.execSQL("INSERT INTO HISTORY(VIDEO_ID, TITLE, DESCRIPTION) VALUES(?,?,?)", new Object[]{VIDEO_ID, TITLE, DESCRIPTION});
            db.close();
        }catch (Exception e){}
    }
    /**
     * Same strip, delete and insert steps as addToHistory, applied to WATCH_LATER.
     */
    public void addToWatchLater(String VIDEO_ID, String TITLE, String DESCRIPTION){
        try {
            TITLE = TITLE.replace("'", "");
        } catch (Exception e) {}
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM WATCH_LATER WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
            db.execSQL("INSERT INTO WATCH_LATER(VIDEO_ID, TITLE, DESCRIPTION) VALUES(?,?,?)", new Object[]{VIDEO_ID, TITLE, DESCRIPTION});
            db.close();
        }catch (Exception e){}
    }
    /**
     * Same strip, delete and insert steps as addToHistory, applied to FAVOURITE.
     */
    public void addToFavourite(String VIDEO_ID, String TITLE, String DESCRIPTION){
        try {
            TITLE = TITLE.replace("'", "");
        } catch (Exception e) {}
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM FAVOURITE WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
            db.execSQL("INSERT INTO FAVOURITE(VIDEO_ID, TITLE, DESCRIPTION) VALUES(?,?,?)", new Object[]{VIDEO_ID, TITLE, DESCRIPTION});
            db.close();
        }catch (Exception e){}
    }

    /**
     * Unlike the add methods, the remove methods catch nothing, so a missing table or other
     * database error reaches the caller.
     */
    public void removeFromHistory(String VIDEO_ID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM HISTORY WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
        db.close();
    }
    /**
     * Empties the table but keeps it in place.
     */
    public void removeAllFromHistory(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM HISTORY");
        db.close();
    }

    public void removeFromWatchLater(String VIDEO_ID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM WATCH_LATER WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
        db.close();
    }
    public void removeAllFromWatchLater(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM WATCH_LATER");
        db.close();
    }

    public void removeFromFavourite(String VIDEO_ID){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM FAVOURITE WHERE VIDEO_ID = ?", new Object[]{VIDEO_ID});
        db.close();
    }
    public void removeAllFromFavourite(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM FAVOURITE");
        db.close();
    }

    /**
     * Returns true when at least one FAVOURITE row has this id; the loop only walks the cursor,
     * setting found on each row. A query failure is swallowed and reported as false.
     */
    public boolean isInFavorite(String vid) {
        Boolean found = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT VIDEO_ID FROM FAVOURITE WHERE VIDEO_ID = ?", new String[]{vid});
            if (cursor.moveToFirst()) {
                do {
                    found = true;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {}
        db.close();
        return found;
    }

    /**
     * Same check as isInFavorite, against WATCH_LATER.
     */
    public boolean isInWatchLater(String vid) {
        Boolean found = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT VIDEO_ID FROM WATCH_LATER WHERE VIDEO_ID = ?", new String[]{vid});
            if (cursor.moveToFirst()) {
                do {
                    found = true;
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {}
        db.close();
        return found;
    }

    /**
     * Builds one List per FAVOURITE row. The query has no ORDER BY, so the order is whatever
     * SQLite returns. If the query fails, the rows read so far are returned, which is an empty
     * list when none were read.
     */
    public ArrayList<List> favoriteList(){
        ArrayList<List> array = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query = "SELECT VIDEO_ID, TITLE, DESCRIPTION FROM FAVOURITE";
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do {
                    List ls = new List();
                    // getString returns null for a NULL column, replacing the empty-string default
                    // of the field.
                    ls.VIDEO_ID = cursor.getString(0);
                    ls.TITLE = cursor.getString(1);
                    ls.DESCRIPTION = cursor.getString(2);
                    array.add(ls);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){}
        db.close();
        return array;
    }

    /**
     * Same row mapping as favoriteList, reading HISTORY.
     */
    public ArrayList<List> historyList(){
        ArrayList<List> array = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query = "SELECT VIDEO_ID, TITLE, DESCRIPTION FROM HISTORY";
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do {
                    List ls = new List();
                    ls.VIDEO_ID = cursor.getString(0);
                    ls.TITLE = cursor.getString(1);
                    ls.DESCRIPTION = cursor.getString(2);
                    array.add(ls);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){}
        db.close();
        return array;
    }

    /**
     * Same row mapping as favoriteList, reading WATCH_LATER.
     */
    public ArrayList<List> watchLaterList(){
        ArrayList<List> array = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query = "SELECT VIDEO_ID, TITLE, DESCRIPTION FROM WATCH_LATER";
            Cursor cursor = db.rawQuery(query, null);
            if(cursor.moveToFirst()){
                do {
                    List ls = new List();
                    ls.VIDEO_ID = cursor.getString(0);
                    ls.TITLE = cursor.getString(1);
                    ls.DESCRIPTION = cursor.getString(2);
                    array.add(ls);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){}
        db.close();
        return array;
    }

    /**
     * Holder for one row's three columns. As a non-static inner class, each instance is tied to
     * the DatabaseHandler that created it, and its fields stay empty strings until filled from a
     * cursor.
     */
    public class List{
        String VIDEO_ID = "";
        String TITLE = "";
        String DESCRIPTION = "";
        List(){}
    }

}
