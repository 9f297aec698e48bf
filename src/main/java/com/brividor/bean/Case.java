/*
 * Plain data holder with two public string fields and nothing else.
 */
package com.brividor.bean;

public class Case {

    public String thumb;
    public String title;
}
