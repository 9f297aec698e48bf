/*
 * Plain data holder with two public string fields and no behavior.
 */
package com.brividor.bean;

public class Comment {

    public String id;
    public String content;
}
