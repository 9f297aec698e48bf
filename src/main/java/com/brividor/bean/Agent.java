/*
 * Plain data holder with public fields and no behavior; province, city and district each come as a
 * code plus a matching name string, while type and sex are ints.
 */
package com.brividor.bean;

public class Agent {

    public String uid;
    public String name;
    public String phone;
    public int type;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String district;
    public String district_name;
    public String address;
    public String information;
    public String business;
    public String job;
    public int sex;
    public String age;
    public String create_time;
}
