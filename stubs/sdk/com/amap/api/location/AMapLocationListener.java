// Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api.location); see
// AMapLocationClient for why the SDK is replaced.
package com.amap.api.location;

/**
 * Receives each location result on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
