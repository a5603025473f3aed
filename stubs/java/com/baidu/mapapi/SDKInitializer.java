/*
 * Stand-in for Baidu's map SDK: initialize keeps the application context, as the platform
 * Geocoder that GeoCoder hands on to.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

    private static Geocoder geocoder;

    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
