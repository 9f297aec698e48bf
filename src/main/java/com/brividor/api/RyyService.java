package com.brividor.api;

import com.brividor.bean.AboutInfo;
import com.brividor.bean.AccountRecord;
import com.brividor.bean.Agent;
import com.brividor.bean.CheckAgent;
import com.brividor.bean.CityResp;
import com.brividor.bean.CommData;
import com.brividor.bean.CommentResp;
import com.brividor.bean.HttpResult;
import com.brividor.bean.LoginData;
import com.brividor.bean.Order;
import com.brividor.bean.OrderDetail;
import com.brividor.bean.PayResp;
import com.brividor.bean.PersonalCenter;
import com.brividor.bean.RealName;
import com.brividor.bean.SubService;
import com.brividor.bean.User;
import com.brividor.bean.UserDetail;
import com.brividor.bean.VerifyCodeInfo;
import com.brividor.bean.Version;
import com.brividor.bean.Wallet;
import com.brividor.bean.WithdrawRecord;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 网络请求服务接口
 */
public interface RyyService {

    /**
     * 通用操作
     */
    @FormUrlEncoded
    @POST("index.php?g=App")
    Observable<HttpResult<String>> doAction(@Query("m") String model,
                                            @Query("a") String action,
                                            @FieldMap() Map<String, String> options);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=user&a=dologin")
    Observable<HttpResult<LoginData>> login(@Field("user_phone") String userPhone,
                                            @Field("password") String password,
                                            @Field("lat") String lat,
                                            @Field("lon") String lon);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=user&a=repassword")
    Observable<HttpResult> resetPassword(@Field("phone") String phone,
                                         @Field("hashcode") String hashcode,
                                         @Field("password") String password,
                                         @Field("repassword") String repassword);


    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("index.php?g=App")
    Observable<HttpResult<String>> getAuthCode(@Query("m") String module,
                                               @Query("a") String action,
                                               @Field("phone") String phone);


    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=user&a=verifycode")
    Observable<HttpResult<VerifyCodeInfo>> verifyAuthCode(@Field("phone") String phone,
                                                          @Field("code") String code);


    /**
     * 注册
     */
    @Multipart
    @POST("index.php?g=App&m=user&a=doreg")
    Observable<HttpResult<LoginData>> regist(
            @PartMap() Map<String, RequestBody> partMap);


    /**
     * 个人中心信息
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=index")
    Observable<HttpResult<PersonalCenter>>
    personalCenter(@Field("uid") String uid,
                   @Field("token") String token);


    /*
     * 通过区编号获取城市信息
     * */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Area&a=getarea")
    Observable<HttpResult<List<CommData>>> getArea(@Field("name") String name);


    /*
    * 获取城市列表
    * */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Area&a=index")
    Observable<HttpResult<CityResp>> getCityList(@Field("name") String name);


    /*
    *
    * 城市代码获取城市信息
    * */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Area&a=area")
    Observable<HttpResult<List<CommData>>> getCities(@Field("parentid") String parentid);


    /*
     * 一对一列表
     * */
    @FormUrlEncoded
    @POST("index.php?g=App")
    Observable<HttpResult<List<User>>> getUserList(@Query("m") String model,
                                                   @Query("a") String action,
                                                   @FieldMap() Map<String, String> options);


    /**
     * 查看他人个人信息
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=index&a=info")
    Observable<HttpResult<UserDetail>> getUserDetail(@Field("user_id") String uid);


    /**
     * 查看自己的个人信息
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=info")
    Observable<HttpResult<UserDetail>> getMyUserDetail(@Field("uid") String uid
            , @Field("token") String token);

    /**
     * 关于我们
     */
    @GET("index.php?g=App&m=article&a=about")
    Observable<HttpResult<AboutInfo>> aboutInfo();


    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=index&a=comment")
    Observable<HttpResult<CommentResp>> getComments(@Field("user_id") String userId
    );


