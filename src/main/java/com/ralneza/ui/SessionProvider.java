package com.ralneza.ui;

import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;

/**
 * Classes implementing this interface provide a Session object
 * so that fragments can display the list of recommendations.
 */
public interface SessionProvider {
    /**
     * The fragments cast their activity to this type, so a hosting activity must implement it.
     */
    Session getSession();
    /**
     * Returns the recommendation at a given index in the session.
     */
    Recommendation getRecommendation(int position);
}
