package com.brividor.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.brividor.utils.FileUtils;
import com.brividor.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 选择图片的Activity: tapping mImageViews[i] lets the user pick a photo, which is copied to
 * picFile[i] and shown in mImageViews[i]. The request code of the pick is i.
 */
public abstract class BasePhotoActivity extends BaseActivity {
    /** Longest side of the preview bitmap; the saved file keeps the full picture. */
    private static final int PREVIEW_SIZE = 1024;

    /**
     * Slots 0..maxCount-1 are both array indices and request codes, so every array needs at least
     * maxCount entries.
     */
    protected int maxCount;
    protected int[] imageResId;
    protected ImageView[] mImageViews;
    protected String[] filenames;
    protected File[] picFile;

    /**
     * Fills maxCount and the arrays; runs right after the layout is set, so views can be found.
     */
    protected abstract void init();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // init runs before the loop, so maxCount and mImageViews are filled by the time they are
        // read.
        init();
        for (int i = 0; i < maxCount; i++) {
            final int index = i;
            mImageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickPhoto(index);
                }
            });
        }
    }

    private void pickPhoto(int index) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, index);
    }

    public void back() {
        finish();
    }

    /**
     * Request codes 0..maxCount-1 are photo picks; subclasses may override and call super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips cancelled picks, request codes outside the photo slots (results for a subclass)
        // and results with no Uri.
        if (resultCode != RESULT_OK || requestCode < 0 || requestCode >= maxCount
                || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = picFile[requestCode];
        try {
            // Overwrites this slot's file on every pick. If the copy fails, the previous preview
            // stays.
            FileUtils.copy(getContentResolver().openInputStream(uri), file);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "图片读取失败");
            return;
        }
        mImageViews[requestCode].setImageBitmap(decode(file.getPath()));
    }

    /** Decodes the file scaled down so its longest side is at most PREVIEW_SIZE; null if not an image. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until the longest side fits. For a 4000x3000 image: 4000, then
        // 2000, then 1000, so sample 4 gives 1000x750. For a non-image, outWidth is -1, the loop
        // never runs and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > PREVIEW_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
