package com.dalnolia.dispatcher.network;

import com.dalnolia.dispatcher.bean.apibean.MediaResult;
import com.dalnolia.dispatcher.network.body.MediaBody;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 视频相关
 */
public interface MediaApi {

    /**
     * 视频实时
     * /media/sys_media_center/hikvision/realtime/list
     */

    @POST("media/sys_media_center/hikvision/realtime/list")
    Flowable<ApiResult<List<MediaResult>>> getRealMediaWithCameraIndex(@Body MediaBody body);

    /**
     * 视频回放
     * /media/sys_media_center/hikvision/playback/list
     */
    @POST("media/sys_media_center/hikvision/playback/list")
    Flowable<ApiResult<List<MediaResult>>> getPlayBackMediaWithCameraIndex(@Body MediaBody body);
}
