/*
 * Stand-in for the device location service: one location result.
 * Filled by the client (LocationClient) from Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

/** A location: latitude, longitude and the city it lies in. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** Latitude. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude. */
    public double getLongitude() {
        return longitude;
    }

    /** City name as the geocoder gives it (e.g. "北京市"), or null when unknown. */
    public String getCity() {
        return city;
    }
}
