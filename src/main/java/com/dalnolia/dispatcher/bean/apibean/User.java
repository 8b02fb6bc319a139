/*
 * Serializable user record: token, name, userId, orgName, phone number and an integer user type,
 * plus the same server URL, WebSocket URL and tenantId fields as ServerRoute.
 */
package com.dalnolia.dispatcher.bean.apibean;

import com.dalnolia.dispatcher.bean.BaseBean;

public class User extends BaseBean {
    public String token;
    public String name;
    public String userId;
    public String orgName;
    public String phoneNo;
    public int userType;
    public String serverUrl;
    public String webSocketUrl;
    public String tenantId;
}