    /**
     * 获取实名认证信息
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=auth_info")
    Observable<HttpResult<RealName>> getRealnameCheckInfo(@Field("uid") String uid
            , @Field("token") String token
    );


    /**
     * 实名验证
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=auth")
    Observable<HttpResult> realNameCheck(@Field("uid") String uid
            , @Field("token") String token
            , @Field("user_truename") String realName
            , @Field("idcard") String idNumber
    );


    /**
     * 上传头像
     */
    @Multipart
    @POST("index.php?g=App&m=my&a=avatar")
    Observable<HttpResult<String>> uploadPic(@PartMap() Map<String, RequestBody> partMap
    );


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=user&a=repwd")
    Observable<HttpResult> modifyPassword(@Field("uid") String uid
            , @Field("token") String token
            , @Field("old_password") String oldPwd
            , @Field("password") String newPwd
            , @Field("repassword") String repeatNewPwd
    );


    /**
     * 我的钱包
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=wallet")
    Observable<HttpResult<Wallet>> myWallet(@Field("uid") String uid
            , @Field("token") String token);

    /**
     * 我的账目
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=money")
    Observable<HttpResult<List<AccountRecord>>> getAccountRecords(@Field("uid") String uid
            , @Field("token") String token
            , @Field("page") int page
            , @Field("perpage") int perpage);


    /**
     * 获取提现记录
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=get_deposit")
    Observable<HttpResult<List<WithdrawRecord>>> getWithdrawRecords(@Field("uid") String uid
            , @Field("token") String token
            , @Field("page") int page
            , @Field("perpage") int perpage);


    /**
     * 余额提现
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=deposit")
    Observable<HttpResult> withdraw(@Field("uid") String uid
            , @Field("token") String token
            , @Field("money") String money
            , @Field("code") String code
    );


    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=recharge")
    Observable<HttpResult<PayResp>> charge(@Field("uid") String uid
            , @Field("token") String token
            , @Field("money") String money
            , @Field("code") String code
    );


    /**
     * 申请服务
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=my&a=apply_service")
    Observable<HttpResult> applyService(@Field("uid") String uid
            , @Field("token") String token
            , @Field("age") String age
            , @Field("height") String height
            , @Field("service_time") String service_time
            , @Field("service") String service
            , @Field("lat") String lat
            , @Field("lon") String lon
    );




    /**
     * 获取服务列表
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Servince&a=index")
    Observable<HttpResult<List<SubService>>> getServiceList(@Field("id") String id
    );


    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=appoint&a=appointlist")
    Observable<HttpResult<List<Order>>> getOrderList(@Field("uid") String uid
            , @Field("token") String token
            , @Field("type") String type
            , @Field("page") int page
            , @Field("perpage") String perpage
    );


    /**
     * 查看订单详情
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=appoint&a=appointinfo")
    Observable<HttpResult<OrderDetail>> getOrderDetail(@Field("uid") String uid
            , @Field("token") String token
            , @Field("appoint_id") String appointId
    );


    /**
     * 订单支付
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Pay&a=go_pay")
    Observable<HttpResult<PayResp>> pay(@Field("uid") String uid
            , @Field("appoint_id") String appointId
            , @Field("pay_type") String payType
    );


    /**
     * 获取订单价格信息
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=Pay&a=check")
    Observable<HttpResult<PayResp>> getPrice(@Field("uid") String uid
            , @Field("token") String token
            , @Field("appoint_id") String appointId
    );


    /**
     * 检测新版本
     */
    @FormUrlEncoded
    @POST("index.php?g=App&m=article&a=version")
    Observable<HttpResult<Version>> checkNewVersion(@Field("type") String type,
                                                    @Field("code") int code
    );


    /**
     * 查看是否为代理
     */
    @FormUrlEncoded
    @POST("index.php?g=app&m=agent&a=is_agent")
    Observable<HttpResult<CheckAgent>> checkAgent(@Field("uid") String uid
            , @Field("token") String token
            , @Field("city") String cityId
    );


    /**
     * 获取代理信息
     */
    @FormUrlEncoded
    @POST("index.php?g=app&m=agent&a=info")
    Observable<HttpResult<Agent>> getAgentInfo(@Field("uid") String uid
            , @Field("token") String token);

}
