/*
 * Holds a named place and its coordinates, taken from a JSON object that nests the position under
 * geometry.location; no accessors are declared.
 */
package com.zaltatra.milai.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfo implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.milai/place_info");

    public static final String dirType = "vnd.android.cursor.dir/"
            + PlaceInfo.class.getName();
    public static final String itemType = "vnd.android.cursor.item/"
            + PlaceInfo.class.getName();

    private double lat;
    private double lng;
    private String name;
    private String vicinity;

    public PlaceInfo() {
    }

    /**
     * Descends into geometry and then location for lat and lng before reading name and vicinity at
     * the top level. Any missing level throws, so {"geometry":{}} fails at location.
     */
    public PlaceInfo(JSONObject json) throws JSONException {
        JSONObject jo = json.getJSONObject("geometry");
        jo = jo.getJSONObject("location");
        lat = jo.getDouble("lat");
        lng = jo.getDouble("lng");
        name = json.getString("name");
        vicinity = json.getString("vicinity");
    }

}
