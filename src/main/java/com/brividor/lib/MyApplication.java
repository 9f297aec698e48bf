/*
 * Application subclass that, at process start, keeps the application context in a static field,
 * sets up FileUtils storage, installs a Picasso instance that caches under FileUtils.imagePath,
 * and starts JPush.
 */
package com.brividor.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.brividor.utils.FileUtils;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public static Context mContext;
	public static List<Activity> sActivities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		FileUtils.initSDCard(getApplicationContext());

		Picasso picasso = new Picasso.Builder(this)
				.downloader(new OkHttpDownloader(new File(FileUtils.imagePath)))
				.build();
		// Picasso throws if its singleton already exists, so this must run before any other code
		// obtains Picasso.
		Picasso.setSingletonInstance(picasso);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
	}
}
