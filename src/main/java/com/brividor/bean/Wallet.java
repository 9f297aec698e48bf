/*
 * Three public string fields with no parsing or behavior.
 */
package com.brividor.bean;

public class Wallet {

    public String amount_money;
    public String rebate;
    public String frozen_money;

}
