/*
 * Shows three arrangement lists as pager pages, with a radio group acting as tabs. A page change
 * checks the matching radio button, and a radio change moves the pager, so the two stay in step in
 * either direction. The start page comes from the "flag" intent extra.
 */
package com.brividor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.adapter.CacheFragmentStatePagerAdapter;
import com.brividor.lib.BaseActivity;

public class MyArrangementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
     @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.group)
    RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_arrangement);

        mViewPager.setAdapter(new CacheFragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            protected Fragment createItem(int position) {
                // Each position gets its own ArrangementFragment built from that index.
                return ArrangementFragment.getInstance(position);
            }

            @Override
            public int getCount() {
                // Must stay equal to the three radio buttons that both listeners map.
                return 3;
            }
        });

        mRadioGroup.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps pages 0, 1 and 2 to ongoing, waiting_comment and over; any other position
                // leaves the tabs unchanged.
                if(position==0){
                    mRadioGroup.check(R.id.ongoing);
                }else if(position==1){
                    mRadioGroup.check(R.id.waiting_comment);
                }else if(position==2){
                    mRadioGroup.check(R.id.over);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A missing flag gives page 0. Both listeners are registered first, so a non-zero start
        // page also checks its tab.
        int current = getIntent().getIntExtra("flag",0);
        mViewPager.setCurrentItem(current);
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The reverse of the mapping in onPageSelected; change the two together.
        if(checkedId==R.id.ongoing){
            mViewPager.setCurrentItem(0);
        }else if(checkedId==R.id.waiting_comment){
            mViewPager.setCurrentItem(1);
        }else if(checkedId==R.id.over){
            mViewPager.setCurrentItem(2);
        }
    }
}
