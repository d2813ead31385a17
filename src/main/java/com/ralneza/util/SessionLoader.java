package com.ralneza.util;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.ralneza.PacoApplication;
import com.ralneza.data.AraContract;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;

import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

/**
 * Either loads the active session or, when CREATE_SESSION_KEY is present in args, builds a fresh
 * session from the queue.
 */
public class SessionLoader extends AsyncTaskLoader<Session> {

	private static final String LOG_TAG = SessionLoader.class.getName();

	private Session mSession;
	private boolean mHaveResult;
	private final Bundle mArgs;

	public static final String CREATE_SESSION_KEY = "createSession";



	public SessionLoader(Context context, Bundle args) {
        super(context);
		mArgs = args;
    }

	/**
	 * This is where the bulk of our work is done.  This function is
	 * called in a background thread and should generate a new set of
	 * data to be published by the loader.
	 */
	@Override public Session loadInBackground()
	{
		Session session = null;

		if (mArgs != null && mArgs.containsKey(CREATE_SESSION_KEY))
		{
			Log.i(LOG_TAG, "loadInBackground() CREATE_SESSION_KEY");
			try {
				session = createNewSession(getContext());
				mHaveResult = true;
			} catch (NotEnoughAppsInQueueException e) {
				// mHaveResult stays false on failure, so the next onStartLoading forces a new
				// load.
				mHaveResult = false;
				e.printStackTrace();
			}
		}
		else {
			session = getCurrentSession();
			mHaveResult = true;
		}
		mSession = session;
		return session;
	}


    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading()
    {
		if (mHaveResult) {
			// If we already have a result, deliver it immediately.
			deliverResult(mSession);
		}
		else {
			forceLoad();
		}
    }



	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override protected void onReset() {
		super.onReset();

		// Ensure the loader is stopped
		onStopLoading();

		if (mSession != null)
		{
			// At this point we can release the resources associated with 'mSession'.
			mSession = null;
			mHaveResult = false;
		}
	}


	private Session getCurrentSession()
	{
		Log.i(LOG_TAG, "getCurrentSession");

		Session session = null;

		final Context context = getContext();

		final Cursor query = context.getContentResolver().query(AraContract.SessionEntry.CONTENT_URI, null, AraContract.SessionEntry.ACTIVE + "=1", null, null);

		if(query.moveToFirst()) {
			session = ModelHelper.createSession(context.getContentResolver(), query);

			//check if the session has expired.
			if (session.expirationDate < System.currentTimeMillis()/1000){
				session.active = false;
				ModelHelper.expireCurrentSession(context);
            }
			session.jsonShortcutApp = de.evravio.ara.common.util.Utility.getSessionShortcutApp(context);
		}
		query.close();

		return session;
	}


	/**
	 * Needs at least five usable queue entries. Installed apps and specials outside their active
	 * date window are skipped.
	 */
	private Session createSessionFromQueue(
					ArrayList<Recommendation> queue,
					int sessionId,
					long sessionLengthInSeconds,
					String randomId,
					int groupId,
					int abTestId) throws NotEnoughAppsInQueueException {
		Log.i(LOG_TAG, "createSessionFromQueue");

		final Context context = getContext();

		//take the first 5 recommendations that are available from the queue.
		final int queueSize = queue.size();
		if (queueSize < PacoApplication.APPS_PER_SESSION)
			throw new NotEnoughAppsInQueueException();

		final Session session = new Session();
		// The luid is the last session id plus a random offset from 0 to 1999.
		session.luid = (int)(Math.random() * 2000) + sessionId;
		session.active = true;
		session.startDate = System.currentTimeMillis() / 1000;
		session.modificationDate = session.startDate;
		session.expirationDate = session.startDate + sessionLengthInSeconds;
		// getOffset takes milliseconds and returns milliseconds, so the offset is stored in
		// seconds.
		session.tzOffset = TimeZone.getDefault().getOffset(session.startDate * 1000) / 1000;
		session.creatorAID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		session.creatorRID = randomId;
		session.version = 1; //new sessions are version 1
		session.versionSentToServer = 0;
		session.abTestId = abTestId;
		session.groupId = groupId;
		session.recommendations = new ArrayList<>();

		int size = 0;
		int n = 0;
		ArrayList<Recommendation> specials = new ArrayList<>();
		while(size < PacoApplication.APPS_PER_SESSION && n < queueSize)
		{
			Recommendation recommendation = queue.get(n);
			final boolean installed = de.evravio.ara.common.util.Utility.isAppInstalled(context, recommendation.appId);
			if (installed)
			{
				//check if app is installed. If installed then it is not valid for this session.
				n += 1;
				continue;

			}

			final long currentTimestamp = System.currentTimeMillis() / 1000;
			if (recommendation.specialId != 0)
			{
				if (recommendation.specialStartDate > currentTimestamp
								|| recommendation.specialEndDate < currentTimestamp)
				{
					n += 1; // skip specials outside their active period
					continue;
				}
				specials.add(recommendation);
				size += 1;
			}
			else {
				session.recommendations.add(queue.get(n));
				size += 1;
			}
			n += 1;
		}

		// Reached when skipped entries left fewer than five usable recommendations.
		if (size != PacoApplication.APPS_PER_SESSION)
			throw new NotEnoughAppsInQueueException();

		final Random random = new Random();
		for(Recommendation recommendation : specials)
		{
			// The position can exceed the current list size, in which case the special is appended
			// at the end instead of inserted.
			int randomPosition = random.nextInt(PacoApplication.APPS_PER_SESSION);
			if (randomPosition > session.recommendations.size())
				session.recommendations.add(recommendation);
			else
			{
				session.recommendations.add(randomPosition, recommendation);
			}
		}

		return session;
	}

	private Session createNewSession(Context context) throws NotEnoughAppsInQueueException {
		Log.i(LOG_TAG, "createNewSession");

		//create new session
		final String randomId = Utility.getInstallationId(context);
		final int sessionLengthInSeconds = Utility.getSessionLength(context);

		final ArrayList<Recommendation> queue = DbUtility.getRecommendationsFromQueue(context.getContentResolver());
		final int lastSessionId = DbUtility.getLastSessionId(context.getContentResolver());
		final int groupId = Utility.getGroupId(context);
		final int abTestId = Utility.getAbTestId(context);

		final Session session = createSessionFromQueue(queue, lastSessionId,
						sessionLengthInSeconds, randomId, groupId, abTestId);

		//expire current session, once there is a new one to take its place
		ModelHelper.expireCurrentSession(context);

		//save session in db
		ModelHelper.save(context.getContentResolver(), session);

		// The new session's dates and id are also kept in default preferences.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, session.expirationDate)
                .putLong(PacoApplication.KEY_PREF_SESSION_START_DATE, session.startDate)
                .putInt(PacoApplication.KEY_PREF_SESSION_ID, session.luid).apply();

		session.jsonShortcutApp = de.evravio.ara.common.util.Utility.getShortcutApp(context);
		de.evravio.ara.common.util.Utility.setSessionShortcutApp(context, session.jsonShortcutApp);

		return session;
	}

	/**
	 * Extends Throwable rather than Exception, so catch (Exception) does not catch it.
	 */
	public static class NotEnoughAppsInQueueException extends Throwable {
	}
}
