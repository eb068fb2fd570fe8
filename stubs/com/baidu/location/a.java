/*
 * Stand-in for the device location service under its hidden name: one location result.
 * Filled by the client (e) from Android's own LocationManager and Geocoder.
 */
package com.baidu.location;

/** A location: latitude, longitude and the city it lies in. */
public class a {
    private final double latitude;
    private final double longitude;
    private final String city;

    a(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** Latitude. */
    public double a() {
        return latitude;
    }

    /** Longitude. */
    public double b() {
        return longitude;
    }

    /** City name as the geocoder gives it (e.g. "北京市"), or null when unknown. */
    public String e() {
        return city;
    }
}
