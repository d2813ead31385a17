/*
 * Event recording an install click at a list position. The constructor turns raw values into
 * flags: a nonzero specialId or boostedId sets isSpecial or isBoosted, so 0 gives false and 17
 * gives true, and a non-null trackingUrl sets isPromoted.
 */
package com.ralneza.events;

public class InstallClickedEvent {
    public int position;
    public String appId;
    public boolean isSpecial;
    public boolean isBoosted;
    public boolean isPromoted;

    public InstallClickedEvent(int position,
                               String appId,
                               int specialId,
                               int boostedId,
                               String trackingUrl) {
        this.position = position;
        this.appId = appId;
        isSpecial = specialId != 0;
        isBoosted = boostedId != 0;
        isPromoted = trackingUrl != null;
    }
}
