/*
 * Plain data holder with two string fields, create_time and info.
 */
package com.brividor.bean;

public class OrderMsg {

    public String create_time;
    public String info;
}
