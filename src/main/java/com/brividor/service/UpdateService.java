/*
 * Runs each request on the IntentService worker thread, one at a time in arrival order. It reads
 * the url and filename extras and saves the download under the app's external download folder, or
 * under its internal files folder when that is unavailable. It then opens the system package
 * installer on the saved file. A failed download deletes the partial file and posts a toast on the
 * main thread.
 */
package com.brividor.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brividor.utils.FileUtils;
import com.brividor.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本安装包并打开安装界面。
 * extras: "url" 安装包地址, "filename" 保存的文件名(不含.apk)
 */
public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";

    public UpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String filename = intent.getStringExtra("filename");
        // getExternalFilesDir returns null when external storage is not available, which is why
        // the internal folder is used as a fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getFilesDir();
        }
        // A null filename extra is concatenated as text, giving "null.apk".
        File file = new File(dir, filename + ".apk");
        try {
            download(url, file);
        } catch (Exception e) {
            // IOException, or IllegalArgumentException for a missing or malformed url
            Log.e(TAG, "download failed: " + url, e);
            file.delete();
            showToast("新版本下载失败");
            return;
        }
        // 安装程序需要能读到文件(内部存储的情况)
        file.setReadable(true, false);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // This flag is needed because startActivity is called from a Service context, which has no
        // task of its own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    private void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            FileUtils.copy(response.body().byteStream(), file);
        } finally {
            // Closing the body in finally releases the connection whether the copy succeeds, the
            // copy fails or the status check throws.
            response.body().close();
        }
    }

    /**
     * onHandleIntent runs on a worker thread; a Toast needs the main thread.
     */
    private void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(getApplicationContext(), msg);
            }
        });
    }
}
