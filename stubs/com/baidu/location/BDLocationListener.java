/*
 * Stand-in for the device location service: the listener of a client (LocationClient).
 */
package com.baidu.location;

/** Receives locations on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
