/*
 * Request body for camera stream lookups. It holds stream defaults, an optional time range and the
 * camera index codes to query.
 */
package com.dalnolia.dispatcher.network.body;

import java.util.List;

/**
 * 视频请求的的body
 */
public class MediaBody extends BaseBody {
    // 协议类型
    public String protocol = "rtsp";
    // 流传输模式
    public int transmode = 1;
    // 码流类型
    public int streamType = 1;

    // 拓展字段，表示码流的封装格式
    public String expand = "streamform=rtp";

    // 开始、结束时间
    public String beginTime;
    public String endTime;

    public List<String> cameraIndexCodes;
}
