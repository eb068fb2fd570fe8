/*
 * Stand-in for the device location service under its hidden name: the listener of a client (e).
 */
package com.baidu.location;

/** Receives locations on the main thread. */
public interface c {
    void onReceiveLocation(a location);

    void onReceivePoi(a location);
}
