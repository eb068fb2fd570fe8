/*
 * Stand-in for the device location service: the client's options.
 * The stand-in client answers each request once from the last known position, so these are only kept.
 */
package com.baidu.location;

/** Location options. */
public class LocationClientOption {
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    boolean disableCache;
    int poiNumber;
    float poiDistance;
    boolean poiExtraInfo;

    /** Use GPS. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Address type ("all" asks for the city). */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** Coordinate type. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Scan span in ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Disable the cache. */
    public void disableCache(boolean disableCache) {
        this.disableCache = disableCache;
    }

    /** Number of points of interest. */
    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    /** Distance of points of interest. */
    public void setPoiDistance(float poiDistance) {
        this.poiDistance = poiDistance;
    }

    /** Extra information on points of interest. */
    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }
}
