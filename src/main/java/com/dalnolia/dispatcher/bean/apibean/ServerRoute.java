/*
 * Serializable record holding a phone number together with server URL, WebSocket URL and tenantId
 * strings.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

public class ServerRoute extends BaseBean {
    public String phoneNo;
    public String serverUrl;
    public String webSocketUrl;
    public String tenantId;

}
