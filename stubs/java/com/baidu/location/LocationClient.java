/*
 * Stand-in for Baidu's location SDK (not served by any registry): it hands on to Android's
 * LocationManager and reports each fix to the registered listeners as a BDLocation.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix keeps Android's raw coordinates, and the option's coorType is never applied,
            // unlike Baidu's client, which reports in the requested coordinate type.
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, option.scanSpan, 0, fixListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(fixListener);
    }
}
