// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location). The served SDK
// needs the device's location service together with its vendor's cloud and never answers here.
// This one uses Android alone: the last known fix from LocationManager and the city from
// Geocoder. Only the members the app calls, plus a Geocoder hook for tests.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Locates the device off the main thread and calls the listener on the main thread.
 */
public class AMapLocationClient {

    /** AMap's error code for "no location permission or no fix". */
    public static final int ERROR_NO_FIX = 12;

    private static Geocoder sGeocoder;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            locateAsync();
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * For tests only: the Geocoder every client asks for cities (Robolectric's ShadowGeocoder
     * answers per instance); null, the default, makes a new one for each look-up.
     */
    public static void setGeocoder(Geocoder geocoder) {
        sGeocoder = geocoder;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        if (!mStarted) {
            mStarted = true;
            locateAsync();
        }
    }

    /** No result is delivered after this, not even one already being looked up. */
    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void locateAsync() {
        final AMapLocationClientOption option = mOption;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation location = locate(option);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(option, location);
                    }
                });
            }
        }).start();
    }

    private void deliver(AMapLocationClientOption option, AMapLocation location) {
        if (!mStarted) {
            return;
        }
        if (option.onceLocation) {
            mStarted = false;
        }
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
        // the listener may have stopped the client
        if (mStarted) {
            mHandler.postDelayed(mLocate, option.interval);
        }
    }

    private AMapLocation locate(AMapLocationClientOption option) {
        Location fix = lastKnownFix(option);
        if (fix == null) {
            return new AMapLocation(ERROR_NO_FIX);
        }
        String city = option.needAddress ? city(fix) : null;
        return new AMapLocation(fix, city == null ? "" : city);
    }

    private Location lastKnownFix(AMapLocationClientOption option) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (option.mockEnable || !fix.isFromMockProvider())) {
                    return fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this device
            }
        }
        return null;
    }

    /** The fix's city: locality, else sub-admin area, else admin area; null when unknown. */
    private String city(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = sGeocoder != null ? sGeocoder : new Geocoder(mContext);
            List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            if (address.getLocality() != null) {
                return address.getLocality();
            }
            return address.getSubAdminArea() != null ? address.getSubAdminArea() : address.getAdminArea();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
