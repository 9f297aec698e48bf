/*
 * Holds two lists of CommData; either list is null until set.
 */
package com.brividor.bean;

import java.util.List;

public class CityResp {

    public List<CommData> areahot;
    public List<CommData> arealist;
}
