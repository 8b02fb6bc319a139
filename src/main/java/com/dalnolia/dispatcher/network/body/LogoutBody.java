package com.dalnolia.dispatcher.network.body;

/**
 * 登出body
 */
public class LogoutBody extends BaseBody {
}
