/*
 * Keeps one row per recommended package in a SQLite table and answers yes/no questions about it.
 * Every method takes a database handle from the helper, runs one query, insert or update, then
 * closes the cursor and the database before returning, so no handle stays open between calls. A
 * row starts in trackApp with installed and opened false. setAppInstalled and setAppOpened later
 * set those flags, and the readers test them as =1 or =0. Booleans go in through ContentValues,
 * which binds them as 1 or 0, so those comparisons match what was stored.
 */
package de.evravio.ara.common.tracking.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class DbAdapter {
    /**
     * Source of every database handle used here; each method closes the handle it opened, so none
     * is kept in a field.
     */
    private final TrackingDbHelper mDbHelper;

    public DbAdapter(Context context) {
        mDbHelper = new TrackingDbHelper(context);
    }

    /**
     * Only the package column is fetched because only the row count matters: one or more matching
     * rows gives true, none gives false.
     */
    public boolean isAppTracked(String packageId){
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor cursor = database.query(Tracking.TABLE_NAME, new String[]{Tracking.COLUMN_PACKAGE_ID}, Tracking.COLUMN_PACKAGE_ID + "=?" , new String[]{packageId}, null, null, null, null);
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        database.close();
        return result;
    }

    /**
     * Inserts without checking for an existing row. The callers in TrackingService call
     * isAppTracked first, so they store each package once. Installed and opened always start false
     * whatever the caller knows.
     */
    public void trackApp(String packageId, boolean promoted, boolean special, boolean boosted){
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tracking.COLUMN_PACKAGE_ID, packageId);
        contentValues.put(Tracking.COLUMN_INSTALLED, false);
        contentValues.put(Tracking.COLUMN_OPENED, false);
        contentValues.put(Tracking.COLUMN_PROMOTED, promoted);
        contentValues.put(Tracking.COLUMN_SPECIAL, special);
        contentValues.put(Tracking.COLUMN_BOOSTED, boosted);
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        database.insert(Tracking.TABLE_NAME, null, contentValues);
        database.close();
    }

    /**
     * Returns rows where either flag is set, for example an app installed but never opened. Only
     * packageId, installed and opened are filled; promoted stays false in these objects because it
     * is not read.
     */
    public ArrayList<TrackedApp> getTrackedApps(){
        ArrayList<TrackedApp> trackedAppList = new ArrayList<TrackedApp>();
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        // The selection has no '?' placeholders, so no selection arguments are passed, and a null
        // column list fetches every column.
        Cursor cursor = database.query(Tracking.TABLE_NAME, null, Tracking.COLUMN_INSTALLED + "=1 OR " + Tracking.COLUMN_OPENED + "=1", null, null, null, null);
        if(cursor.moveToFirst()){
            while(!cursor.isAfterLast()){
                TrackedApp trackedApp = new TrackedApp();
                trackedApp.packageId = cursor.getString(cursor.getColumnIndex(Tracking.COLUMN_PACKAGE_ID));
                trackedApp.installed = (cursor.getInt(cursor.getColumnIndex(Tracking.COLUMN_INSTALLED)) == 1);
                trackedApp.opened = (cursor.getInt(cursor.getColumnIndex(Tracking.COLUMN_OPENED)) == 1);
                trackedAppList.add(trackedApp);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return trackedAppList;
    }

    /**
     * True only when a row for this package has installed set to 1, which happens after
     * setAppInstalled.
     */
    public boolean isAppInstalled(String appPackage) {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        String query = Tracking.COLUMN_PACKAGE_ID + "=?" + " AND " + Tracking.COLUMN_INSTALLED + "=1";
        Cursor appCursor = database.query(Tracking.TABLE_NAME, new String[]{Tracking.COLUMN_PACKAGE_ID}, query, new String[]{appPackage}, null, null, null, null);
        boolean result  = (appCursor.getCount() > 0);
        appCursor.close();
        database.close();
        return result;
    }

    /**
     * Updates every row with this package id; when no row exists the update matches nothing and
     * the table is unchanged.
     */
    public void setAppInstalled(String packageId) {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tracking.COLUMN_INSTALLED, true);
        database.update(Tracking.TABLE_NAME, contentValues, Tracking.COLUMN_PACKAGE_ID + "=?", new String[]{packageId});
        database.close();
    }

    /**
     * Checked by the conversion handlers so that a package's opened event is only sent once.
     */
    public boolean wasAppOpened(String appPackage) {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        String query = Tracking.COLUMN_PACKAGE_ID + "=?" + " AND " + Tracking.COLUMN_OPENED + "=1";
        Cursor appCursor = database.query(Tracking.TABLE_NAME, new String[]{Tracking.COLUMN_PACKAGE_ID}, query, new String[]{appPackage}, null, null, null, null);
        boolean result  = (appCursor.getCount() > 0);
        appCursor.close();
        database.close();
        return result;
    }

    /**
     * Sets opened on all rows for the package; callers set it before sending analytics, so a later
     * conversion sees it already opened.
     */
    public void setAppOpened(String packageId) {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Tracking.COLUMN_OPENED, true);
        database.update(Tracking.TABLE_NAME, contentValues, Tracking.COLUMN_PACKAGE_ID + "=?", new String[]{packageId});
        database.close();
    }

    /**
     * Includes rows not yet installed as well, since only opened is tested. Only packageId and
     * promoted are filled in the returned objects.
     */
    public ArrayList<TrackedApp> getNonOpenedApps() {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        String query = Tracking.COLUMN_OPENED + "=0";
        // The projection order fixes the indexes read below: 0 is the package id and 1 is
        // promoted, so the two must change together.
        Cursor cursor = database.query(Tracking.TABLE_NAME, new String[]{Tracking.COLUMN_PACKAGE_ID, Tracking.COLUMN_PROMOTED}, query, null, null, null, null, null);
        ArrayList<TrackedApp> list = new ArrayList<TrackedApp>();
        // The cursor starts before the first row, so moveToNext visits every row, and an empty
        // result gives an empty list.
        while(cursor.moveToNext()){
            TrackedApp trackedApp = new TrackedApp();
            trackedApp.packageId = cursor.getString(0);
            trackedApp.promoted = (cursor.getInt(1) == 1);
            list.add(trackedApp);
        }
        cursor.close();
        database.close();
        return list;
    }

    // column is placed directly into the selection, so callers pass one of the Tracking column names
    public boolean isFeature(String packageId, String column) {
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        String query = Tracking.COLUMN_PACKAGE_ID + "=?" + " AND " + column + "=1";
        Cursor appCursor = database.query(Tracking.TABLE_NAME, new String[]{Tracking.COLUMN_PACKAGE_ID}, query, new String[]{packageId}, null, null, null, null);
        boolean result  = (appCursor.getCount() > 0);
        appCursor.close();
        database.close();
        return result;
    }

    /**
     * Table and column names shared by the queries above and by TrackingService, which passes
     * these constants to isFeature.
     */
    public interface Tracking extends BaseColumns {
        String TABLE_NAME = "tracking";
        String COLUMN_PACKAGE_ID = "package_id";
        String COLUMN_INSTALLED = "installed";
        String COLUMN_OPENED = "opened";
        String COLUMN_PROMOTED = "promoted";
        String COLUMN_SPECIAL = "special";
        String COLUMN_BOOSTED = "boosted";
    }
}
