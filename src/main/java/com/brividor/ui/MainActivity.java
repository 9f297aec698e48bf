/*
 * Shows a two-column grid of users, fetched page by page with a query map that several screens
 * feed. On start it begins location updates, checks for a newer version and, on first launch,
 * opens the guide. The first successful fix stores the city and coordinates in UserManager,
 * resolves the city to an area id, reloads the list for that area and then tries a silent login
 * from stored credentials. The city, filter and login screens report back through onActivityResult
 * with request codes 1, 2 and 3, and each result rewrites params before a new list request.
 */
package com.brividor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brividor.R;
import com.brividor.adapter.IItemView;
import com.brividor.adapter.ItemViewCreator;
import com.brividor.adapter.UserViewHolder;
import com.brividor.api.ApiException;
import com.brividor.api.HttpMethods;
import com.brividor.bean.CommData;
import com.brividor.bean.Filter;
import com.brividor.bean.HttpResult;
import com.brividor.bean.LoginData;
import com.brividor.bean.PersonalCenter;
import com.brividor.bean.User;
import com.brividor.bean.Version;
import com.brividor.lib.BaseRecyclerViewSwipeRefreshActivity;
import com.brividor.service.UpdateService;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.LogUtils;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;
import com.brividor.widget.CircleImageView;
import com.brividor.widget.DividerGridItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseRecyclerViewSwipeRefreshActivity<User> implements AMapLocationListener {
    private String TAG = "MainActivity";

    @Bind(R.id.city)
    TextView cityTv;

    @Bind(R.id.fab)
    CircleImageView photoIv;

    /**
     * Shared query for every user-list request. Keys persist between requests, so an area or
     * filter written once stays applied until it is overwritten.
     */
    private Map<String, String> params = new HashMap<>();

    //退出时间
    private long mExitTime;

    /**
     * Owned by this activity: it is created in onCreate and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The page number starts from pageIndex, which the base class owns, and 20 users are asked
        // for per page.
        params.put("page", String.valueOf(pageIndex));
        params.put("perpage", "20");

        //高德地图
        mLocationClient = new AMapLocationClient(this);
        //参数设置
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address data is requested because onLocationChanged reads the city name from the fix.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);
        // Results arrive in onLocationChanged, which this activity registered as the listener just
        // above.
        mLocationClient.startLocation();

        //检测新版本
        HttpMethods.getInstance().checkNewVersion(Utils.getVersionCode(this), new Subscriber<Version>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Each emitted Version opens a confirm dialog. Errors and completion are ignored, so a
            // failed check shows the user nothing.
            @Override
            public void onNext(final Version version) {
                new AlertDialog.Builder(MainActivity.this).setMessage("发现新版本" + version.version_name + ",现在升级？")
                        .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // UpdateService does the download. It gets the URL and a file name
                                // built from the version name, e.g. version name 2.1 gives
                                // brividor_2.1.
                                Intent intent = new Intent(MainActivity.this, UpdateService.class);
                                intent.putExtra("url",version.version_downurl);
                                intent.putExtra("filename","brividor_"+version.version_name);
                                startService(intent);
                            }
                        }).setNegativeButton("取消", null).create().show();
            }
        });

        //判断是否首次使用
        boolean isFirst = PrefUtils.getPrefBoolean(this, "first", true);
        // The "first" flag reads as true when it was never written, so the guide opens once and
        // the flag is cleared right after it starts.
        if (isFirst) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            PrefUtils.setPrefBoolean(this, "first", false);
        }

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Credentials come from preferences. An empty phone or password skips the login entirely.
        String phone = PrefUtils.getPrefString(this, "phone", "");
        String password = PrefUtils.getPrefString(this, "password", "");

        if (!"".equals(phone) && !"".equals(password)) {
            // The login sends the coordinates held in UserManager, which is why onLocationChanged
            // stores them before calling this method.
            HttpMethods.getInstance().getRyyService().login(phone, password, UserManager.getInstance().lat, UserManager.getInstance().lng)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<HttpResult<LoginData>>() {
                        @Override
                        public void call(HttpResult<LoginData> response) {
                            // The login data, the login flag and the hash and uid preferences are
                            // written on the main thread before the result moves on to the chained
                            // request.
                            if (response.result == 1) {
                                UserManager.getInstance().loginData = response.info;
                                UserManager.getInstance().hasLogin = true;

                                PrefUtils.setPrefString(MainActivity.this, "hash", response.info.hash);
                                PrefUtils.setPrefString(MainActivity.this, "uid", response.info.id);
                            }
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<HttpResult<LoginData>, Observable<HttpResult<PersonalCenter>>>() {
                        @Override
                        public Observable<HttpResult<PersonalCenter>> call(HttpResult<LoginData> loginDataHttpResult) {
                            // A failed login becomes an ApiException. It skips the profile request
                            // and reaches the error action below, where it is only printed.
                            if (loginDataHttpResult.getResult() != 1) {
                                throw new ApiException(loginDataHttpResult);
                            } else {
                                // The profile request uses the id the login just returned and a
                                // token made for "my"/"index".
                                return HttpMethods.getInstance().getRyyService().personalCenter(loginDataHttpResult.getInfo().id, UserManager.getInstance().generateToken("my", "index"));
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResult<PersonalCenter>>() {
                        @Override
                        public void call(HttpResult<PersonalCenter> personalCenterHttpResult) {
                            if (personalCenterHttpResult.getResult() == 1) {
                                // The profile is kept in UserManager so that onResume can reuse
                                // its avatar.
                                UserManager.getInstance().mPersonalCenter = personalCenterHttpResult.getInfo();
                                // An empty avatar URL leaves the current image in place instead of
                                // loading nothing.
                                if(!"".equals(personalCenterHttpResult.getInfo().avatar)){
                                    Picasso.with(MainActivity.this).load(personalCenterHttpResult.getInfo().avatar).placeholder(R.drawable.ic_main_default_user_photo).into(photoIv);
                                }

                                // Push messages are addressed by the user id, set here as the
                                // alias. Tags are passed as null, and the callback only logs the
                                // result code.
                                JPushInterface.setAliasAndTags(getApplicationContext(), UserManager.getInstance().loginData.id, null, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                        Log.d(TAG, "gotResult: " + alias + "," + String.valueOf(responseCode));
                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Opens the detail screen for the tapped user and passes its id; position indexes mList,
        // the base class's list.
        ActivityUtils.startActivity(MainActivity.this, UserDetailActivity.class, mList.get(position).id);
    }

    @Override
    protected void configRecyclerView() {
        // Two spans per row; ordinary items take one span each, so they sit two abreast.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes the whole row
                return getAdapter().getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        LogUtils.DebugLog("configRecyclerView:" + getAdapter().getItemCount());
    }

    @Override
    protected void requestData() {
        // The page is copied from pageIndex on every call because the base class changes it when
        // paging. The other keys are sent as they stand.
        params.put("page", String.valueOf(pageIndex));
        HttpMethods.getInstance().getUserList(params, new CustomSubscriber());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush onResume and onPause calls are paired with this activity's lifecycle.
        JPushInterface.onResume(this);

        // The avatar is shown only with a login, a loaded profile and a non-empty URL. In every
        // other case the default picture replaces any earlier avatar.
        if (UserManager.getInstance().hasLogin && UserManager.getInstance().mPersonalCenter != null && !TextUtils.isEmpty(UserManager.getInstance().mPersonalCenter.avatar)) {
            Picasso.with(this).load(UserManager.getInstance().mPersonalCenter.avatar).into(photoIv);
        } else {
            photoIv.setImageResource(R.drawable.ic_main_default_user_photo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public ItemViewCreator<User> configItemViewCreator() {
        // Every view type gets the same layout and a UserViewHolder; viewType is not used here.
        return new ItemViewCreator<User>() {
            @Override
            public View newContentView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(UserViewHolder.LAYOUT_RES, parent, false);
            }

            @Override
            public IItemView<User> newItemView(View v, int viewType) {
                return new UserViewHolder(v, MainActivity.this);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing. The request codes match those sent by city(), filter()
        // and personalCenter().
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The area is taken from UserManager, not from the intent. The list restarts at
                // page 1 through requestData.
                params.put("area", UserManager.getInstance().areaid);
                pageIndex = 1;
                params.put("page", String.valueOf(pageIndex));
                requestData();

                // data is read here, so a RESULT_OK for code 1 must carry an intent.
                cityTv.setText(data.getStringExtra("city"));
            } else if (requestCode == 2) {//过滤
                String keyword = data.getStringExtra("keyword");
                // Each filter key is written on every return, with empty strings for missing
                // ranges, so a range cleared in the filter screen no longer narrows the list.
                if (!"".equals(keyword)) {
                    params.put("keyword", keyword);
                } else {
                    params.put("keyword", "");
                }

                String sex = data.getStringExtra("sex");
                params.put("sex", sex);

                // Each range arrives as a parcelable with min and max strings. For example, an age
                // range of 20 to 30 sends age_min=20 and age_max=30.
                Filter age = data.getParcelableExtra("age");
                if (age != null) {
                    params.put("age_min", age.min);
                    params.put("age_max", age.max);
                } else {
                    params.put("age_min", "");
                    params.put("age_max", "");
                }

                Filter tall = data.getParcelableExtra("tall");
                if (tall != null) {
                    params.put("height_min", tall.min);
                    params.put("height_max", tall.max);
                } else {
                    params.put("height_min", "");
                    params.put("height_max", "");
                }

                Filter weight = data.getParcelableExtra("weight");
                if (weight != null) {
                    params.put("weight_min", weight.min);
                    params.put("weight_max", weight.max);
                } else {
                    params.put("weight_min", "");
                    params.put("weight_max", "");
                }

                // Resets paging like the city branch does, but calls getUserList directly instead
                // of going through requestData.
                pageIndex = 1;
                params.put("page", "1");
                HttpMethods.getInstance().getUserList(params, new CustomSubscriber());
            } else if (requestCode == 3) {
                // Returning from login reruns the fab handler. With a login it now opens the
                // personal info screen; without one it opens login again.
                personalCenter();
            }
        }
    }

    @OnClick(R.id.city)
    public void city() {
        ActivityUtils.startActivityForResult(this, CityActivity.class, 1);
    }

    @OnClick(R.id.filter)
    public void filter() {
        ActivityUtils.startActivityForResult(this, FilterActivity.class, 2);
    }

    @OnClick(R.id.fab)
    public void personalCenter() {
        // Only a logged-in user reaches the personal info screen. Everyone else goes to login with
        // request code 3, so that result returns to onActivityResult.
        if (UserManager.getInstance().hasLogin) {
            ActivityUtils.startActivity(this, PersonalInfoActivity.class);
        } else {
            ActivityUtils.startActivityForResult(this, LoginActivity.class, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client after the base class teardown.
        mLocationClient.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pressing back twice within 2000 ms exits. For example, with mExitTime 0, a press at
            // 10000 ms shows the hint and records 10000; a press at 11500 ms differs by only 1500,
            // so the process ends.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                LogUtils.ShowToast(MainActivity.this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // The back press is consumed in both branches, so the default finish never runs on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed fix changes nothing.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Every 市 character is removed from the city name before it is stored, shown and
                // used for the area lookup.
                UserManager.getInstance().currentCity = aMapLocation.getCity().replace("市", "");
                UserManager.getInstance().lat = String.valueOf(aMapLocation.getLatitude());
                UserManager.getInstance().lng = String.valueOf(aMapLocation.getLongitude());

                // The query takes the coordinates under lat and lon, while UserManager keeps them
                // as lat and lng.
                params.put("lat", UserManager.getInstance().lat);
                params.put("lon", UserManager.getInstance().lng);
                cityTv.setText(UserManager.getInstance().currentCity);

                //自动获取当前城市数据
                HttpMethods.getInstance().getArea(UserManager.getInstance().currentCity, new RyySubscriber<List<CommData>>(new SubscriberOnNextListener<List<CommData>>() {
                    @Override
                    public void onNext(List<CommData> commDatas) {
                        // Only the first matching area is used. An empty list leaves the area
                        // unset and sends no request.
                        if (commDatas.size() > 0) {
                            UserManager.getInstance().areaid = commDatas.get(0).id;

                            params.put("area", UserManager.getInstance().areaid);
                            HttpMethods.getInstance().getUserList(params, new CustomSubscriber());
                        }
                    }
                }));

                // Runs after lat and lng are stored, so the login sends the fresh coordinates.
                autoLogin();
                // Only a fix ends the updates; after an error the next one comes at the interval.
                mLocationClient.stopLocation();
            }
        }
    }
}
