/*
 * Plain data holder in which price and time stay strings, while appoint_status is an int kept
 * beside its text form.
 */
package com.brividor.bean;

public class Order {

    public String appoint_id;
    public String avatar;
    public String service_name;
    public String price;
    public String time;
    public String user_nicename;
    public int appoint_status;
    public String appoint_status_txt;
}
