/*
 * Plain data holder with five public string fields, including money, and no methods.
 */
package com.brividor.bean;

public class AccountRecord {

    public String id;
    public String uid;
    public String money;
    public String create_time;
    public String intro;
}
