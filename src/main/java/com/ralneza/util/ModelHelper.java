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

/**
 * Maps between content-provider cursors, sync payloads and the model objects for sessions and
 * recommendations.
 */
public class ModelHelper {

	private static final String LOG_TAG = ModelHelper.class.getName();

	/**
	 * One shared Gson instance handles every JSON column read here.
	 */
	private static final Gson sGson = new Gson();

	/**
	 * Expects a cursor already positioned on a recommendation row. List and color columns hold
	 * JSON text, which is parsed back into objects.
	 */
	public static Recommendation createRecommendationFromCursor(Cursor cursor)
	{
		Recommendation recommendation = new Recommendation();
		recommendation.appId = cursor.getString(cursor.getColumnIndex("appId"));
		recommendation.title = cursor.getString(cursor.getColumnIndex("title"));
		recommendation.versionName = cursor.getString(cursor.getColumnIndex("versionName"));
		recommendation.categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
		// The "iconUrl" column holds the 120dp icon URL.
		recommendation.iconUrl120dp = cursor.getString(cursor.getColumnIndex("iconUrl"));
		recommendation.description = cursor.getString(cursor.getColumnIndex("description"));

		final String thumbUrlsText = cursor.getString(cursor.getColumnIndex("thumbnails"));
		recommendation.screenshotUrls154x164dp =sGson.fromJson(thumbUrlsText, new TypeToken<ArrayList<String>>() {}.getType());

		final String thumbUrlsMaxText = cursor.getString(cursor.getColumnIndex("screenshots"));
		recommendation.screenshotUrlsMax = sGson.fromJson(thumbUrlsMaxText, new TypeToken<ArrayList<String>>() {}.getType());

		// The "explanations" JSON is parsed twice, once into explanations and once into
		// explanation text ids, so both fields come from the same column.
		final String explanationText = cursor.getString(cursor.getColumnIndex("explanations"));
		recommendation.explanations = sGson.fromJson(explanationText, new TypeToken<ArrayList<RecommendationExplanation>>() {}.getType());
		recommendation.algorithmId = cursor.getInt(cursor.getColumnIndex("algorithmId"));
		recommendation.explanationTextIds = sGson.fromJson(explanationText, new TypeToken<ArrayList<ExplanationText>>() {}.getType());
		recommendation.dominantIconColor = cursor.getInt(cursor.getColumnIndex("dominantColor"));
		final String iconColors = cursor.getString(cursor.getColumnIndex("iconColours"));
		recommendation.iconColors = sGson.fromJson(iconColors, int[].class);

		// A specialId of 0 means no special, so the special columns are read only when it is
		// nonzero and stay at their defaults otherwise.
		int columnIndex = cursor.getColumnIndex("specialId");
		recommendation.specialId = cursor.getInt(columnIndex);
		if (recommendation.specialId != 0) {
			recommendation.specialRevision = cursor.getInt(cursor.getColumnIndex("specialRevision"));
			recommendation.specialText = cursor.getString(cursor.getColumnIndex("specialText"));
			recommendation.specialStartDate = cursor.getLong(cursor.getColumnIndex("specialStartDate"));
			recommendation.specialEndDate = cursor.getLong(cursor.getColumnIndex("specialEndDate"));
		}

		recommendation.boostedId = cursor.getInt(cursor.getColumnIndex("boostedId"));
		recommendation.installReferrer = cursor.getString(cursor.getColumnIndex("installReferrer"));
		recommendation.trackingUrl = cursor.getString(cursor.getColumnIndex("trackingUrl"));
		recommendation.addedToQueueDate = cursor.getLong(cursor.getColumnIndex("addedToQueueDate"));
		recommendation.numViews = cursor.getInt(cursor.getColumnIndex("numViews"));
		recommendation.numDescViews = cursor.getInt(cursor.getColumnIndex("numDescViews"));
		recommendation.numInstallClicks = cursor.getInt(cursor.getColumnIndex("numInstallClicks"));
		recommendation.numOpenClicks = cursor.getInt(cursor.getColumnIndex("numOpenClicks"));

		// Flags are stored as integers, and only the value 1 counts as true.
		recommendation.appInstalled = cursor.getInt(cursor.getColumnIndex("installed")) == 1;
		recommendation.appOpened = cursor.getInt(cursor.getColumnIndex("opened")) == 1;

		return recommendation;
	}


