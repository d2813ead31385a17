/*
 * Converts between the local session and recommendation models and the sync API's request and
 * response objects, and folds tracked app state into stored recommendations. On the request path,
 * each Session with unsent changes becomes a SyncRequestRecommendationSession whose entries carry
 * ids, counters and flags, with several zero or false values sent as null.
 * updateSessionWithTrackedApp writes changed installed and opened flags, then sets the session's
 * VERSION to 1 and VERSION_SENT_TO_SERVER to 0. That leaves the two fields unequal, which is the
 * condition buildSyncRequestRecommendationSessions selects on. On the response path, returned
 * recommendations and explanations are mapped into model objects.
 */
package com.ralneza.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralneza.data.AraContract;
import com.ralneza.model.ExplanationText;
import com.ralneza.model.Recommendation;
import com.ralneza.model.RecommendationExplanation;
import com.ralneza.model.Session;

import de.evravio.ara.common.api.ExplanationTextPK;
import de.evravio.ara.common.api.SyncRequestRecommendationSession;
import de.evravio.ara.common.api.SyncRequestSessionEntry;
import de.evravio.ara.common.api.SyncResponse;
import de.evravio.ara.common.api.SyncResponseRecommendation;
import de.evravio.ara.common.api.SyncResponseRecommendationExplanation;
import de.evravio.ara.common.tracking.data.DbAdapter;
import de.evravio.ara.common.tracking.data.TrackedApp;

import java.util.ArrayList;

public class IOUtility {
    /**
     * Copies the session's fields into the request object. An abTestId of 0 is sent as null,
     * groupId is copied as is, and versionSentToServer is not sent.
     */
    public static SyncRequestRecommendationSession createSyncRequestRecommendationSessionFromSession(
            Session session) {
        SyncRequestRecommendationSession recommendationSession = new SyncRequestRecommendationSession();
        recommendationSession.luid = session.luid;
        recommendationSession.active = session.active;
        recommendationSession.startDate = session.startDate;
        recommendationSession.modificationDate = session.modificationDate;
        recommendationSession.expirationDate = session.expirationDate;
        recommendationSession.tzOffset = session.tzOffset;
        recommendationSession.creatorAID = session.creatorAID;
        recommendationSession.creatorRID = session.creatorRID;
        recommendationSession.version = session.version;
        recommendationSession.recommendations = buildSyncRequestSessionEntriesFromRecommendations(session.recommendations);
        recommendationSession.abTestId = (session.abTestId != 0 ? session.abTestId : null);
        recommendationSession.groupId = session.groupId;

        return recommendationSession;
    }

    /**
     * Reconciles every tracked app from DbAdapter against the recommendation table, running one
     * query per app.
     */
    public static void updateSessionsWithTrackedApps(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList<TrackedApp> trackedApps = new DbAdapter(context).getTrackedApps();
        for (TrackedApp trackedApp : trackedApps) {
            updateSessionWithTrackedApp(contentResolver, trackedApp);
        }
    }

    /**
     * Looks up the first recommendation row for the tracked package id and compares its stored
     * installed and opened flags, where 1 means true, with the tracked values. Only when they
     * differ does it update those flags for that row's session and app id and mark the session as
     * changed. If the app is recommended in several sessions, only the session of the first
     * returned row is touched.
     */
    public static void updateSessionWithTrackedApp(ContentResolver contentResolver,
                                                   TrackedApp trackedApp) {
        Cursor c = contentResolver.query(AraContract.RecommendationEntry.CONTENT_URI,
                null,
                AraContract.RecommendationEntry.APP_ID + "=?",
                new String[]{String.valueOf(trackedApp.packageId)},
                null);

        if (c.moveToFirst()) {
            boolean dbInstalled = (c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.INSTALLED)) == 1);
            boolean dbOpened = (c.getInt(c.getColumnIndex(AraContract.RecommendationEntry.OPENED)) == 1);
            long sessionLuid = c.getLong(c.getColumnIndex(AraContract.RecommendationEntry.SESSION_LUID));

