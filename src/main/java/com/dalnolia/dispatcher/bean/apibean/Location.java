/*
 * Serializable location whose address defaults to an empty string rather than null, plus latitude
 * and longitude doubles.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

public class Location extends BaseBean {
    public String address = "";
    public double lat;
    public double lng;
}
