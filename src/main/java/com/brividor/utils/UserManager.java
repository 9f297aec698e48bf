package com.brividor.utils;

import com.brividor.bean.LoginData;
import com.brividor.bean.PersonalCenter;

/**
 * @function：用户管理类
 */
public class UserManager {

    private static UserManager instance;

    private UserManager() {
    }

    /**
     * The lazy creation is not synchronized, so two threads calling this at the same time could
     * each create an instance.
     */
    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    //是否已登录
    public boolean hasLogin;

    //登录后的个人信息
    public LoginData loginData;

    /**
     * The token is the MD5 of ctrl, action and the login hash joined in that order. It throws if
     * loginData is null, so it must only be called after login.
     */
    public String generateToken(String ctrl, String action) {
        return Utils.MD5(ctrl + action + loginData.hash);
    }


    //登录后的个人信息
    public PersonalCenter mPersonalCenter;

    public String lng;
    public String lat;

    //地点信息
    public String currentCity = "石家庄";

    //城区信息
    public String areaid;
}
