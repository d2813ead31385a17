/*
 * Creates and upgrades the local SQLite database "ara.db", which holds three tables: sessions,
 * recommendations and expired recommendations, with column names taken from AraContract.
 * SQLiteOpenHelper calls onCreate when the file has no schema yet, and onUpgrade when the stored
 * version is below DATABASE_VERSION. onUpgrade drops two tables and then reuses onCreate. That
 * reuse depends on every CREATE statement using IF NOT EXISTS, so the kept expired table is not
 * created a second time.
 */
package com.ralneza.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AraDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ara.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs, which deletes
     * all stored sessions and recommendations.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * SQLite has no LONG or BOOLEAN type; under its affinity rules both declared types get NUMERIC
     * affinity, so longs and booleans are stored as integers.
     */
    private static final String CREATE_TABLE_SESSIONS = "CREATE TABLE IF NOT EXISTS "
            + AraContract.SessionEntry.TABLE_NAME + " ("
            + AraContract.SessionEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AraContract.SessionEntry.LUID + " LONG,"
            + AraContract.SessionEntry.ACTIVE + " BOOLEAN,"
            + AraContract.SessionEntry.START_DATE + " LONG,"
            + AraContract.SessionEntry.MODIFICATION_DATE + " LONG,"
            + AraContract.SessionEntry.EXPIRATION_DATE + " LONG,"
            + AraContract.SessionEntry.TIMEZONE_OFFSET + " INTEGER,"
            + AraContract.SessionEntry.GROUP_ID + " INTEGER,"
            + AraContract.SessionEntry.AB_TEST_ID + " INTEGER,"
            + AraContract.SessionEntry.CREATOR_ANDROID_ID + " TEXT,"
            + AraContract.SessionEntry.CREATOR_RANDOM_ID + " TEXT,"
            + AraContract.SessionEntry.VERSION + " INTEGER,"
            + AraContract.SessionEntry.VERSION_SENT_TO_SERVER + " INTEGER);";

    /**
     * AUTOINCREMENT keeps _ID values from being reused after rows are deleted; this table also has
     * boostedId, installed and opened columns, which the expired table lacks.
     */
    private static final String CREATE_TABLE_RECOMMENDATIONS = "CREATE TABLE IF NOT EXISTS "
            + AraContract.RecommendationEntry.TABLE_NAME + " ("
            + AraContract.RecommendationEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AraContract.RecommendationEntry.APP_ID + " TEXT,"
            + AraContract.RecommendationEntry.SESSION_LUID + " LONG,"
            + AraContract.RecommendationEntry.TITLE + " TEXT,"
            + AraContract.RecommendationEntry.VERSION_NAME + " TEXT,"
            + AraContract.RecommendationEntry.CATEGORY_NAME + " TEXT,"
            + AraContract.RecommendationEntry.ICON_URL + " TEXT,"
            + AraContract.RecommendationEntry.DOMINANT_COLOR + " INTEGER,"
            + AraContract.RecommendationEntry.ICON_COLORS + " TEXT,"
            + AraContract.RecommendationEntry.DESCRIPTION + " TEXT,"
            + AraContract.RecommendationEntry.THUMBNAILS + " TEXT,"
            + AraContract.RecommendationEntry.SCREENSHOTS + " TEXT,"
            + AraContract.RecommendationEntry.EXPLANATIONS + " TEXT,"
            + AraContract.RecommendationEntry.SPECIAL_ID + " INTEGER,"
            + AraContract.RecommendationEntry.SPECIAL_REVISION + " INTEGER,"
            + AraContract.RecommendationEntry.SPECIAL_TEXT + " TEXT,"
            + AraContract.RecommendationEntry.SPECIAL_START_DATE + " LONG,"
            + AraContract.RecommendationEntry.SPECIAL_END_DATE + " LONG,"
            + AraContract.RecommendationEntry.INSTALL_REFERRER + " TEXT,"
            + AraContract.RecommendationEntry.TRACKING_URL + " TEXT,"
            + AraContract.RecommendationEntry.NUM_VIEWS + " INTEGER,"
            + AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS + " INTEGER,"
            + AraContract.RecommendationEntry.NUM_INSTALL_CLICKS + " INTEGER,"
            + AraContract.RecommendationEntry.NUM_OPEN_CLICKS + " INTEGER,"
            + AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE + " LONG,"
            + AraContract.RecommendationEntry.BOOSTED_ID + " INTEGER,"
            + AraContract.RecommendationEntry.INSTALLED + " BOOLEAN,"
            + AraContract.RecommendationEntry.OPENED + " BOOLEAN,"
            + AraContract.RecommendationEntry.ALGORITHM_ID + " INTEGER"
            + ");";

    /**
     * Here _ID is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, and sessionDate is added;
     * inserts into this table can only use the columns listed below.
     */
    private static final String CREATE_TABLE_EXPIRED_RECOMMENDATIONS = "CREATE TABLE IF NOT EXISTS "
            + AraContract.ExpiredRecommendationEntry.TABLE_NAME + " ("
            + AraContract.ExpiredRecommendationEntry._ID + " INTEGER PRIMARY KEY,"
            + AraContract.ExpiredRecommendationEntry.APP_ID + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.SESSION_LUID + " LONG,"
            + AraContract.ExpiredRecommendationEntry.SESSION_DATE + " LONG,"
            + AraContract.ExpiredRecommendationEntry.TITLE + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.VERSION_NAME + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.CATEGORY_NAME + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.ICON_URL + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.DOMINANT_COLOR + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.ICON_COLORS + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.DESCRIPTION + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.THUMBNAILS + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.SCREENSHOTS + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.EXPLANATIONS + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.SPECIAL_ID + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.SPECIAL_REVISION + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.SPECIAL_TEXT + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.SPECIAL_START_DATE + " LONG,"
            + AraContract.ExpiredRecommendationEntry.SPECIAL_END_DATE + " LONG,"
            + AraContract.ExpiredRecommendationEntry.INSTALL_REFERRER + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.TRACKING_URL + " TEXT,"
            + AraContract.ExpiredRecommendationEntry.NUM_VIEWS + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.NUM_DESCRIPTION_VIEWS + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.NUM_INSTALL_CLICKS + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.NUM_OPEN_CLICKS + " INTEGER,"
            + AraContract.ExpiredRecommendationEntry.ADDED_TO_QUEUE_DATE + " LONG,"
            + AraContract.ExpiredRecommendationEntry.ALGORITHM_ID + " INTEGER"
            + ");";

    /**
     * Passes a null CursorFactory so the default cursors are used; the file is opened or created
     * only when a readable or writable database is first requested.
     */
    public AraDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * None of the tables declares foreign keys, so the order of the three CREATE statements has no
     * effect.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RECOMMENDATIONS);
        db.execSQL(CREATE_TABLE_SESSIONS);
        db.execSQL(CREATE_TABLE_EXPIRED_RECOMMENDATIONS);
    }

    /**
     * Runs for any upgrade, e.g. from 9 to 10 or from 3 to 10, without looking at the versions, so
     * all session and recommendation rows are lost each time.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop and recreate sessions and recommendations; expired recommendations are kept
        db.execSQL("DROP TABLE IF EXISTS " + AraContract.SessionEntry.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + AraContract.RecommendationEntry.TABLE_NAME);
        // On an existing database, IF NOT EXISTS turns the expired table's CREATE into a no-op, so
        // columns added to that statement never reach upgraded installs.
        onCreate(db);
    }
}
