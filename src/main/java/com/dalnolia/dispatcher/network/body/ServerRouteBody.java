/*
 * Request body carrying the phone number used to look up the gateway.
 */
package com.dalnolia.dispatcher.network.body;

/**
 * 获取网关接口地址的body
 */
public class ServerRouteBody extends BaseBody {
    public String phoneNo;//手机号

}
