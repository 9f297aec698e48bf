/*
 * Holds one public string field, hash, and has no behavior.
 */
package com.brividor.bean;

public class VerifyCodeInfo {

    public String hash;
}
