/* Stand-in for Baidu's geocoding search: a forward geocoding result, which nothing asks for. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
