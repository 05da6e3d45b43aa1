// Stand-in for the Baidu location SDK's LocationClient. There is no GPS or network positioning here: the fix is the
// one set by the system properties location.lat, location.lon (decimal degrees) and location.city. start() (when
// stopped) and requestLocation() (when started) deliver that fix to the registered listeners on the main thread;
// when location.lat or location.lon is unset nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            deliverFix();
        }
    }

    public void stop() {
        started = false;
    }

    /** 0 when the request was made, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverFix();
        return 0;
    }

    private void deliverFix() {
        String lat = System.getProperty("location.lat");
        String lon = System.getProperty("location.lon");
        if (lat == null || lon == null) {
            return;
        }
        final BDLocation location = new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(lat),
                Double.parseDouble(lon), System.getProperty("location.city"));
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
