/*
 * Maps between rows of the content provider's session and recommendation tables, the app's Session
 * and Recommendation models, and the sync request and response types. Reading goes through
 * createRecommendationFromCursor and createSession, while getSessions and
 * getSessionRecommendations run the queries and close each cursor once the loop ends. List-valued
 * columns are stored as JSON text and decoded with one shared Gson instance. Writing goes through
 * save, which tries an update first and inserts only when no session row matched, and through
 * addRecommendationToSession, which stamps a session id onto an unused queue row.
 * expireCurrentSession clears the active flag on every session row that has it set.
 */
package com.ralneza.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralneza.data.AraContract;
import com.ralneza.model.ExplanationText;
import com.ralneza.model.Recommendation;
import com.ralneza.model.RecommendationExplanation;
import com.ralneza.model.Session;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.evravio.ara.common.api.SyncRequestRecommendationQueueEntry;
import de.evravio.ara.common.api.SyncResponseRecommendation;

import java.util.ArrayList;

public class ModelHelper {

	private static final String LOG_TAG = ModelHelper.class.getName();

	/**
	 * One Gson instance is shared by all the static methods, and every JSON column read in this
	 * class is decoded through it.
	 */
	private static final Gson sGson = new Gson();

	/**
	 * Reads the recommendation columns from the cursor's current row. The caller positions the
	 * cursor and keeps ownership of it, because nothing here moves or closes it.
	 */
	public static Recommendation createRecommendationFromCursor(Cursor cursor)
	{
		Recommendation recommendation = new Recommendation();
		recommendation.appId = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.APP_ID));
		recommendation.title = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.TITLE));
		recommendation.versionName = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.VERSION_NAME));
		recommendation.categoryName = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.CATEGORY_NAME));
		recommendation.iconUrl120dp = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.ICON_URL));
		recommendation.description = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.DESCRIPTION));

		final String thumbUrlsText = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.THUMBNAILS));
		// The thumbnail and screenshot columns hold JSON arrays of strings. A null column gives a
		// null list, because Gson returns null for null input.
		recommendation.screenshotUrls154x164dp =sGson.fromJson(thumbUrlsText, new TypeToken<ArrayList<String>>() {}.getType());

		final String thumbUrlsMaxText = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.SCREENSHOTS));
		recommendation.screenshotUrlsMax = sGson.fromJson(thumbUrlsMaxText, new TypeToken<ArrayList<String>>() {}.getType());

		// The same explanations JSON text is decoded twice: as RecommendationExplanation objects
		// here and as ExplanationText objects for explanationTextIds below, so both fields are
		// filled from one stored column.
		final String explanationText = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.EXPLANATIONS));
		recommendation.explanations = sGson.fromJson(explanationText, new TypeToken<ArrayList<RecommendationExplanation>>() {}.getType());
		recommendation.algorithmId = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.ALGORITHM_ID));
		recommendation.explanationTextIds = sGson.fromJson(explanationText, new TypeToken<ArrayList<ExplanationText>>() {}.getType());
		recommendation.dominantIconColor = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.DOMINANT_COLOR));
		final String iconColors = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.ICON_COLORS));
		// Icon colors are stored as a JSON integer array; for example "[16777215,0]" decodes to an
		// int array of two elements.
		recommendation.iconColors = sGson.fromJson(iconColors, int[].class);

		int columnIndex = cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_ID);
		recommendation.specialId = cursor.getInt(columnIndex);
		// The special fields are read only when the special id is nonzero. Otherwise they keep the
		// Recommendation defaults, which matches createRecommendation mapping a missing special id
		// to 0.
		if (recommendation.specialId != 0) {
			recommendation.specialRevision = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_REVISION));
			recommendation.specialText = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_TEXT));
			recommendation.specialStartDate = cursor.getLong(cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_START_DATE));
			recommendation.specialEndDate = cursor.getLong(cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_END_DATE));
		}

		recommendation.boostedId = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.BOOSTED_ID));
		recommendation.installReferrer = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.INSTALL_REFERRER));
		recommendation.trackingUrl = cursor.getString(cursor.getColumnIndex(AraContract.RecommendationEntry.TRACKING_URL));
		recommendation.addedToQueueDate = cursor.getLong(cursor.getColumnIndex(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE));
		recommendation.numViews = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.NUM_VIEWS));
		recommendation.numDescViews = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS));
		recommendation.numInstallClicks = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.NUM_INSTALL_CLICKS));
		recommendation.numOpenClicks = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.NUM_OPEN_CLICKS));

		// Flags are stored as integers and only exactly 1 counts as true; 0 or any other value
		// reads as false.
		recommendation.appInstalled = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.INSTALLED)) == 1;
		recommendation.appOpened = cursor.getInt(cursor.getColumnIndex(AraContract.RecommendationEntry.OPENED)) == 1;

		return recommendation;
	}


	/**
	 * Builds a Session for each row of the session table in query order. Every session also
	 * triggers its own recommendation query, so n sessions cost n + 1 queries.
	 */
	public static ArrayList<Session> getSessions(ContentResolver resolver) {

		ArrayList<Session> sessions = new ArrayList<>();

		Cursor query = resolver.query(AraContract.SessionEntry.CONTENT_URI, null, null, null, null);
		while(query.moveToNext()) {
			Session session = createSession(resolver, query);
			sessions.add(session);
		}
		// The cursor is closed here after the loop, since createSession only reads the current row
		// and never closes the cursor it is given.
		query.close();

		return sessions;
	}

	/**
	 * Fills a Session from the cursor's current row, then loads its recommendations by matching
	 * the recommendation rows' session id against luid. luid must therefore be read before that
	 * lookup.
	 */
	public static Session createSession(ContentResolver resolver, Cursor cursor)
	{
		final Session session = new Session();

		session.luid = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.LUID));
		session.active = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.ACTIVE)) == 1;
		session.startDate = cursor.getLong(cursor.getColumnIndex(AraContract.SessionEntry.START_DATE));
		session.modificationDate = cursor.getLong(cursor.getColumnIndex(AraContract.SessionEntry.MODIFICATION_DATE));
		session.expirationDate = cursor.getLong(cursor.getColumnIndex(AraContract.SessionEntry.EXPIRATION_DATE));
		session.tzOffset = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.TIMEZONE_OFFSET));
		session.creatorAID = cursor.getString(cursor.getColumnIndex(AraContract.SessionEntry.CREATOR_ANDROID_ID));
		session.creatorRID = cursor.getString(cursor.getColumnIndex(AraContract.SessionEntry.CREATOR_RANDOM_ID));
		session.version = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.VERSION));
		session.versionSentToServer = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.VERSION_SENT_TO_SERVER));
		// This runs a second provider query while the outer cursor is still open and positioned.
		// The nested query has its own cursor, so the outer position is unchanged for the reads
		// that follow.
		session.recommendations = getSessionRecommendations(resolver, session.luid);
		session.groupId = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.GROUP_ID));
		session.abTestId = cursor.getInt(cursor.getColumnIndex(AraContract.SessionEntry.AB_TEST_ID));

		return session;
	}

	private static ArrayList<Recommendation> getSessionRecommendations(ContentResolver resolver, int sessionId)
	{
		final ArrayList<Recommendation> recommendations = new ArrayList<>();

		// The selection is built by concatenating the int id, so session 42 gives SESSION_LUID +
		// "=42". Every row with that luid is returned, including rows the session has already
		// used.
		final Cursor query = resolver.query(AraContract.RecommendationEntry.CONTENT_URI, null, AraContract.RecommendationEntry.SESSION_LUID + "=" + sessionId, null, null);
		while(query.moveToNext()) {
			final Recommendation recommendation = createRecommendationFromCursor(query);
			recommendations.add(recommendation);
		}
		query.close();

		return recommendations;
	}

	/**
	 * Collects the recommendations matched by SELECTION_UNUSED_RECOMMENDATIONS into sync queue
	 * entries. It reads only the projected columns, each of which createRecommendationQueueEntry
	 * looks up by name.
	 */
	public static ArrayList<SyncRequestRecommendationQueueEntry> buildSyncRequestRecommendationQueue(ContentResolver resolver)
	{
		// Any column that createRecommendationQueueEntry reads must be listed in this projection,
		// because the cursor holds only these seven columns.
		final String[] projection = {
						AraContract.RecommendationEntry.APP_ID,
						AraContract.RecommendationEntry.VERSION_NAME,
						AraContract.RecommendationEntry.EXPLANATIONS,
						AraContract.RecommendationEntry.ALGORITHM_ID,
						AraContract.RecommendationEntry.SPECIAL_ID,
						AraContract.RecommendationEntry.SPECIAL_REVISION,
						AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE,
		};

		final ArrayList<SyncRequestRecommendationQueueEntry> syncRequestRecommendationQueueEntries = new ArrayList<>();

		//query apps in queue
		final Cursor query = resolver.query(AraContract.RecommendationEntry.CONTENT_URI, projection, AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS, null, null);
		while(query.moveToNext())
		{
			final SyncRequestRecommendationQueueEntry queueEntry = createRecommendationQueueEntry(query);
			syncRequestRecommendationQueueEntries.add(queueEntry);
		}
		query.close();

		return syncRequestRecommendationQueueEntries;
	}

	/**
	 * Unlike createRecommendationFromCursor, nullable columns map to null in the boxed entry
	 * fields here rather than to 0.
	 */
	public static SyncRequestRecommendationQueueEntry createRecommendationQueueEntry(Cursor cursor)
	{
		final SyncRequestRecommendationQueueEntry queueEntry = new SyncRequestRecommendationQueueEntry();

		int index = cursor.getColumnIndex(AraContract.RecommendationEntry.APP_ID);
		queueEntry.appId = cursor.getString(index);
		index = cursor.getColumnIndex(AraContract.RecommendationEntry.VERSION_NAME);
		queueEntry.versionName = cursor.getString(index);
		index = cursor.getColumnIndex(AraContract.RecommendationEntry.EXPLANATIONS);
		final String explanationText = cursor.getString(index);
		// Only the ExplanationText view of the explanations JSON is sent in the queue entry.
		queueEntry.explanationTextIds = sGson.fromJson(explanationText, new
						TypeToken<ArrayList<ExplanationText>>() { }.getType());

		index = cursor.getColumnIndex(AraContract.RecommendationEntry.ALGORITHM_ID);
		// The isNull check keeps a missing algorithm as null; a plain getInt would produce a
		// number instead.
		queueEntry.algorithmId = cursor.isNull(index) ? null : cursor.getInt(index);
		index = cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_ID);
		// A special id of 0 is treated the same as a missing one. For example, a row with
		// SPECIAL_ID 0 and SPECIAL_REVISION 3 yields null for both fields, because the revision is
		// read only when the special id is nonnull.
		queueEntry.specialId = (cursor.isNull(index) || cursor.getInt(index) == 0)
						? null
						: cursor.getInt(index);
		if (queueEntry.specialId != null) {
			index = cursor.getColumnIndex(AraContract.RecommendationEntry.SPECIAL_REVISION);
			queueEntry.specialRevision = cursor.isNull(index)
							? null
							: cursor.getInt(index);
		}
		index = cursor.getColumnIndex(AraContract.RecommendationEntry.ADDED_TO_QUEUE_DATE);
		queueEntry.addedToQueueDate = cursor.getLong(index);

		return queueEntry;
	}

	/**
	 * Save the session and recommendations in the database. Inserts them when
	 * the session does not exist yet.
	 */
	public static void save(ContentResolver resolver, Session session)
	{
		Log.i(LOG_TAG, "save() - session " + session.luid);

		//updating the session
		ContentValues values = new ContentValues();
		values.put(AraContract.SessionEntry.VERSION, session.version);
		values.put(AraContract.SessionEntry.VERSION_SENT_TO_SERVER, session.versionSentToServer);
		// Only the two version fields are updated. rows is 0 only when no session row with this
		// luid exists; in that case the whole session is inserted instead. rows is kept, because
		// the recommendation loop below also depends on it.
		int rows = resolver.update(AraContract.SessionEntry.CONTENT_URI, values, AraContract.SessionEntry.LUID + "=" + session.luid, null);
		if (rows == 0)
		{
			values = DbUtility.toContentValues(session);
			resolver.insert(AraContract.SessionEntry.CONTENT_URI, values);
		}

		// Every recommendation in the session is processed, including recommendations of a session
		// that already existed, so their counters are written again.
		for(Recommendation recommendation : session.recommendations)
		{
			//remove recommendation from queue
			ContentValues valuesRec = new ContentValues();
			// The queue row gets this session's luid together with the view and click counters
			// copied from the model.
			valuesRec.put(AraContract.RecommendationEntry.SESSION_LUID, session.luid);

			valuesRec.put(AraContract.RecommendationEntry.NUM_VIEWS, recommendation.numViews);
			valuesRec.put(AraContract.RecommendationEntry.NUM_DESCRIPTION_VIEWS, recommendation.numDescViews);
			valuesRec.put(AraContract.RecommendationEntry.NUM_INSTALL_CLICKS, recommendation.numInstallClicks);
			valuesRec.put(AraContract.RecommendationEntry.NUM_OPEN_CLICKS, recommendation.numOpenClicks);


			// The appId is passed as a bound argument. recRows counts how many unused queue rows
			// with that appId were claimed by this session.
			int recRows = resolver.update(AraContract.RecommendationEntry.CONTENT_URI, valuesRec, AraContract.RecommendationEntry.APP_ID + "=? AND " + AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS, new String[] {recommendation.appId});

			// A recommendation is inserted only when the session itself was just inserted and the
			// recommendation was not moved out of the queue above, so it is stored once.
			if (rows == 0 && recRows == 0)
			{
				// The session luid is put after toContentValues, so this value replaces any
				// session id that toContentValues may have set.
				valuesRec = DbUtility.toContentValues(recommendation);
				valuesRec.put(AraContract.RecommendationEntry.SESSION_LUID, session.luid);
				resolver.insert(AraContract.RecommendationEntry.CONTENT_URI, valuesRec);
			}
		}
	}

	/**
	 * Converts a server recommendation into the model. Boxed numeric fields that are null become
	 * 0; for example, a null specialId gives 0, which the cursor reader treats as no special and
	 * skips the other special columns.
	 */
	public static Recommendation createRecommendation(SyncResponseRecommendation syncResponseRecommendation)
	{
		final Recommendation recommend = new Recommendation();

		recommend.appId = syncResponseRecommendation.appId;
		recommend.title = syncResponseRecommendation.title;
		recommend.versionName = syncResponseRecommendation.versionName;
		recommend.categoryName = syncResponseRecommendation.categoryName;
		recommend.iconUrl120dp = syncResponseRecommendation.iconUrl120dp;
		recommend.dominantIconColor = syncResponseRecommendation.dominantIconColor == null ? 0 : syncResponseRecommendation.dominantIconColor;
		recommend.iconColors = syncResponseRecommendation.iconColors;
		recommend.description = syncResponseRecommendation.description;
		recommend.screenshotUrls154x164dp = syncResponseRecommendation.screenshotUrls154x164dp;
		recommend.screenshotUrlsMax = syncResponseRecommendation.screenshotUrlsMax;
		// Explanations are converted by IOUtility.modelOfExplanations. explanationTextIds is not
		// set in this method, and the view and click counters keep their defaults.
		recommend.explanations = IOUtility.modelOfExplanations(syncResponseRecommendation.explanations);
		recommend.algorithmId = syncResponseRecommendation.algorithmId == null ? 0 : syncResponseRecommendation.algorithmId;
		recommend.specialId = syncResponseRecommendation.specialId == null ? 0 : syncResponseRecommendation.specialId;
		recommend.specialRevision = syncResponseRecommendation.specialRevision  == null ? 0 : syncResponseRecommendation.specialRevision;
		recommend.specialText = syncResponseRecommendation.specialText;
		recommend.specialStartDate = syncResponseRecommendation.specialStartDate  == null ? 0 : syncResponseRecommendation.specialStartDate;
		recommend.specialEndDate = syncResponseRecommendation.specialEndDate  == null ? 0 : syncResponseRecommendation.specialEndDate;
		recommend.installReferrer = syncResponseRecommendation.installReferrer;
		recommend.trackingUrl = syncResponseRecommendation.trackingUrl;
		recommend.boostedId = syncResponseRecommendation.boostedId  == null ? 0 : syncResponseRecommendation.boostedId;

		return recommend;
	}

	/**
	 * The number of updated rows is not returned, so the caller gets no signal when no unused row
	 * for appId exists.
	 */
	public static void addRecommendationToSession(Context context, String appId, long sessionId) {
        ContentValues values = new ContentValues();
        values.put(AraContract.RecommendationEntry.SESSION_LUID, sessionId);
        // Only the queued row of that appId is attached; rows of earlier sessions keep theirs.
        context.getContentResolver().update(AraContract.RecommendationEntry.CONTENT_URI, values, AraContract.RecommendationEntry.APP_ID + "=? AND " + AraContract.RecommendationEntry.SELECTION_UNUSED_RECOMMENDATIONS, new String[] {String.valueOf(appId)});
	}

	public static void expireCurrentSession(Context context) {
        Log.i(LOG_TAG, "expireCurrentSession");

        // The expired recommendations are saved first, while the session row still has ACTIVE set
        // to 1; the deactivation below happens only after that call returns.
        DbUtility.saveExpiredRecommendations(context);

        //deactivate the active session
        ContentValues content = new ContentValues();
        content.put(AraContract.SessionEntry.ACTIVE, false);
        // Every row with ACTIVE=1 is cleared, not just one. After this call no session is marked
        // active until a new one is saved.
        context.getContentResolver().update(AraContract.SessionEntry.CONTENT_URI, content, AraContract.SessionEntry.ACTIVE + "=1", null);
    }
}
