/*
 * Binds SettingsActivity's two notification switches to their views by id through Butter Knife's
 * finder, and sets both fields back to null on reset.
 */
package com.ralneza.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.ralneza.R;

// Generated code from Butter Knife. Do not modify!
public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ralneza.ui.SettingsActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field description is used in
    // the error message.
    view = finder.findRequiredView(source, R.id.switcher, "field 'mNotificationsSwitch'");
    target.mNotificationsSwitch = (android.widget.Switch) view;
    view = finder.findRequiredView(source, R.id.ongoing_switcher, "field 'mOngoingNotificationSwitch'");
    target.mOngoingNotificationSwitch = (android.widget.Switch) view;
  }

  public static void reset(com.ralneza.ui.SettingsActivity target) {
    target.mNotificationsSwitch = null;
    target.mOngoingNotificationSwitch = null;
  }
}
