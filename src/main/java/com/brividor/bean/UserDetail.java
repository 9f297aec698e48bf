/*
 * Plain data holder with no logic. Province, city and district each come as a code plus a name,
 * star is a float, and avatars and service hold lists of RImage and of the Parcelable RService.
 */
package com.brividor.bean;

import java.util.ArrayList;

public class UserDetail {

    public String id;
    public String user_nicename;
    public int sex;
    public String age;
    public String height;
    public String weight;
    public float star;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String district;
    public String district_name;
    public String service_time;
    public String comment;
    public String job;
    public String interest;
    public String signature;
    public int is_user;
    public int is_auth;
    public ArrayList<RImage> avatars;
    public ArrayList<RService> service;
}