            if (dbInstalled != trackedApp.installed
                    || dbOpened != trackedApp.opened) {
                ContentValues cv = new ContentValues();
                cv.put(AraContract.RecommendationEntry.OPENED,
                        trackedApp.opened);
                cv.put(AraContract.RecommendationEntry.INSTALLED,
                        trackedApp.installed);
                contentResolver.update(AraContract.RecommendationEntry.CONTENT_URI,
                        cv,
                        AraContract.RecommendationEntry.SESSION_LUID + "="
                                + sessionLuid + " AND "
                                + AraContract.RecommendationEntry.APP_ID + "=?",
                        new String[]{String.valueOf(trackedApp.packageId)});

                // Mark the session as changed so it gets synced again
                cv.clear();
                // The version is set to a fixed 1 rather than incremented.
                cv.put(AraContract.SessionEntry.VERSION, 1);
                cv.put(AraContract.SessionEntry.VERSION_SENT_TO_SERVER, 0);

                contentResolver.update(AraContract.SessionEntry.CONTENT_URI,
                        cv,
                        AraContract.SessionEntry.LUID + "="
                                + sessionLuid,
                        null);
            }
        }

        c.close();
    }

    /**
     * Keeps only the sessions whose version differs from the version last sent; for example,
     * version 3 with 2 sent is included, while 3 with 3 is not. When no session qualifies it
     * returns null rather than an empty list, so callers must check for null.
     */
    public static ArrayList<SyncRequestRecommendationSession> buildSyncRequestRecommendationSessions(
            ArrayList<Session> sessions) {

        ArrayList<SyncRequestRecommendationSession> recommendationSessions = new ArrayList<>();
        for (Session session : sessions) {
            if (session.version != session.versionSentToServer) {
                recommendationSessions.add(
                        createSyncRequestRecommendationSessionFromSession(session));
            }
        }

        if (recommendationSessions.size() == 0) {
            return null;
        } else {
            return recommendationSessions;
        }
    }

    /**
     * Produces one entry per recommendation, in list order.
     */
    public static ArrayList<SyncRequestSessionEntry> buildSyncRequestSessionEntriesFromRecommendations(
            ArrayList<Recommendation> recommendations) {
        ArrayList<SyncRequestSessionEntry> sessionEntries = new ArrayList<>();
        for (Recommendation recommendation : recommendations) {
            sessionEntries.add(createSessionEntryFromRecommendation(recommendation));
        }

        return sessionEntries;
    }

    /**
     * Several zero or false values become null. A specialId of 0 nulls both specialId and
     * specialRevision, so specialId 0 with revision 3 sends neither. appInstalled and appOpened
     * are sent only when true.
     */
    private static SyncRequestSessionEntry createSessionEntryFromRecommendation(
            Recommendation recommendation) {
        SyncRequestSessionEntry sessionEntry = new SyncRequestSessionEntry();
        sessionEntry.appId = recommendation.appId;
        sessionEntry.versionName = recommendation.versionName;
        sessionEntry.explanationTextIds = torequestExplanationTextIds(recommendation.explanationTextIds);
        sessionEntry.algorithmId = recommendation.algorithmId;

        sessionEntry.specialId = (recommendation.specialId == 0 ? null : recommendation.specialId);
        sessionEntry.specialRevision = (sessionEntry.specialId == null ? null : recommendation.specialRevision);

        sessionEntry.addedToQueueDate = recommendation.addedToQueueDate;

        sessionEntry.numViews = recommendation.numViews;
        sessionEntry.numInstallClicks = recommendation.numInstallClicks;
        sessionEntry.numOpenClicks = recommendation.numOpenClicks;
        sessionEntry.numDescViews = recommendation.numDescViews;

        sessionEntry.appInstalled = (recommendation.appInstalled ? true : null);
        sessionEntry.appOpened = (recommendation.appOpened ? true : null);

        return sessionEntry;
    }

    /**
     * Copies the id and revision of each explanation text into the API key type, keeping the list
     * order.
     */
    private static ArrayList<ExplanationTextPK> torequestExplanationTextIds(
            ArrayList<ExplanationText> explanationTextIds) {
        ArrayList<ExplanationTextPK> requestExplanationTextIds = new ArrayList<>();
        for (ExplanationText explanationTextId : explanationTextIds) {
            ExplanationTextPK requestExplanationTextId = new ExplanationTextPK();
            requestExplanationTextId.id = explanationTextId.id;
            requestExplanationTextId.revision = explanationTextId.revision;
            requestExplanationTextIds.add(requestExplanationTextId);
        }
        return requestExplanationTextIds;
    }

    /**
     * Builds one model per returned recommendation through ModelHelper, keeping the response
     * order.
     */
    public static ArrayList<Recommendation> getQueueFromResponse(SyncResponse response) {
        ArrayList<Recommendation> queue = new ArrayList<>();

        for (SyncResponseRecommendation r : response.recommendations) {
            Recommendation recommendation = ModelHelper.createRecommendation(r);
            queue.add(recommendation);
        }

        return queue;
    }

    /**
     * Copies each explanation's fields into a model object. iconUrls60dp is assigned by reference,
     * so the model and the response share that object.
     */
    public static ArrayList<RecommendationExplanation> modelOfExplanations(
            ArrayList<SyncResponseRecommendationExplanation> recommendationExplanations) {
        ArrayList<RecommendationExplanation> model = new ArrayList<>();
        for (SyncResponseRecommendationExplanation explanation : recommendationExplanations) {
            RecommendationExplanation modelExplanation = new RecommendationExplanation();
            modelExplanation.id = explanation.id;
            modelExplanation.revision = explanation.revision;
            modelExplanation.text = explanation.text;
            modelExplanation.iconUrls60dp = explanation.iconUrls60dp;
            model.add(modelExplanation);
        }
        return model;
    }
}
