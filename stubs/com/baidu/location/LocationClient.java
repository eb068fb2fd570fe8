/*
 * Stand-in for the device location service: the location client.
 * It hands on to Android's own LocationManager (the last known position of any provider) and turns
 * the position into a city with android.location.Geocoder where one is present; without a position
 * or a city the listener gets a result with no city. Listeners are called on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/** Location client. */
public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Registers the listener. */
    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /** Sets the options. */
    public void setLocOption(LocationClientOption option) {
        // Only stored: nothing here reads the option, so a scan span never brings repeated results
        // as in the Baidu SDK; each result needs its own requestLocation.
        this.option = option;
    }

    /** Starts the client. */
    public void start() {
        // Only sets the flag; unlike the Baidu SDK, starting seeks no location, and results come
        // only from requestLocation.
        started = true;
    }

    /** Whether the client is started. */
    public boolean isStarted() {
        return started;
    }

    /** Stops the client: later results are dropped. */
    public void stop() {
        started = false;
    }

    /** Requests one location; the answer reaches the listener on the main thread. */
    public void requestLocation() {
        new Thread(new Runnable() {
            public void run() {
                final BDLocation result = locate();
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (started && listener != null) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }, "location").start();
    }

    private BDLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException ex) {
            best = null;
        }
        if (best == null) {
            return null;
        }
        return new BDLocation(best.getLatitude(), best.getLongitude(), cityOf(best));
    }

    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                String city = addresses.get(0).getLocality();
                return city == null || city.length() == 0 ? null : city;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }
}
