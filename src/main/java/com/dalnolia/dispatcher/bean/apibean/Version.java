/*
 * Serializable version record with a url, old and new version strings, integer status and type,
 * and a list of description lines, plus popupTips and client.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

import java.util.List;

public class Version extends BaseBean {
    /**
     * The two constants are 1 and 2, so an int field compared against them must use these exact
     * numbers.
     */
    public static final int TYPE_UPDATE = 1;  //更新
    public static final int TYPE_FORCE_UPDATE = 2;  //强制更新


    public String url;
    public String versionOld;
    public String versionNew;
    public int status;
    public int type;
    public List<String> describe;
    public int popupTips;
    public String client;
}
