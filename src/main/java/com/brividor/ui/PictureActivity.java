/*
 * A full-screen image viewer. The list from extra "data" feeds a ViewPager through
 * PicturePagerAdapter, which opens at extra "current" (0 if absent). Each page is a new ImageView
 * filled by Picasso, and a tap on any image finishes the screen.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brividor.R;
import com.brividor.bean.RImage;
import com.brividor.lib.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 查看大图：extras data（图片列表）与 current（打开时的位置），点图片关闭
 */
public class PictureActivity extends BaseActivity {

    private ArrayList<RImage> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        list = getIntent().getParcelableArrayListExtra("data");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PicturePagerAdapter());
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A missing "data" extra gives zero pages instead of a crash.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = new ImageView(PictureActivity.this);
            // FIT_CENTER scales the whole picture into the page and keeps its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 空地址不交给 Picasso，该页留空
            if (!"".equals(list.get(position).img_url)) {
                Picasso.with(PictureActivity.this).load(list.get(position).img_url).into(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so the container holds only the
            // pages the pager keeps.
            container.removeView((View) object);
        }
    }
}
