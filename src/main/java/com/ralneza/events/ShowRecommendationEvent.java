/*
 * Event carrying a list position, held in a final field so it is fixed once constructed.
 */
package com.ralneza.events;

public class ShowRecommendationEvent {
    public final int position;

    public ShowRecommendationEvent(int position) {
        this.position = position;
    }
}
