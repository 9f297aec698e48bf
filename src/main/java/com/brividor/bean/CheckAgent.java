/*
 * Four public int flags with no behavior; their values are never range-checked.
 */
package com.brividor.bean;

public class CheckAgent {

    public int is_agent;
    public int is_user;
    public int is_apply;
    public int is_check;
}
