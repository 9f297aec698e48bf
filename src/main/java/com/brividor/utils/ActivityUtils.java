/*
 * Starts activities from an Activity, with or without a result, and plays the same
 * right-slide-enter, left-slide-exit transition after each launch. The overloads differ only in
 * how they add extras. Single values and parcelable lists go under the key "flag", while a Bundle
 * is merged in key by key. Every method does nothing when activity is null.
 */
package com.brividor.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.brividor.R;

import java.util.ArrayList;

/**
 * @function：启动器
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, cls));
            // overridePendingTransition must come right after startActivity to apply to this
            // launch.
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, int flag) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // The int, String and Parcelable overloads all use the same key "flag", so the
            // receiving activity must know which type was sent and read it with the matching
            // getter.
            intent.putExtra("flag", flag);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, String flag) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("flag", flag);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // putExtras copies every key of the bundle into the intent's extras.
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, Parcelable parcelable) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // Unlike the list overload, this stores a single parcelable extra under "flag".
            intent.putExtra("flag", parcelable);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        if (activity != null) {
            // requestCode comes back in the caller's onActivityResult, which is where the result
            // is matched to this launch.
            activity.startActivityForResult(new Intent(activity, cls), requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, ArrayList<? extends Parcelable> value, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // The receiver reads this list back with getParcelableArrayListExtra under the key
            // "flag".
            intent.putParcelableArrayListExtra("flag", value);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int flag, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("flag", flag);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, String flag, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("flag", flag);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int flag, Bundle bundle, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            // flag is put before the bundle is merged. If the bundle also holds a "flag" key, its
            // value replaces this int.
            intent.putExtra("flag", flag);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_slide_enter_anim, R.anim.left_slide_exit_anim);
        }
    }
}
