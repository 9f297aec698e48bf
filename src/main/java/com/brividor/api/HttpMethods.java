/*
 * Wraps the Retrofit service in one shared client, so screens can call the backend with a single
 * method and get results on the Android main thread. The private constructor builds an OkHttp
 * client with basic logging and a connect timeout. It then builds Retrofit with Gson conversion
 * and RxJava call adaptation, and creates the RyyService proxy that every request method uses.
 * Each request method builds an Observable from that proxy, maps the HttpResult through
 * HttpResultFunc, runs the call on the IO scheduler and delivers to the caller's Subscriber on the
 * main thread. Several methods read the user id, location or a token from UserManager at call
 * time; those reading loginData.id expect a login to have stored it first.
 */
package com.brividor.api;

import android.util.Log;

import com.brividor.bean.AboutInfo;
import com.brividor.bean.AccountRecord;
import com.brividor.bean.Agent;
import com.brividor.bean.CheckAgent;
import com.brividor.bean.CityResp;
import com.brividor.bean.CommData;
import com.brividor.bean.CommentResp;
import com.brividor.bean.LoginData;
import com.brividor.bean.PayResp;
import com.brividor.bean.PersonalCenter;
import com.brividor.bean.User;
import com.brividor.bean.UserDetail;
import com.brividor.bean.VerifyCodeInfo;
import com.brividor.bean.Version;
import com.brividor.bean.Wallet;
import com.brividor.bean.WithdrawRecord;
import com.brividor.utils.LogUtils;
import com.brividor.utils.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口管理类
 */
public class HttpMethods {


    /**
     * Read only once, when the singleton is built, so assigning a new value after the first
     * getInstance call does not change where requests go.
     */
    public static String BASE_URL = "https://203.0.113.1/";

    private String TAG = HttpMethods.class.getSimpleName();

    /**
     * Seconds, applied only to connecting; read and write timeouts keep OkHttp's defaults.
     */
    public final int timeout = 14;


    private Retrofit mRetrofit;
    private RyyService ryyService;


    private HttpMethods() {

        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs each request line and the response status with timing, but no headers or
        // bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added as an application interceptor, so it sees each call once rather than each redirect
        // or retry.
        httpClientBuilder.interceptors().add(logging);
        httpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);


