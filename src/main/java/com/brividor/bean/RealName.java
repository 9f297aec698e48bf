/*
 * Plain data holder with two string fields and an int is_auth.
 */
package com.brividor.bean;

public class RealName {

    public String user_truename;
    public String idcard;
    public int is_auth;
}
