package com.dalnolia.dispatcher.network.body;

/**
 * 发送验证码的body
 */
public class VerifyCodeBody extends BaseBody {
    // 手机号
    public String phoneNo;
    // 验证码使用的类型
    public int smsType;
}
