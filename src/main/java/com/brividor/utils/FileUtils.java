package com.brividor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
            // An existing directory is used as is. If it cannot be created, the internal folder is
            // used.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
            // The result of mkdirs is not checked here, and imagePath is set either way.
            dir.mkdirs();
        }
        // Ends with a separator so callers can append a file name directly.
        imagePath = dir.getAbsolutePath() + File.separator;
    }

    /** Writes the stream to the file and closes both. */
    public static void copy(InputStream in, File file) throws IOException {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The output is closed before the input, and the input is closed even if opening
                // or writing the file fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
