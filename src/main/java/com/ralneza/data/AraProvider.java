package com.ralneza.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the sessions, recommendations and expired recommendations tables of AraDbHelper, one URI
 * each, to the rest of the app.
 */
public class AraProvider extends ContentProvider {

    private static final int SESSIONS = 1;
    private static final int RECOMMENDATIONS = 2;
    private static final int EXPIRED_RECOMMENDATIONS = 3;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AraContract.CONTENT_AUTHORITY, AraContract.PATH_SESSIONS, SESSIONS);
        sUriMatcher.addURI(AraContract.CONTENT_AUTHORITY, AraContract.PATH_RECOMMENDATIONS, RECOMMENDATIONS);
        sUriMatcher.addURI(AraContract.CONTENT_AUTHORITY, AraContract.PATH_EXPIRED_RECOMMENDATIONS, EXPIRED_RECOMMENDATIONS);
    }

    private AraDbHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new AraDbHelper(getContext());
        return true;
    }

    private static String getTable(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case SESSIONS:
                return AraContract.SessionEntry.TABLE_NAME;
            case RECOMMENDATIONS:
                return AraContract.RecommendationEntry.TABLE_NAME;
            case EXPIRED_RECOMMENDATIONS:
                return AraContract.ExpiredRecommendationEntry.TABLE_NAME;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case SESSIONS:
                return AraContract.SessionEntry.CONTENT_TYPE;
            case RECOMMENDATIONS:
            case EXPIRED_RECOMMENDATIONS:
                return AraContract.RecommendationEntry.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mDbHelper.getReadableDatabase()
                .query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Expired rows keep the id of their recommendation, which repeats once the recommendations
     * table is recreated, so a repeated id replaces the old row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDbHelper.getWritableDatabase()
                .insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return id == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String table = getTable(uri);
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = mDbHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = mDbHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
}
