// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location); see
// AMapLocationClient for why the SDK is replaced.
package com.amap.api.location;

/**
 * Settings of an AMapLocationClient. Setters return the option, as in the SDK.
 */
public class AMapLocationClientOption {

    /** The mode the app asks for, in the SDK's spelling: GPS, then network. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean needAddress = true;
    boolean onceLocation = false;
    boolean mockEnable = false;
    long interval = 2000;

    /** Accepted for the SDK's sake: its one mode is the stand-in's only way. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** Whether the city is looked up for each fix. */
    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    /** true: one result only; false: a result every interval until stopLocation. */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /**
     * Accepted for the SDK's sake: the stand-in reads the device's fixes and scans no Wi-Fi itself.
     */
    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    /** Whether fixes from a mock location provider are accepted. */
    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }

    /** Milliseconds between results when not onceLocation. */
    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }
}
