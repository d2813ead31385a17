package com.ralneza.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralneza.data.AraContract;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that move recommendations and sessions between model objects, cursors and the
 * content provider. Queue rows are recommendation rows whose sessionLuid is NULL.
 */
public class DbUtility {
    private static final String LOG_TAG = DbUtility.class.getSimpleName();

    /**
     * One shared Gson instance serialises the list fields to JSON strings, so those columns hold
     * JSON text rather than separate rows.
     */
    private static final Gson sGson = new Gson();

    /**
     * Maps every persisted recommendation field to its column; sessionLuid is not set, so an
     * inserted row lands in the queue unless the caller adds it.
     */
    public static ContentValues toContentValues(Recommendation recommendation) {
        ContentValues cv = new ContentValues();

        cv.put("appId", recommendation.appId);
        cv.put("title", recommendation.title);
        cv.put("versionName", recommendation.versionName);
        cv.put("categoryName", recommendation.categoryName);
        cv.put("iconUrl", recommendation.iconUrl120dp);
        cv.put("dominantColor", recommendation.dominantIconColor);
        // List fields are stored as JSON; readers must parse them back with the same shape.
        cv.put("iconColours", sGson.toJson(recommendation.iconColors));
        cv.put("description", recommendation.description);
        cv.put("thumbnails", sGson.toJson(recommendation.screenshotUrls154x164dp));
        cv.put("screenshots", sGson.toJson(recommendation.screenshotUrlsMax));
        cv.put("explanations", sGson.toJson(recommendation.explanations));
        cv.put("installReferrer", recommendation.installReferrer);
        cv.put("trackingUrl", recommendation.trackingUrl);

        cv.put("addedToQueueDate", recommendation.addedToQueueDate);
        cv.put("numViews", recommendation.numViews);
        cv.put("numDescViews", recommendation.numDescViews);
        cv.put("numOpenClicks", recommendation.numOpenClicks);
        cv.put("numInstallClicks", recommendation.numInstallClicks);
        cv.put("algorithmId", recommendation.algorithmId);

        cv.put("specialId", recommendation.specialId);
        cv.put("specialRevision",
                recommendation.specialRevision);
        cv.put("specialText", recommendation.specialText);
        cv.put("specialStartDate", recommendation.specialStartDate);
        cv.put("specialEndDate", recommendation.specialEndDate);

        cv.put("boostedId", recommendation.boostedId);

        cv.put("installed", recommendation.appInstalled);
        cv.put("opened", recommendation.appOpened);

        return cv;
    }

    /**
     * Column names here differ from some field names (tzOffset to timezoneOffset, abTestId to
     * ab_test_id), so renames must change both sides.
     */
    public static ContentValues toContentValues(Session session) {
        ContentValues cv = new ContentValues();

        cv.put("luid", session.luid);
        cv.put("active", session.active);
        cv.put("startDate", session.startDate);
        cv.put("modificationDate", session.modificationDate);
        cv.put("expirationDate", session.expirationDate);
        cv.put("timezoneOffset", session.tzOffset);
        cv.put("creatorAndroidId", session.creatorAID);
        cv.put("creatorRandomId", session.creatorRID);
        cv.put("version", session.version);
        cv.put("versionSentToServer",
                session.versionSentToServer);
        cv.put("groupId", session.groupId);
        cv.put("ab_test_id", session.abTestId);

        return cv;
    }

    /**
     * Copies only the identifying columns of a session row; the cursor must already be positioned
     * on a row.
     */
    public static ContentValues expiredSessionToContentValues(Cursor c) {
        ContentValues cv = new ContentValues();

        cv.put("_id",
                c.getInt(c.getColumnIndex("_id")));
        cv.put("luid",
                c.getLong(c.getColumnIndex("luid")));
        cv.put("startDate",
                c.getLong(c.getColumnIndex("startDate")));

        return cv;
    }

