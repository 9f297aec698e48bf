/*
 * Holds a single public name string and nothing else.
 */
package com.brividor.bean;

public class Talent {

    public String name;
}
