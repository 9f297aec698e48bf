/*
 * Plain data holder with no logic. lon and lat are strings while distance is a float, and
 * appointinfo nests a list of OrderMsg entries, alongside the int fields appoint_type,
 * appoint_status and comment.
 */
package com.brividor.bean;

import java.util.List;

public class OrderDetail {

    public String avatar;
    public String appoint_id;
    public String service_name;
    public String remark;
    public String start_time;
    public float distance;
    public String time;
    public String num;
    public String price;
    public int appoint_type;
    public String lon;
    public String address;
    public String lat;
    public int appoint_status;
    public int comment;
    public String comment_uid;
    public List<OrderMsg> appointinfo;
    public String user_nicename;
}