	/**
	 * Loads every stored session, each with its recommendations attached. This runs one extra
	 * query per session.
	 */
	public static ArrayList<Session> getSessions(ContentResolver resolver) {

		ArrayList<Session> sessions = new ArrayList<>();

		Cursor query = resolver.query(AraContract.SessionEntry.CONTENT_URI, null, null, null, null);
		while(query.moveToNext()) {
			Session session = createSession(resolver, query);
			sessions.add(session);
		}
		query.close();

		return sessions;
	}

	/**
	 * Reads the session at the cursor's current row and loads the recommendations whose
	 * sessionLuid matches its luid.
	 */
	public static Session createSession(ContentResolver resolver, Cursor cursor)
	{
		final Session session = new Session();

		session.luid = cursor.getInt(cursor.getColumnIndex("luid"));
		session.active = cursor.getInt(cursor.getColumnIndex("active")) == 1;
		session.startDate = cursor.getLong(cursor.getColumnIndex("startDate"));
		session.modificationDate = cursor.getLong(cursor.getColumnIndex("modificationDate"));
		session.expirationDate = cursor.getLong(cursor.getColumnIndex("expirationDate"));
		session.tzOffset = cursor.getInt(cursor.getColumnIndex("timezoneOffset"));
		session.creatorAID = cursor.getString(cursor.getColumnIndex("creatorAndroidId"));
		session.creatorRID = cursor.getString(cursor.getColumnIndex("creatorRandomId"));
		session.version = cursor.getInt(cursor.getColumnIndex("version"));
		session.versionSentToServer = cursor.getInt(cursor.getColumnIndex("versionSentToServer"));
		session.recommendations = getSessionRecommendations(resolver, session.luid);
		session.groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
		session.abTestId = cursor.getInt(cursor.getColumnIndex("ab_test_id"));

		return session;
	}

	/**
	 * Binds the id straight into the selection string, which works because it is an int.
	 */
	private static ArrayList<Recommendation> getSessionRecommendations(ContentResolver resolver, int sessionId)
	{
		final ArrayList<Recommendation> recommendations = new ArrayList<>();

		final Cursor query = resolver.query(AraContract.RecommendationEntry.CONTENT_URI, null, "sessionLuid=" + sessionId, null, null);
		while(query.moveToNext()) {
			final Recommendation recommendation = createRecommendationFromCursor(query);
			recommendations.add(recommendation);
		}
		query.close();

		return recommendations;
	}

	/**
	 * Builds the sync payload from the queue. Queued recommendations are the rows with no
	 * sessionLuid yet.
	 */
	public static ArrayList<SyncRequestRecommendationQueueEntry> buildSyncRequestRecommendationQueue(ContentResolver resolver)
	{
		// The projection must contain every column that createRecommendationQueueEntry reads.
		final String[] projection = {
						"appId",
						"versionName",
						"explanations",
						"algorithmId",
						"specialId",
						"specialRevision",
						"addedToQueueDate",
		};

		final ArrayList<SyncRequestRecommendationQueueEntry> syncRequestRecommendationQueueEntries = new ArrayList<>();

		//query apps in queue
		final Cursor query = resolver.query(AraContract.RecommendationEntry.CONTENT_URI, projection, "sessionLuid IS NULL", null, null);
		while(query.moveToNext())
		{
			final SyncRequestRecommendationQueueEntry queueEntry = createRecommendationQueueEntry(query);
			syncRequestRecommendationQueueEntries.add(queueEntry);
		}
		query.close();

		return syncRequestRecommendationQueueEntries;
	}

