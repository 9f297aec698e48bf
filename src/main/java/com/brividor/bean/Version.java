/*
 * Plain data holder in which version_code is a string, not a number.
 */
package com.brividor.bean;

public class Version {

    public String version_code;
    public String version_name;
    public String version_info;
    public String version_title;
    public String version_downurl;
}
