/*
 * Moves recommendation and session data between in-memory models, ContentValues rows and Cursor
 * results for the AraContract content provider. The toContentValues overloads flatten models into
 * rows, storing list fields as Gson JSON strings, while the cursor-based converters copy selected
 * columns from the cursor's current row. The queue methods read, replace, append to and delete the
 * rows matched by SELECTION_UNUSED_RECOMMENDATIONS, and each row written by replaceQueue or
 * appendToQueue is stamped with the current time in seconds. saveExpiredRecommendations copies one
 * active session's recommendations into the expired-recommendation table, and
 * listExpiredRecommendationsToArrayList groups those rows by session date.
 */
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

public class DbUtility {
    private static final String LOG_TAG = DbUtility.class.getSimpleName();

    /**
     * One Gson instance serves every conversion here; it turns the list-valued recommendation
     * fields into JSON strings so each fits in a single text column.
     */
    private static final Gson sGson = new Gson();

    /**
     * Builds a recommendation row from the model's persisted fields. Icon colors, thumbnails,
     * screenshots and explanations are stored as JSON text, so readers must parse them back. No
     * session LUID is set here, and ADDED_TO_QUEUE_DATE is taken from the model as is;
     * replaceQueue and appendToQueue then overwrite it with the current time.
     */
    public static ContentValues toContentValues(Recommendation recommendation) {
        ContentValues cv = new ContentValues();

        cv.put(AraContract.RecommendationEntry.APP_ID, recommendation.appId);
        cv.put(AraContract.RecommendationEntry.TITLE, recommendation.title);
        cv.put(AraContract.RecommendationEntry.VERSION_NAME, recommendation.versionName);
        cv.put(AraContract.RecommendationEntry.CATEGORY_NAME, recommendation.categoryName);
        cv.put(AraContract.RecommendationEntry.ICON_URL, recommendation.iconUrl120dp);
        cv.put(AraContract.RecommendationEntry.DOMINANT_COLOR, recommendation.dominantIconColor);
        cv.put(AraContract.RecommendationEntry.ICON_COLORS, sGson.toJson(recommendation.iconColors));
        cv.put(AraContract.RecommendationEntry.DESCRIPTION, recommendation.description);
        cv.put(AraContract.RecommendationEntry.THUMBNAILS, sGson.toJson(recommendation.screenshotUrls154x164dp));
        cv.put(AraContract.RecommendationEntry.SCREENSHOTS, sGson.toJson(recommendation.screenshotUrlsMax));
        cv.put(AraContract.RecommendationEntry.EXPLANATIONS, sGson.toJson(recommendation.explanations));
        cv.put(AraContract.RecommendationEntry.INSTALL_REFERRER, recommendation.installReferrer);
        cv.put(AraContract.RecommendationEntry.TRACKING_URL, recommendation.trackingUrl);

        cv.put(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE, recommendation.addedToQueueDate);
        cv.put(AraContract.RecommendationEntry.NUM_VIEWS, recommendation.numViews);
        cv.put(AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS, recommendation.numDescViews);
        cv.put(AraContract.RecommendationEntry.NUM_OPEN_CLICKS, recommendation.numOpenClicks);
        cv.put(AraContract.RecommendationEntry.NUM_INSTALL_CLICKS, recommendation.numInstallClicks);
        cv.put(AraContract.RecommendationEntry.ALGORITHM_ID, recommendation.algorithmId);

        cv.put(AraContract.RecommendationEntry.SPECIAL_ID, recommendation.specialId);
        cv.put(AraContract.RecommendationEntry.SPECIAL_REVISION,
                recommendation.specialRevision);
        cv.put(AraContract.RecommendationEntry.SPECIAL_TEXT, recommendation.specialText);
        cv.put(AraContract.RecommendationEntry.SPECIAL_START_DATE, recommendation.specialStartDate);
        cv.put(AraContract.RecommendationEntry.SPECIAL_END_DATE, recommendation.specialEndDate);

        cv.put(AraContract.RecommendationEntry.BOOSTED_ID, recommendation.boostedId);

        cv.put(AraContract.RecommendationEntry.INSTALLED, recommendation.appInstalled);
        cv.put(AraContract.RecommendationEntry.OPENED, recommendation.appOpened);

        return cv;
    }

