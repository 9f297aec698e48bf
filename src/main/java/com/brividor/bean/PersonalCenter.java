/*
 * Plain data holder with five string fields and an int is_auth flag.
 */
package com.brividor.bean;

public class PersonalCenter {

    public String id;
    public String user_nicename;
    public String avatar;
    public String age;
    public String height;
    public int is_auth;
}
