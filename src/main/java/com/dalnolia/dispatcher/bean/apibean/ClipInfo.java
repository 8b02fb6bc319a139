/*
 * Serializable clip record holding its begin time, end time and size, all as strings.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

public class ClipInfo extends BaseBean {
    public String beginTime;
    public String endTime;
    public String size;
}
