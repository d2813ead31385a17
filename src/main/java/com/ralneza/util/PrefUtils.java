/*
 * Reads and writes two boolean flags in the default shared preferences. Writes use apply, so they
 * reach disk asynchronously, while reads in the same process see the new value at once.
 */
package com.ralneza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

	private static final String PREF_KILL_SWITCH = "kill";

	public static void setKillSwitchFlag(Context context, boolean flag)
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putBoolean(PREF_KILL_SWITCH, flag).apply();
	}


	public static boolean getKillSwitchFlag(Context context)
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false when the flag has never been set, while the ongoing notification flag
		// defaults to true.
		return pref.getBoolean(PREF_KILL_SWITCH, false);
	}

	/**
	 * Is the Ongoing notification enabled?
	 */
	public static boolean getOngoingNotificationEnabled(Context context)
	{
		 return PreferenceManager.getDefaultSharedPreferences(context)
			 .getBoolean("ongoing_notification", true);
	}

	/**
	 * false if Ongoing notification is not desired
	 */
	public static void setOngoingNotificationEnabled(Context context, boolean enabled)
	{
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit().putBoolean("ongoing_notification", enabled).apply();
	}
}
