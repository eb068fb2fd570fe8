/*
 * Stand-in for the device location service under its hidden name: the client's options.
 * The stand-in client answers each request once from the last known position, so these are only kept.
 */
package com.baidu.location;

/** Location options. */
public class j {
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;

    /** Use GPS. */
    public void a(boolean openGps) {
        this.openGps = openGps;
    }

    /** Address type ("all" asks for the city). */
    public void b(String addrType) {
        this.addrType = addrType;
    }

    /** Coordinate type. */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Scan span in ms. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Disable the cache. */
    public void c(boolean disableCache) {
        this.disableCache = disableCache;
    }

    /** Number of points of interest. */
    public void b(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    /** Distance of points of interest. */
    public void a(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    /** Extra information on points of interest. */
    public void b(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