    /**
     * Copies one recommendation row for the expired table. Usage counters and special fields come
     * back as primitives, so a NULL column reads as 0 rather than null.
     */
    public static ContentValues expiredRecommendationToContentValues(Cursor c) {
        ContentValues cv = new ContentValues();

        cv.put("_id",
                c.getInt(c.getColumnIndex("_id")));
        cv.put("appId",
                c.getString(c.getColumnIndex("appId")));
        cv.put("sessionLuid",
                c.getLong(c.getColumnIndex("sessionLuid")));
        cv.put("title",
                c.getString(c.getColumnIndex("title")));
        cv.put("versionName",
                c.getString(c.getColumnIndex("versionName")));
        cv.put("categoryName",
                c.getString(c.getColumnIndex("categoryName")));
        cv.put("iconUrl",
                c.getString(c.getColumnIndex("iconUrl")));
        cv.put("dominantColor",
                c.getInt(c.getColumnIndex("dominantColor")));
        cv.put("iconColours",
                c.getString(c.getColumnIndex("iconColours")));
        cv.put("description",
                c.getString(c.getColumnIndex("description")));
        cv.put("thumbnails",
                c.getString(c.getColumnIndex("thumbnails")));
        cv.put("screenshots",
                c.getString(c.getColumnIndex("screenshots")));
        cv.put("explanations",
                c.getString(c.getColumnIndex("explanations")));

        cv.put("specialId",
                c.getInt(c.getColumnIndex("specialId")));
        cv.put("specialRevision",
                c.getInt(c.getColumnIndex("specialRevision")));
        cv.put("specialText",
                c.getString(c.getColumnIndex("specialText")));
        cv.put("specialStartDate",
                c.getLong(c.getColumnIndex("specialStartDate")));
        cv.put("specialEndDate",
                c.getLong(c.getColumnIndex("specialEndDate")));

        cv.put("installReferrer",
                c.getString(c.getColumnIndex("installReferrer")));
        cv.put("trackingUrl",
                c.getString(c.getColumnIndex("trackingUrl")));

        cv.put("numViews",
                c.getInt(c.getColumnIndex("numViews")));
        cv.put("numDescViews",
                c.getInt(c.getColumnIndex("numDescViews")));
        cv.put("numInstallClicks",
                c.getInt(c.getColumnIndex("numInstallClicks")));
        cv.put("numOpenClicks",
                c.getInt(c.getColumnIndex("numOpenClicks")));
        cv.put("addedToQueueDate",
                c.getLong(c.getColumnIndex("addedToQueueDate")));

        cv.put("algorithmId",
                c.getInt(c.getColumnIndex("algorithmId")));

        return cv;
    }

    /**
     * Groups rows into one map per session, with keys "date", "sessionId" and
     * "listRecommendations". Grouping only works if the cursor is ordered by sessionDate; rows of
     * one date split by another date become two groups.
     */
    public static ArrayList<HashMap<String, Object>> listExpiredRecommendationsToArrayList(Cursor data) {
        ArrayList<HashMap<String, Object>> listExpiredRecommendations = new ArrayList<>();
        long sessionDate;
        long sessionId;

        HashMap<String, Object> mapExpiredSession = new HashMap<>();
        ArrayList<Recommendation> listRecommendationsExpiredSession = new ArrayList<>();

        // Starts at 0, so a first row whose sessionDate is 0 would be added to the initial map,
        // which is never put in the result.
        long lastSessionDate = 0;

        if (data.moveToFirst()) {
            while (!data.isAfterLast()) {
                sessionDate = data.getLong(data.getColumnIndex(
                        "sessionDate"));
                sessionId = data.getLong(data.getColumnIndex("sessionLuid"));

                Recommendation r = new Recommendation();
                r.appId = data.getString(data.getColumnIndex("appId"));
                r.title = data.getString(data.getColumnIndex("title"));
                r.iconUrl120dp = data.getString(data.getColumnIndex("iconUrl"));
                r.dominantIconColor = data.getInt(data.getColumnIndex("dominantColor"));

                // Consecutive rows with the same session date form one group
                if (lastSessionDate != sessionDate) {
                    listRecommendationsExpiredSession = new ArrayList<>();
                    mapExpiredSession = new HashMap<>();
                    listExpiredRecommendations.add(mapExpiredSession);
                    // The group's date and id come from its first row; later rows with the same
                    // date but a different sessionLuid join this group.
                    mapExpiredSession.put("date", sessionDate);
                    mapExpiredSession.put("sessionId", sessionId);
                    mapExpiredSession.put("listRecommendations", listRecommendationsExpiredSession);
                    listRecommendationsExpiredSession.add(r);
                } else {
                    listRecommendationsExpiredSession.add(r);
                }

                lastSessionDate = sessionDate;

                data.moveToNext();
            }
        }

        return listExpiredRecommendations;
    }

    /**
     * Returns the open cursor over queued rows; the caller must close it.
     */
    public static Cursor getQueue(Context context) {
        String[] projection = null;
        final String selection = "sessionLuid IS NULL";
        final String[] selectionArgs = null;
        final String sortOrder = null;

        Cursor queue = context.getContentResolver().query(
                AraContract.RecommendationEntry.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );

        return queue;
    }

    /**
     * Builds all values before deleting, so a failure while converting leaves the old queue in
     * place.
     */
    public static void replaceQueue(ContentResolver cr, ArrayList<Recommendation> recommendationQueue) {
        ContentValues queueContentValues[] = new ContentValues[recommendationQueue.size()];

        for (int i = 0; i < queueContentValues.length; i++) {
            queueContentValues[i] = DbUtility.toContentValues(recommendationQueue.get(i));
            // Queue time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
            queueContentValues[i].put("addedToQueueDate",
                    System.currentTimeMillis() / 1000);
        }

        // Removes only queued rows; rows tied to a session stay.
        cr.delete(AraContract.RecommendationEntry.CONTENT_URI,
                "sessionLuid IS NULL",
                null);

        cr.bulkInsert(AraContract.RecommendationEntry.CONTENT_URI, queueContentValues);
    }

