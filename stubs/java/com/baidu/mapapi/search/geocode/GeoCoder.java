/*
 * Stand-in for Baidu's geocoding search (not served by any registry): reverse geocoding hands on
 * to the android.location.Geocoder that SDKInitializer made.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Reports the address found at the option's location, or null when none is found. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = null;
        try {
            List<Address> found = SDKInitializer.getGeocoder()
                    .getFromLocation(option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    text.append(address.getAddressLine(i));
                }
                result = new ReverseGeoCodeResult(text.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }
}
