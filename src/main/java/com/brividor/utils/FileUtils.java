package com.brividor.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件路径
 */
public class FileUtils {

    /** 图片目录（Picasso 缓存、头像），以分隔符结尾；initSDCard 之后才有值 */
    public static String imagePath;

    /**
     * Uses the app's folder on external storage, or the internal files folder when there is none
     * or it cannot be created.
     */
    public static void initSDCard(Context context) {
        File dir = null;
        File external = context.getExternalFilesDir(null);
        if (external != null) {
            dir = new File(external, "images");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
            dir.mkdirs();
        }
        imagePath = dir.getAbsolutePath() + File.separator;
    }
}