    public static void deleteQueue(Context context) {
        context.getContentResolver().delete(AraContract.RecommendationEntry.CONTENT_URI,
                "sessionLuid IS NULL",
                null);
    }

    /**
     * Copies the recommendations of the first active session into the expired table, each tagged
     * with that session's luid and startDate. Only one active session is handled even if the query
     * returns several.
     */
    public static void saveExpiredRecommendations(Context context) {
        ContentValues expiredSession = new ContentValues();
        boolean hasExpiredSession = false;

        Cursor data = context.getContentResolver().query(
                AraContract.SessionEntry.CONTENT_URI,
                null,
                "active=1",
                null,
                null
        );

        if (data.moveToFirst()) {
            expiredSession = DbUtility.expiredSessionToContentValues(data);
            hasExpiredSession = true;
        }

        data.close();

        if (hasExpiredSession) {
            data = context.getContentResolver().query(
                    AraContract.RecommendationEntry.CONTENT_URI,
                    null,
                    "sessionLuid = " + expiredSession.getAsLong(
                            "luid"),
                    null,
                    "_id ASC"
            );

            ContentValues expiredRecommendation;
            // Sized from the row count, so every slot is filled by the loop below before
            // bulkInsert.
            ContentValues expiredRecommendations[] = new ContentValues[data.getCount()];
            int indexExpiredRecommendations = 0;

            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    expiredRecommendation = DbUtility.expiredRecommendationToContentValues(data);
                    expiredRecommendation.put("sessionLuid",
                            expiredSession.getAsLong(
                                    "luid"));
                    expiredRecommendation.put("sessionDate",
                            expiredSession.getAsLong(
                                    "startDate"));

                    expiredRecommendations[indexExpiredRecommendations++] = expiredRecommendation;
                    data.moveToNext();
                }

                context.getContentResolver().bulkInsert(AraContract.ExpiredRecommendationEntry.CONTENT_URI,
                        expiredRecommendations);
            }

            data.close();
        }
    }

    /**
     * Unlike replaceQueue, existing queued rows are kept, so the same appId can appear twice.
     */
    public static void appendToQueue(ContentResolver cr, ArrayList<Recommendation> recommendations) {
        ContentValues queueContentValues[] = new ContentValues[recommendations.size()];

        for (int i = 0; i < queueContentValues.length; i++) {
            queueContentValues[i] = DbUtility.toContentValues(recommendations.get(i));
            queueContentValues[i].put("addedToQueueDate",
                    System.currentTimeMillis() / 1000);
        }

        cr.bulkInsert(AraContract.RecommendationEntry.CONTENT_URI, queueContentValues);
    }

    /**
     * Reads the queue in insertion order, since _id ascends with each insert.
     */
    public static ArrayList<Recommendation> getRecommendationsFromQueue(ContentResolver cr) {
        Cursor recommendationsCursor = cr.query(AraContract.RecommendationEntry.CONTENT_URI,
                null,
                "sessionLuid IS NULL",
                null,
                "_id ASC");

        ArrayList<Recommendation> queue = new ArrayList<>();
        Recommendation recommendation;

        while (recommendationsCursor.moveToNext()) {
            recommendation = ModelHelper.createRecommendationFromCursor(recommendationsCursor);
            queue.add(recommendation);
        }

        recommendationsCursor.close();
        return queue;
    }

    /**
     * Returns the highest luid among inactive sessions, or 0 when there is none. The luid is read
     * as int, so values beyond int range are truncated.
     */
    public static int getLastSessionId(ContentResolver cr) {
        Cursor data = cr.query(
                AraContract.SessionEntry.CONTENT_URI,
                new String[]{"luid", "expirationDate"},
                "active=" + 0,
                null,
                "luid DESC"
        );

        int sessionLuid = 0;

        if (data.moveToFirst()) {
            sessionLuid = data.getInt(data.getColumnIndex(
                    "luid"));
        }

        data.close();

        return sessionLuid;
    }

    /**
     * Writes the session, then each of its recommendations. Recommendations are matched by appId
     * alone, so every row with that appId is overwritten, in the queue and in other sessions too.
     */
    public static void updateRecommendationsSession(ContentResolver contentResolver, Session session) {
        ContentValues cv = toContentValues(session);
        contentResolver.update(AraContract.SessionEntry.CONTENT_URI, cv, "luid="
                + session.luid, null);

        for (Recommendation r : session.recommendations) {
            cv = toContentValues(r);
            contentResolver.update(AraContract.RecommendationEntry.CONTENT_URI,
                    cv,
                    "appId=?",
                    new String[]{String.valueOf(r.appId)});
        }
    }
}
