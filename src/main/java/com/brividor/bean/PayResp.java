/*
 * Plain data holder of ten public string fields; the four fields ending in _price, and price
 * itself, are strings rather than numbers.
 */
package com.brividor.bean;

public class PayResp {

    public String order_sn;
    public String notify_url;
    public String goods_price;
    public String service_price;
    public String taxi_price;
    public String total_price;
    public String out_trade_no;
    public String subject;
    public String order_id;
    public String price;

}
