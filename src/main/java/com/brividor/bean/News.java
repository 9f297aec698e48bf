/*
 * Plain data holder with three public string fields and nothing more.
 */
package com.brividor.bean;

public class News {

    public String url;
    public String title;
    public String excerpt;
}
