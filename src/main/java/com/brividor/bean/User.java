/*
 * Plain data holder in which juli and price are strings, while sex and is_recommend are ints.
 */
package com.brividor.bean;

public class User {

    public String id;
    public String user_nicename;
    public String price;
    public String avatar;
    public String height;
    public String juli;
    public int sex;
    public int is_recommend;
}