    /**
     * Builds a session row from the session's scalar fields. The session's recommendations list is
     * not included and has to be written separately, as updateRecommendationsSession does.
     */
    public static ContentValues toContentValues(Session session) {
        ContentValues cv = new ContentValues();

        cv.put(AraContract.SessionEntry.LUID, session.luid);
        cv.put(AraContract.SessionEntry.ACTIVE, session.active);
        cv.put(AraContract.SessionEntry.START_DATE, session.startDate);
        cv.put(AraContract.SessionEntry.MODIFICATION_DATE, session.modificationDate);
        cv.put(AraContract.SessionEntry.EXPIRATION_DATE, session.expirationDate);
        cv.put(AraContract.SessionEntry.TIMEZONE_OFFSET, session.tzOffset);
        cv.put(AraContract.SessionEntry.CREATOR_ANDROID_ID, session.creatorAID);
        cv.put(AraContract.SessionEntry.CREATOR_RANDOM_ID, session.creatorRID);
        cv.put(AraContract.SessionEntry.VERSION, session.version);
        cv.put(AraContract.SessionEntry.VERSION_SENT_TO_SERVER,
                session.versionSentToServer);
        cv.put(AraContract.SessionEntry.GROUP_ID, session.groupId);
        cv.put(AraContract.SessionEntry.AB_TEST_ID, session.abTestId);

        return cv;
    }

    /**
     * Copies only the row id, LUID and start date from the cursor's current row. The caller must
     * already have moved the cursor onto a row, and these columns must be in its projection,
     * because getColumnIndex yields -1 for a missing column and the typed getters do not accept
     * that index.
     */
    public static ContentValues expiredSessionToContentValues(Cursor c) {
        ContentValues cv = new ContentValues();

        cv.put(AraContract.SessionEntry._ID,
                c.getInt(c.getColumnIndex(AraContract.SessionEntry._ID)));
        cv.put(AraContract.SessionEntry.LUID,
                c.getLong(c.getColumnIndex(AraContract.SessionEntry.LUID)));
        cv.put(AraContract.SessionEntry.START_DATE,
                c.getLong(c.getColumnIndex(AraContract.SessionEntry.START_DATE)));

        return cv;
    }

