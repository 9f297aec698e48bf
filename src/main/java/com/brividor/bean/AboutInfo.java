/*
 * Plain data holder with four public string fields and no behavior.
 */
package com.brividor.bean;

public class AboutInfo {

    public String phone;
    public String version_name;
    public String about;
    public String service;
}
