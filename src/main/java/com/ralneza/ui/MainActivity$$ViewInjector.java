/*
 * Binds MainActivity's views by id. The terms container goes into mTermsContainer, and clicks on
 * the accept and reject buttons go to onTermsAccepted and onTermsReject. reset clears the stored
 * view reference again.
 */
package com.ralneza.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralneza.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted description names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.terms_container, "field 'mTermsContainer'");
    target.mTermsContainer = view;
    view = finder.findRequiredView(source, R.id.accept_terms_button, "method 'onTermsAccepted'");
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTermsAccepted();
        }
      });
    view = finder.findRequiredView(source, R.id.reject_terms_button, "method 'onTermsReject'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTermsReject();
        }
      });
  }

  public static void reset(MainActivity target) {
    target.mTermsContainer = null;
  }
}
