/*
 * Shows one user's profile fetched by the id passed as the "flag" extra: a paging avatar carousel
 * with indicator, name, star rating, height, weight, city and service rows with prices. The reply
 * arrives in a subscriber callback that stores it in user and fills the views; until then user
 * stays null and rent() returns early for logged-in users. The action button sends a logged-in
 * visitor to SelectServiceActivity, the profile's owner to RentTimeActivity with request code 1,
 * and anyone not logged in to LoginActivity. A successful return from RentTimeActivity triggers a
 * fresh fetch and redraw.
 */
package com.brividor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.RImage;
import com.brividor.bean.UserDetail;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.UserManager;
import com.brividor.widget.indicator.CirclePageIndicator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 用户详情
 */
public class UserDetailActivity extends BaseActivity {


    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.username)
    TextView usernameTv;
    @Bind(R.id.ratingbar)
    RatingBar mRatingBar;
    @Bind(R.id.tall)
    TextView tallTv;
    @Bind(R.id.weight)
    TextView weightTv;
    @Bind(R.id.city)
    TextView cityTv;
    @Bind(R.id.rent_her)
    Button rentBtn;
    /**
     * Three fixed service slots; index i in serviceNameTvs, priceTvs and serviceLayout refers to
     * the same slot.
     */
    @Bind({R.id.service, R.id.service2, R.id.service3})
    TextView[] serviceNameTvs;
    @Bind({R.id.price, R.id.price2, R.id.price3})
    TextView[] priceTvs;
    @Bind({R.id.service_layout1, R.id.service_layout2, R.id.service_layout3})
    View[] serviceLayout;
    /**
     * Latest profile reply; null until the first fetch completes.
     */
    private UserDetail user;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // The user id travels under the "flag" key.
        userid = getIntent().getStringExtra("flag");
        HttpMethods.getInstance().getUserDetail(userid, new RyySubscriber<>(new SubscriberOnNextListener<UserDetail>() {
            @Override
            public void onNext(UserDetail data) {
                user = data;
                mViewPager.setAdapter(new HeadPagerAdapter(data.avatars));
                indicator.setViewPager(mViewPager);
                indicator.setPageCount(data.avatars.size());
                usernameTv.setText(data.user_nicename);
                mRatingBar.setRating(data.star);
                tallTv.setText(data.height);
                weightTv.setText(data.weight);
                cityTv.setText(data.city_name);
                // Each returned service makes its slot visible and fills name and price, e.g.
                // service X at price 50 shows "服务技能：X" and "50元/小时".
                for (int i = 0; i < data.service.size(); i++) {
                    serviceLayout[i].setVisibility(View.VISIBLE);
                    serviceNameTvs[i].setText("服务技能：" + data.service.get(i).service_name);
                    priceTvs[i].setText(data.service.get(i).price + "元/小时");
                }

                // Viewing your own profile turns the rent button into an edit button (编辑); the
                // login check comes first, so loginData is only read for a logged-in user.
                if (UserManager.getInstance().hasLogin && user.id.equals(UserManager.getInstance().loginData.id)) {
                    rentBtn.setText("编辑");
                }
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the edit screen opened from rent(); its OK result means the
            // profile may have changed, so it is fetched again.
            if (requestCode == 1) {
                HttpMethods.getInstance().getUserDetail(userid, new RyySubscriber<>(new SubscriberOnNextListener<UserDetail>() {
                    @Override
                    public void onNext(UserDetail data) {
                        user = data;
                        mViewPager.setAdapter(new HeadPagerAdapter(data.avatars));
                        indicator.setViewPager(mViewPager);
                        indicator.setPageCount(data.avatars.size());
                        usernameTv.setText(data.user_nicename);
                        mRatingBar.setRating(data.star);
                        tallTv.setText(data.height);
                        weightTv.setText(data.weight);
                        cityTv.setText(data.city_name);
                        for (int i = 0; i < data.service.size(); i++) {
                            serviceLayout[i].setVisibility(View.VISIBLE);
                            serviceNameTvs[i].setText("服务技能：" + data.service.get(i).service_name);
                            priceTvs[i].setText(data.service.get(i).price + "元/小时");
                        }
                        // Slots past the new service count are hidden, so a shorter service list
                        // leaves no stale rows from the earlier draw.
                        for (int i = data.service.size(); i < serviceLayout.length; i++) {
                            serviceLayout[i].setVisibility(View.GONE);
                        }
                        if (user.id.equals(UserManager.getInstance().loginData.id)) {
                            rentBtn.setText("编辑");
                        }
                    }
                }));
            }
        }

    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    @OnClick(R.id.rent_her)
    public void rent() {
        if (UserManager.getInstance().hasLogin) {
            // Until the profile reply has come there is nothing to rent or edit.
            if (user == null) return;
            // Owner: open editing with the current height, age, service time and services, using
            // request code 1 so onActivityResult refreshes afterwards.
            if (user.id.equals(UserManager.getInstance().loginData.id)) {
                Bundle bundle = new Bundle();
                bundle.putString("tall", user.height);
                bundle.putString("age", user.age);
                bundle.putString("service_time", user.service_time);
                bundle.putParcelableArrayList("service", user.service);
                ActivityUtils.startActivityForResult(this, RentTimeActivity.class, bundle, 1);
            } else {
                Bundle bundle = new Bundle();
                // The first service's price is passed as the starting price; with no service
                // there is none.
                bundle.putString("price", user.service.isEmpty() ? "" : user.service.get(0).price);
                bundle.putString("user_id", user.id);
                bundle.putParcelableArrayList("services", user.service);
                ActivityUtils.startActivity(this, SelectServiceActivity.class, bundle);
            }
        } else {
            // Not logged in: any tap goes to login instead.
            ActivityUtils.startActivity(this, LoginActivity.class);
        }
    }

    /**
     * Pages the avatar images; each page is a new ImageView that is also returned as that page's
     * key object.
     */
    class HeadPagerAdapter extends PagerAdapter {
        private ArrayList<RImage> list;

        public HeadPagerAdapter(ArrayList<RImage> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(UserDetailActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty url skips loading and leaves that page blank.
            if (!"".equals(list.get(position).img_url)) {
                Picasso.with(UserDetailActivity.this).load(list.get(position).img_url).into(view);
            }
            // Tapping a page opens PictureActivity with the whole image list and this page's
            // position, so it can start on the tapped picture.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserDetailActivity.this, PictureActivity.class);
                    intent.putParcelableArrayListExtra("data", list);
                    intent.putExtra("current", position);
                    startActivity(intent);

                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        /**
         * The key object is the page's ImageView, so removing it clears that page from the pager.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }
    }
}
