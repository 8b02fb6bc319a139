package com.dalnolia.dispatcher.network;

import com.dalnolia.dispatcher.bean.apibean.ServerRoute;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.network.body.ServerRouteBody;
import com.dalnolia.dispatcher.network.body.UpdateBody;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 应用配置接口
 *
 */
public interface ConfigApi {

    /**
     * 更新配置
     */
    @POST("mobile_dispatch/version/v1/get")
    Flowable<ApiResult<Version>> checkUpdate(@Body UpdateBody body);


    /**
     * 获取网关接口地址
     * /mobile_dispatch/v1/get_server_router
     */
    @POST("mobile_dispatch/v1/get_server_router")
    Flowable<ApiResult<ServerRoute>> getServerRouter(@Body ServerRouteBody body);

}
