// Stand-in for the JPush push SDK's client (cn.jpush.android.api.JPushInterface), which no
// registry serves. It keeps what the app hands it on this device and talks to no push server, so
// no message is ever delivered. Only the members the app calls, plus getters for tests.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Push client: init once from the Application, report activity resume/pause, and register the
 * user's alias and tags.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebug;
    private static String sAlias;
    private static Set<String> sTags;

    /** Turns the client's debug log on or off; call it before init. */
    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    /** The SDK counts a page as shown from here on. */
    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    /** The SDK counts a page as left from here on. */
    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    /**
     * Keeps the alias and tags (null leaves the current value, as in the SDK) and answers the
     * callback with 0 (success) later on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (alias != null) {
            sAlias = alias;
        }
        if (tags != null) {
            sTags = tags;
        }
        log("setAliasAndTags alias=" + sAlias + " tags=" + sTags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always 0 here, while the SDK passes a nonzero code when setting the alias or
                    // tags fails.
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return sAlias;
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
