package com.dalnolia.dispatcher.network;

import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.network.body.LoginBody;
import com.dalnolia.dispatcher.network.body.LogoutBody;
import com.dalnolia.dispatcher.network.body.VerifyCodeBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 登陆
 */
public interface LoginApi {

    /**
     * 发送验证码
     */
    @POST("mobile_dispatch/v1/get_verify_code")
    Flowable<ApiResult> getVerifyCode(@Body VerifyCodeBody body);


    /**
     * 登录
     */
    @POST("mobile_dispatch/v1/login_by_phone")
    Flowable<ApiResult<User>> login(@Body LoginBody body);


    /**
     * 登出
     */
    @POST("mobile_dispatch/v1/logout")
    Flowable<ApiResult> logout(@Body LogoutBody body);
}
