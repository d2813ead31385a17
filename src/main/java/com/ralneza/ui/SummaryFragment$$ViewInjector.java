/*
 * Binds SummaryFragment's views and click handlers through ButterKnife: inject looks up each
 * required view by id in the source, casts it to the field's type and stores it in the target, and
 * reset clears those fields again.
 */
package com.ralneza.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralneza.R;

public class SummaryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ralneza.ui.SummaryFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.suggestions, "field 'mRecommendationsGrid'");
    target.mRecommendationsGrid = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.timer, "field 'mTimerTextView'");
    target.mTimerTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.countdown_timer_container, "field 'mCountdownTimerContainer'");
    target.mCountdownTimerContainer = view;
    view = finder.findRequiredView(source, R.id.new_apps_available_container, "field 'mNewAppsAvailable'");
    target.mNewAppsAvailable = view;
    view = finder.findRequiredView(source, R.id.improve_button, "field 'mImproveButton' and method 'improveButtonClicked'");
    target.mImproveButton = (Button) view;
    // DebouncingOnClickListener forwards the click to the target method and drops clicks that
    // follow one another too quickly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.improveButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.shorten_time_button, "field 'mShortenTimeButton' and method 'shortenTimeButtonClicked'");
    target.mShortenTimeButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.shortenTimeButtonClicked();
        }
      });
    // This button gets a click handler but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.load_new_apps_btn, "method 'loadNewAppsButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.loadNewAppsButtonClicked();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners stay on the views.
   */
  public static void reset(com.ralneza.ui.SummaryFragment target) {
    target.mRecommendationsGrid = null;
    target.mTimerTextView = null;
    target.mCountdownTimerContainer = null;
    target.mNewAppsAvailable = null;
    target.mImproveButton = null;
    target.mShortenTimeButton = null;
  }
}
