// Stand-in for the AMap location SDK: the AMap service is absent here, so a location request is answered
// at once with the platform's last known fix (GPS or network provider, the newer one) from LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void onDestroy() {
        listener = null;
    }

    public void startLocation() {
        if (listener == null) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (RuntimeException e) { // no location permission or no such provider
                fix = null;
            }
            if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
        }
        listener.onLocationChanged(best != null ? new AMapLocation(best)
                : new AMapLocation(AMapLocation.ERROR_NO_FIX, "没有可用的定位"));
    }
}
