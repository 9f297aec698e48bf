/*
 * Plain data holder with three string fields plus an int status.
 */
package com.brividor.bean;

public class WithdrawRecord {

    public String id;
    public String deposit_money;
    public int status;
    public String add_time;
}