	/**
	 * Nullable database columns become null boxed values here, so the server can tell "absent"
	 * apart from 0.
	 */
	public static SyncRequestRecommendationQueueEntry createRecommendationQueueEntry(Cursor cursor)
	{
		final SyncRequestRecommendationQueueEntry queueEntry = new SyncRequestRecommendationQueueEntry();

		int index = cursor.getColumnIndex("appId");
		queueEntry.appId = cursor.getString(index);
		index = cursor.getColumnIndex("versionName");
		queueEntry.versionName = cursor.getString(index);
		index = cursor.getColumnIndex("explanations");
		final String explanationText = cursor.getString(index);
		queueEntry.explanationTextIds = sGson.fromJson(explanationText, new
						TypeToken<ArrayList<ExplanationText>>() { }.getType());

		index = cursor.getColumnIndex("algorithmId");
		queueEntry.algorithmId = cursor.isNull(index) ? null : cursor.getInt(index);
		index = cursor.getColumnIndex("specialId");
		// A stored 0 is treated the same as NULL (no special), and specialRevision is sent only
		// when a special exists.
		queueEntry.specialId = (cursor.isNull(index) || cursor.getInt(index) == 0)
						? null
						: cursor.getInt(index);
		if (queueEntry.specialId != null) {
			index = cursor.getColumnIndex("specialRevision");
			queueEntry.specialRevision = cursor.isNull(index)
							? null
							: cursor.getInt(index);
		}
		index = cursor.getColumnIndex("addedToQueueDate");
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
		values.put("version", session.version);
		values.put("versionSentToServer", session.versionSentToServer);
		// Tries an update first. If no row matched the luid, the whole session is inserted
		// instead.
		int rows = resolver.update(AraContract.SessionEntry.CONTENT_URI, values, "luid=" + session.luid, null);
		if (rows == 0)
		{
			values = DbUtility.toContentValues(session);
			resolver.insert(AraContract.SessionEntry.CONTENT_URI, values);
		}

		// Each recommendation is moved from the queue into this session by setting sessionLuid,
		// and its counters are copied over.
		for(Recommendation recommendation : session.recommendations)
		{
			//remove recommendation from queue
			ContentValues valuesRec = new ContentValues();
			valuesRec.put("sessionLuid", session.luid);

			valuesRec.put("numViews", recommendation.numViews);
			valuesRec.put("numDescViews", recommendation.numDescViews);
			valuesRec.put("numInstallClicks", recommendation.numInstallClicks);
			valuesRec.put("numOpenClicks", recommendation.numOpenClicks);


			// Only rows still in the queue match, so recommendations already assigned to a session
			// are not updated here.
			int recRows = resolver.update(AraContract.RecommendationEntry.CONTENT_URI, valuesRec, "appId=? AND sessionLuid IS NULL", new String[] {recommendation.appId});

			// A recommendation is inserted only when the session itself was just inserted and the
			// recommendation was not moved out of the queue above, so it is stored once.
			if (rows == 0 && recRows == 0)
			{
				valuesRec = DbUtility.toContentValues(recommendation);
				valuesRec.put("sessionLuid", session.luid);
				resolver.insert(AraContract.RecommendationEntry.CONTENT_URI, valuesRec);
			}
		}
	}

	/**
	 * Missing numeric fields in the sync response become 0. For specialId, 0 is what the rest of
	 * the code reads as "no special".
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

	public static void addRecommendationToSession(Context context, String appId, long sessionId) {
        ContentValues values = new ContentValues();
        values.put("sessionLuid", sessionId);
        // Only the queued row of that appId is attached; rows of earlier sessions keep theirs.
        context.getContentResolver().update(AraContract.RecommendationEntry.CONTENT_URI, values, "appId=? AND sessionLuid IS NULL", new String[] {String.valueOf(appId)});
	}

	public static void expireCurrentSession(Context context) {
        Log.i(LOG_TAG, "expireCurrentSession");

        // Expired recommendations are saved before the active flag is cleared.
        DbUtility.saveExpiredRecommendations(context);

        //deactivate the active session
        ContentValues content = new ContentValues();
        // Clears the flag on every active session. The false value is stored in the same column
        // that "active=1" tests.
        content.put("active", false);
        context.getContentResolver().update(AraContract.SessionEntry.CONTENT_URI, content, "active=1", null);
    }
}
