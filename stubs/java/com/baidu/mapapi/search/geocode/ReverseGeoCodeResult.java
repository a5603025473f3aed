/* Stand-in for Baidu's geocoding search: the address found at a location. */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