    /**
     * Snapshots the current recommendation row for archiving: identity, display text, JSON list
     * columns, special-offer fields, referrer, tracking URL, counters, queue date and algorithm.
     * The installed, opened and boosted columns are not copied, and the JSON columns pass through
     * as strings without being parsed.
     */
    public static ContentValues expiredRecommendationToContentValues(Cursor c) {
        ContentValues cv = new ContentValues();

        cv.put(AraContract.RecommendationEntry._ID,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry._ID)));
        cv.put(AraContract.RecommendationEntry.APP_ID,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.APP_ID)));
        cv.put(AraContract.RecommendationEntry.SESSION_LUID,
                c.getLong(c.getColumnIndex(AraContract.RecommendationEntry.SESSION_LUID)));
        cv.put(AraContract.RecommendationEntry.TITLE,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.TITLE)));
        cv.put(AraContract.RecommendationEntry.VERSION_NAME,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.VERSION_NAME)));
        cv.put(AraContract.RecommendationEntry.CATEGORY_NAME,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.CATEGORY_NAME)));
        cv.put(AraContract.RecommendationEntry.ICON_URL,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.ICON_URL)));
        cv.put(AraContract.RecommendationEntry.DOMINANT_COLOR,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.DOMINANT_COLOR)));
        cv.put(AraContract.RecommendationEntry.ICON_COLORS,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.ICON_COLORS)));
        cv.put(AraContract.RecommendationEntry.DESCRIPTION,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.DESCRIPTION)));
        cv.put(AraContract.RecommendationEntry.THUMBNAILS,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.THUMBNAILS)));
        cv.put(AraContract.RecommendationEntry.SCREENSHOTS,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.SCREENSHOTS)));
        cv.put(AraContract.RecommendationEntry.EXPLANATIONS,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.EXPLANATIONS)));

        cv.put(AraContract.RecommendationEntry.SPECIAL_ID,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_ID)));
        cv.put(AraContract.RecommendationEntry.SPECIAL_REVISION,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_REVISION)));
        cv.put(AraContract.RecommendationEntry.SPECIAL_TEXT,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_TEXT)));
        cv.put(AraContract.RecommendationEntry.SPECIAL_START_DATE,
                c.getLong(c.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_START_DATE)));
        cv.put(AraContract.RecommendationEntry.SPECIAL_END_DATE,
                c.getLong(c.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_END_DATE)));

        cv.put(AraContract.RecommendationEntry.INSTALL_REFERRER,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.INSTALL_REFERRER)));
        cv.put(AraContract.RecommendationEntry.TRACKING_URL,
                c.getString(c.getColumnIndex(AraContract.RecommendationEntry.TRACKING_URL)));

        cv.put(AraContract.RecommendationEntry.NUM_VIEWS,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.NUM_VIEWS)));
        cv.put(AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS)));
        cv.put(AraContract.RecommendationEntry.NUM_INSTALL_CLICKS,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.NUM_INSTALL_CLICKS)));
        cv.put(AraContract.RecommendationEntry.NUM_OPEN_CLICKS,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.NUM_OPEN_CLICKS)));
        cv.put(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE,
                c.getLong(c.getColumnIndex(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE)));

        cv.put(AraContract.RecommendationEntry.ALGORITHM_ID,
                c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.ALGORITHM_ID)));

        return cv;
    }

    /**
     * Groups expired-recommendation rows into one map per run of equal session dates, with the
     * keys "date", "sessionId" and "listRecommendations". Each row is compared only with the
     * previous one, so the cursor must be sorted by session date. For example, dates 100, 100, 200
     * give two maps: the first holds two recommendations and the second holds one. The session id
     * stored for a group comes from that group's first row. Each Recommendation gets only its app
     * id, title, icon URL and dominant color.
     */
    public static ArrayList<HashMap<String, Object>> listExpiredRecommendationsToArrayList(Cursor data) {
        ArrayList<HashMap<String, Object>> listExpiredRecommendations = new ArrayList<>();
        long sessionDate;
        long sessionId;

        HashMap<String, Object> mapExpiredSession = new HashMap<>();
        ArrayList<Recommendation> listRecommendationsExpiredSession = new ArrayList<>();

        long lastSessionDate = 0;

        if (data.moveToFirst()) {
            while (!data.isAfterLast()) {
                sessionDate = data.getLong(data.getColumnIndex(
                        AraContract.ExpiredRecommendationEntry.SESSION_DATE));
                sessionId = data.getLong(data.getColumnIndex(AraContract.ExpiredRecommendationEntry.SESSION_LUID));

                Recommendation r = new Recommendation();
                r.appId = data.getString(data.getColumnIndex(AraContract.ExpiredRecommendationEntry.APP_ID));
                r.title = data.getString(data.getColumnIndex(AraContract.ExpiredRecommendationEntry.TITLE));
                r.iconUrl120dp = data.getString(data.getColumnIndex(AraContract.ExpiredRecommendationEntry.ICON_URL));
                r.dominantIconColor = data.getInt(data.getColumnIndex(AraContract.ExpiredRecommendationEntry.DOMINANT_COLOR));

                // Consecutive rows with the same session date form one group
                if (lastSessionDate != sessionDate) {
                    listRecommendationsExpiredSession = new ArrayList<>();
                    mapExpiredSession = new HashMap<>();
                    // The map is added to the result before it is filled; the puts that follow
                    // still show up in the result because the list holds this same map object.
                    listExpiredRecommendations.add(mapExpiredSession);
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
     * Returns an open cursor over all columns of the unused queue rows, in the provider's default
     * order. The caller owns the cursor and must close it.
     */
    public static Cursor getQueue(Context context) {
        String[] projection = null;
        final String selection = AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS;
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
     * Replaces the unused queue with the given list. All rows are built and time-stamped before
     * the delete, then inserted together in one bulkInsert. Rows outside
     * SELECTION_UNUSED_RECOMMENDATIONS are kept. An empty list clears the unused queue and inserts
     * nothing.
     */
    public static void replaceQueue(ContentResolver cr, ArrayList<Recommendation> recommendationQueue) {
        ContentValues queueContentValues[] = new ContentValues[recommendationQueue.size()];

        for (int i = 0; i < queueContentValues.length; i++) {
            queueContentValues[i] = DbUtility.toContentValues(recommendationQueue.get(i));
            // The queue date is in epoch seconds and is read once per row, so rows from one call
            // can differ by a second if the loop crosses a second boundary.
            queueContentValues[i].put(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE,
                    System.currentTimeMillis() / 1000);
        }

        cr.delete(AraContract.RecommendationEntry.CONTENT_URI,
                AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS,
                null);

        cr.bulkInsert(AraContract.RecommendationEntry.CONTENT_URI, queueContentValues);
    }

    /**
     * Removes only the unused queue rows, which is the same set that replaceQueue clears.
     */
    public static void deleteQueue(Context context) {
        context.getContentResolver().delete(AraContract.RecommendationEntry.CONTENT_URI,
                AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS,
                null);
    }

    /**
     * Archives the recommendations of one session. It takes the first session row whose ACTIVE
     * column is 1, then copies every recommendation with that session LUID, in ascending row id
     * order, into the expired-recommendation table, tagging each row with the session's LUID and
     * start date. Nothing is written when no such session exists or the session has no
     * recommendations. Neither the session nor its recommendations are removed or changed here.
     */
    public static void saveExpiredRecommendations(Context context) {
        ContentValues expiredSession = new ContentValues();
        boolean hasExpiredSession = false;

        Cursor data = context.getContentResolver().query(
                AraContract.SessionEntry.CONTENT_URI,
                null,
                AraContract.SessionEntry.ACTIVE + "=1",
                null,
                null
        );

        // If several sessions match, only the first row returned is used.
        if (data.moveToFirst()) {
            expiredSession = DbUtility.expiredSessionToContentValues(data);
            hasExpiredSession = true;
        }

        // The cursor is closed here because the same variable is reused for the recommendation
        // query.
        data.close();

        if (hasExpiredSession) {
            data = context.getContentResolver().query(
                    AraContract.RecommendationEntry.CONTENT_URI,
                    null,
                    AraContract.RecommendationEntry.SESSION_LUID + " = " + expiredSession.getAsLong(
                            AraContract.SessionEntry.LUID),
                    null,
                    AraContract.RecommendationEntry._ID + " ASC"
            );

            ContentValues expiredRecommendation;
            // Sized from the row count, so bulkInsert receives exactly one entry per
            // recommendation.
            ContentValues expiredRecommendations[] = new ContentValues[data.getCount()];
            int indexExpiredRecommendations = 0;

            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    expiredRecommendation = DbUtility.expiredRecommendationToContentValues(data);
                    // The LUID and start date come from the session row; the start date is the
                    // value listExpiredRecommendationsToArrayList later groups by.
                    expiredRecommendation.put(AraContract.ExpiredRecommendationEntry.SESSION_LUID,
                            expiredSession.getAsLong(
                                    AraContract.SessionEntry.LUID));
                    expiredRecommendation.put(AraContract.ExpiredRecommendationEntry.SESSION_DATE,
                            expiredSession.getAsLong(
                                    AraContract.SessionEntry.START_DATE));

                    // The index advances in step with the cursor, so the array is filled with no
                    // gaps.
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
     * Builds and stamps rows the same way replaceQueue does, but leaves the existing queue rows in
     * place and inserts the new ones alongside them.
     */
    public static void appendToQueue(ContentResolver cr, ArrayList<Recommendation> recommendations) {
        ContentValues queueContentValues[] = new ContentValues[recommendations.size()];

        for (int i = 0; i < queueContentValues.length; i++) {
            queueContentValues[i] = DbUtility.toContentValues(recommendations.get(i));
            queueContentValues[i].put(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE,
                    System.currentTimeMillis() / 1000);
        }

        cr.bulkInsert(AraContract.RecommendationEntry.CONTENT_URI, queueContentValues);
    }

    /**
     * Loads the unused queue as models in ascending row id order. Calling moveToNext from the
     * cursor's starting position before the first row visits each row exactly once, and the cursor
     * is closed before the list is returned.
     */
    public static ArrayList<Recommendation> getRecommendationsFromQueue(ContentResolver cr) {
        Cursor recommendationsCursor = cr.query(AraContract.RecommendationEntry.CONTENT_URI,
                null,
                AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS,
                null,
                AraContract.RecommendationEntry._ID + " ASC");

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
     * Returns the LUID of the highest-numbered session matching SELECTION_EXPIRED, or 0 when no
     * session matches. Only the first row of the descending sort is read.
     */
    public static int getLastSessionId(ContentResolver cr) {
        Cursor data = cr.query(
                AraContract.SessionEntry.CONTENT_URI,
                new String[]{AraContract.SessionEntry.LUID, AraContract.SessionEntry.EXPIRATION_DATE},
                AraContract.SessionEntry.SELECTION_EXPIRED,
                null,
                AraContract.SessionEntry.LUID + " DESC"
        );

        int sessionLuid = 0;

        if (data.moveToFirst()) {
            sessionLuid = data.getInt(data.getColumnIndex(
                    AraContract.SessionEntry.LUID));
        }

        data.close();

        return sessionLuid;
    }

    /**
     * Writes the session row matched by LUID, then each of the session's recommendations.
     * Recommendations are matched by app id alone, so every row with that app id is updated,
     * whichever session it belongs to.
     */
    public static void updateRecommendationsSession(ContentResolver contentResolver, Session session) {
        ContentValues cv = toContentValues(session);
        contentResolver.update(AraContract.SessionEntry.CONTENT_URI, cv, AraContract.SessionEntry.LUID + "="
                + session.luid, null);

        for (Recommendation r : session.recommendations) {
            cv = toContentValues(r);
            contentResolver.update(AraContract.RecommendationEntry.CONTENT_URI,
                    cv,
                    AraContract.RecommendationEntry.APP_ID + "=?",
                    new String[]{String.valueOf(r.appId)});
        }
    }
}
