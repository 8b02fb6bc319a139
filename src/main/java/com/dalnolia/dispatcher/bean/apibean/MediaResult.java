/*
 * Serializable media result: an integer channel number, cameraIndexCode, a url, and a list of
 * ClipInfo records.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

import java.util.List;

public class MediaResult extends BaseBean {
    public int channelNum;
    public String cameraIndexCode;
    public String url;
    public List<ClipInfo> clipInfoList;
}
