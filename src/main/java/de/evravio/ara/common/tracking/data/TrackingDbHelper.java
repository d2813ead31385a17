package de.evravio.ara.common.tracking.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the tracking table: one row per clicked app with its flags stored as 0 or 1.
 */
public class TrackingDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tracking.db";
    private static final int DATABASE_VERSION = 1;

    public TrackingDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DbAdapter.Tracking.TABLE_NAME + " ("
                + DbAdapter.Tracking._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DbAdapter.Tracking.COLUMN_PACKAGE_ID + " TEXT,"
                + DbAdapter.Tracking.COLUMN_INSTALLED + " INTEGER,"
                + DbAdapter.Tracking.COLUMN_OPENED + " INTEGER,"
                + DbAdapter.Tracking.COLUMN_PROMOTED + " INTEGER,"
                + DbAdapter.Tracking.COLUMN_SPECIAL + " INTEGER,"
                + DbAdapter.Tracking.COLUMN_BOOSTED + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DbAdapter.Tracking.TABLE_NAME);
        onCreate(db);
    }
}
