package com.brividor;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.brividor.api.HttpMethods;
import com.brividor.backend.Backend;
import com.brividor.bean.HttpResult;
import com.brividor.bean.LoginData;
import com.brividor.utils.UserManager;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend replacement in this JVM and a logged-out app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** HttpMethods keeps the address it was first made with, so every backend takes this port. */
    private static int port;
    /**
     * A new one each test, started in startBackend and stopped in stopBackend.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // port is 0 until the first backend has started; after that every backend is asked for
        // that same port.
        backend = Backend.start(port, null);
        port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        HttpMethods.BASE_URL = backend.baseUrl();
        // Dropping the singleton makes the next getInstance() start logged out, with no hash, city
        // or location left from an earlier test.
        setStatic(UserManager.class, "instance", null);
        // ButterKnife drops clicks until a runnable it posts has run; a test may end before that.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // MyApplication sets Picasso's singleton, which may be set once per process.
        setStatic(Picasso.class, "singleton", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Idles the main looper until the answers that arrive on it make the condition true. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A condition still false after 10 seconds fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs what the network threads have posted to the main looper; the sleep gives them
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in the way LoginActivity leaves the app: UserManager filled. */
    protected static LoginData login(String phone, String password) {
        HttpResult<LoginData> r = HttpMethods.getInstance().getRyyService()
                .login(phone, password, "38.04", "114.51").toBlocking().first();
        // Only these two fields are set here; nothing is written to preferences.
        UserManager.getInstance().loginData = r.info;
        UserManager.getInstance().hasLogin = true;
        return r.info;
    }

    /** Places the device at a point whose address is in the given city. */
    protected static void placeDevice(double lat, double lon, String city) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        Geocoder g = new Geocoder(RuntimeEnvironment.getApplication());
        // The shadow Geocoder answers every lookup with this one address, so any point falls in
        // the given city.
        shadowOf(g).setFromLocation(Collections.singletonList(a));
        AMapLocationClient.setGeocoder(g);
    }
}
