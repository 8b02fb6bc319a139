package com.dalnolia.dispatcher.network.body;

/**
 * 登录的body
 */
public class LoginBody extends BaseBody {
    // 手机号
    public String phoneNo;
    // 验证码
    public String verifyCode;
}
