/*
 * Plain data holder with four string fields and one int flag.
 */
package com.brividor.bean;

public class LoginData {

    public String id;
    public String user_login;
    public String user_type;
    public String hash;
    public int isservice;

}
