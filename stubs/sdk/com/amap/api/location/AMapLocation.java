// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location); see
// AMapLocationClient for why the SDK is replaced.
package com.amap.api.location;

import android.location.Location;

/**
 * A location result: the fix, its city, and an error code (0 means located).
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String city = "";

    /** A failed result: no fix, only the error code. */
    AMapLocation(int errorCode) {
        super("");
        this.errorCode = errorCode;
    }

    /** A successful result built from the device's fix. */
    AMapLocation(Location fix, String city) {
        super(fix);
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The city name, "" when the address is not known. */
    public String getCity() {
        return city;
    }
}