        // Gson turns JSON responses into HttpResult objects, and the RxJava adapter makes each
        // service method return a cold Observable, so no request is sent until something
        // subscribes.
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // All request methods below go through this one proxy; the service interface's annotations
        // fix the path, query and form fields.
        ryyService = mRetrofit.create(RyyService.class);
    }


    //在访问HttpMethods时创建单例
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so the client is
         * built lazily and concurrent first callers share one instance.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Exposes the raw proxy for endpoints with no wrapper here, such as password reset or payment;
     * those callers must pick threads and map the result themselves.
     */
    public RyyService getRyyService() {
        return ryyService;
    }


    /**
     * Shared tail of most request methods: the HTTP call runs on the IO pool, and onNext, onError
     * and onCompleted reach the subscriber on the main thread so it can update views. Subscribing
     * here is what starts the request.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }


    /**
     * 获取验证码
     */
    public void getAuthCode(String module, String action, String number, Subscriber<String> subscriber) {
        // module and action become the m and a query parameters, so one method serves any
        // code-sending endpoint.
        Observable observable = ryyService.getAuthCode(module, action, number)
                .map(new HttpResultFunc<String>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 验证验证码
     */
    public void verifyCode(String number, String code, Subscriber<VerifyCodeInfo> subscriber) {
        // Same thread setup as toSubscribe, written inline.
        ryyService.verifyAuthCode(number, code)
                .map(new HttpResultFunc<VerifyCodeInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 注册
     */
    public void regist(String number, String code, String password, String nickname, String userphone,
                       String sex, String recommend, File file, Subscriber<LoginData> subscriber) {
        // Each text field becomes its own text/plain part keyed by the server's field name; the
        // request is multipart so the avatar file can travel in the same request.
        Map<String, RequestBody> multipartBodyMap = new HashMap<>();
        RequestBody numberBody = RequestBody.create(MediaType.parse("text/plain"), number);
        RequestBody codeBody = RequestBody.create(MediaType.parse("text/plain"), code);
        RequestBody pwdBody = RequestBody.create(MediaType.parse("text/plain"), password);
        // The server takes a confirmation field, so the same password fills both password and
        // repassword.
        RequestBody repwdBody = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody nicknameBody = RequestBody.create(MediaType.parse("text/plain"), nickname);
        RequestBody userphoneBody = RequestBody.create(MediaType.parse("text/plain"), userphone);
        RequestBody sexBody = RequestBody.create(MediaType.parse("text/plain"), sex);
        // Location is read from UserManager when regist runs, so whatever lat and lng hold at that
        // moment is sent.
        RequestBody latBody = RequestBody.create(MediaType.parse("text/plain"), UserManager.getInstance().lat);
        RequestBody lngBody = RequestBody.create(MediaType.parse("text/plain"), UserManager.getInstance().lng);
        RequestBody recommendBody = RequestBody.create(MediaType.parse("text/plain"), recommend);


        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);


        multipartBodyMap.put("user_phone", numberBody);
        multipartBodyMap.put("hashcode", codeBody);
        multipartBodyMap.put("password", pwdBody);
        multipartBodyMap.put("repassword", repwdBody);
        multipartBodyMap.put("user_nicename", nicknameBody);
        multipartBodyMap.put("mobile", userphoneBody);
        multipartBodyMap.put("sex", sexBody);
        multipartBodyMap.put("lat", latBody);
        multipartBodyMap.put("lon", lngBody);
        multipartBodyMap.put("recommend", recommendBody);
        // Retrofit writes a PartMap key into Content-Disposition as name="key"; the embedded
        // quotes close the name and add a filename, so a file a.jpg yields name="avatar";
        // filename="a.jpg", which marks the part as a file upload.
        multipartBodyMap.put("avatar\"; filename=\"" + file.getName(), fileBody);

        Log.d(TAG, "regist: " + file.getName() + "--" + file.exists());
        ryyService.regist(multipartBodyMap)
                .map(new HttpResultFunc<LoginData>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 登录
     */
    public void login(String userPhone, String password, Subscriber<LoginData> subscriber) {
        // unsubscribeOn moves cancelling the call onto the IO pool, so unsubscribing from the main
        // thread does not run the cancellation there.
        ryyService.login(userPhone, password,
                UserManager.getInstance().lat, UserManager.getInstance().lng)
                .map(new HttpResultFunc<LoginData>())
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * 获取个人中心信息
     */
    public void personalCenter(Subscriber<PersonalCenter> subscriber) {
        // loginData.id is dereferenced here, so calling this before login has stored LoginData
        // throws before any request is made. The token pair my/index matches the endpoint's m and
        // a.
        Observable observable = ryyService.personalCenter(UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "index"))
                .map(new HttpResultFunc<PersonalCenter>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 根据区编号获取城市列表
     */
    public void getArea(String id, Subscriber<List<CommData>> subscriber) {
        // The id is posted in the endpoint's name field.
        Observable observable = ryyService.getArea(id)
                .map(new HttpResultFunc<List<CommData>>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 获取城市列表
     */
    public void getCityList(Subscriber<CityResp> subscriber) {
        // An empty name field is sent; this method takes no filter from the caller.
        Observable observable = ryyService.getCityList("")
                .map(new HttpResultFunc<CityResp>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 根据城市id获取区/县列表
     */
    public void getCities(String id, Subscriber<List<CommData>> subscriber) {
        // The id goes out as the parentid field.
        Observable observable = ryyService.getCities(id)
                .map(new HttpResultFunc<List<CommData>>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取1v1列表
     */
    public void getUserList(Map<String, String> options, Subscriber<List<User>> subscriber) {
        // Every option is logged before sending; options must not be null, since its key set is
        // read here.
        Set<String> keySet = options.keySet();
        for (String key : keySet) {
            LogUtils.DebugLog("key = " + key + ",value = " + options.get(key));
        }

        // m and a are both index, and the options map becomes form fields, so callers choose
        // filters and paging through its keys.
        Observable observable = ryyService.getUserList("index", "index", options)
                .map(new HttpResultFunc<List<User>>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 查看其他用户详情
     */
    public void getUserDetail(String uid, Subscriber<UserDetail> subscriber) {
        // Only the other user's id is sent, with no uid or token.
        Observable observable = ryyService.getUserDetail(uid)
                .map(new HttpResultFunc<UserDetail>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 查看自己详情
     */
    public void getMyUserDetail(String uid, String token, Subscriber<UserDetail> subscriber) {
        // Unlike personalCenter, the caller supplies both uid and token.
        Observable observable = ryyService.getMyUserDetail(uid, token)
                .map(new HttpResultFunc<UserDetail>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 关于我们
     */
    public void getAboutInfo(Subscriber<AboutInfo> subscriber) {
        // The about endpoint is a GET with no parameters.
        Observable observable = ryyService.aboutInfo()
                .map(new HttpResultFunc<AboutInfo>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取评论
     */
    public void getComments(String userId, Subscriber<CommentResp> subscriber) {
        Observable observable = ryyService.getComments(userId)
                .map(new HttpResultFunc<CommentResp>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 更新头像
     */
    public void uploadPic(File file, Subscriber<String> subscriber) {
        // Same multipart layout as regist: text parts for uid and for a token built from
        // my/avatar, plus the file under a key that sets its filename.
        Map<String, RequestBody> multipartBodyMap = new HashMap<>();
        RequestBody uidBody = RequestBody.create(MediaType.parse("text/plain"), UserManager.getInstance().loginData.id);
        RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), UserManager.getInstance().generateToken("my", "avatar"));
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        multipartBodyMap.put("uid", uidBody);
        multipartBodyMap.put("token", tokenBody);
        multipartBodyMap.put("avatar\"; filename=\"" + file.getName(), fileBody);

        Observable observable = ryyService.uploadPic(multipartBodyMap).map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 我的钱包
     */
    public void myWallet(Subscriber<Wallet> subscriber) {
        // Token pair my/wallet matches the endpoint's m and a, as in the other session calls.
        Observable observable = ryyService.myWallet(
                UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "wallet")).
                map(new HttpResultFunc<Wallet>());

        toSubscribe(observable, subscriber);
    }

    /**
     * 我的账目
     */
    public void getAccountRecords(int page, Subscriber<List<AccountRecord>> subscriber) {
        // Pages hold a fixed 20 records. page is passed unchanged, so whether numbering starts at
        // 0 or 1 is up to the server.
        Observable observable = ryyService.getAccountRecords(
                UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "money"),
                page, 20).
                map(new HttpResultFunc<List<AccountRecord>>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 提现记录
     */
    public void getWithdrawRecords(int page, Subscriber<List<WithdrawRecord>> subscriber) {
        // Same paging as getAccountRecords, with the token pair my/get_deposit.
        Observable observable = ryyService.getWithdrawRecords(
                UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("my", "get_deposit"),
                page, 20).
                map(new HttpResultFunc<List<WithdrawRecord>>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 获取订单价格信息
     */
    public void getPrice(String appointId, Subscriber<PayResp> subscriber) {
        // The token pair Pay/check keeps the capital letter of the endpoint's m value.
        Observable observable = ryyService.getPrice(
                UserManager.getInstance().loginData.id,
                UserManager.getInstance().generateToken("Pay", "check"),
                appointId).
                map(new HttpResultFunc<PayResp>());

        toSubscribe(observable, subscriber);
    }


    /**
     * 检查新版本
     */
    public void checkNewVersion(int versionCode, Subscriber<Version> subscriber) {
        // The type is fixed to "0", and the caller's versionCode is sent as the code field.
        Observable observable = ryyService.checkNewVersion("0", versionCode)
                .map(new HttpResultFunc<Version>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 检查代理
     */
    public void checkAgent(String uid, String cityId, Subscriber<CheckAgent> subscriber) {
        // uid comes from the caller, but the token is generated by UserManager from
        // agent/is_agent.
        Observable observable = ryyService.checkAgent(uid, UserManager.getInstance().generateToken("agent", "is_agent"), cityId)
                .map(new HttpResultFunc<CheckAgent>());
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取代理信息
     */
    public void getAgentInfo(String uid, Subscriber<Agent> subscriber) {
        // The token pair agent/info matches the endpoint's m and a.
        Observable observable = ryyService.getAgentInfo(uid, UserManager.getInstance().generateToken("agent", "info"))
                .map(new HttpResultFunc<Agent>());
        toSubscribe(observable, subscriber);
    }

}
