/*
 * Collects flags describing how an install was reached and converts them to a JSON object whose
 * keys are display labels.
 */
package com.ralneza.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallContext {
    public String appName;
    public boolean openedScreenshots;
    public boolean openedDescription;
    public boolean fromSummary;
    public boolean isSpecial;
    public boolean isPromoted;
    public boolean isBoosted;

    public JSONObject toMixpanelProps() throws JSONException {
        JSONObject object = new JSONObject();
        // In org.json, put with a null value removes the key, so JSONObject.NULL is used to keep
        // "Name" present as a JSON null.
        object.put("Name", appName == null ? JSONObject.NULL : appName);
        object.put("Screenshots", openedScreenshots);
        object.put("Description", openedDescription);
        object.put("Summary screen", fromSummary);
        object.put("special", isSpecial);
        object.put("promoted", isPromoted);
        object.put("boosted", isBoosted);
        return object;
    }
}
