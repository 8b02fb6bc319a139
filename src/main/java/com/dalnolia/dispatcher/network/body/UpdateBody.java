/*
 * Update-check request body: platform defaults to android, plus version and user id.
 */
package com.dalnolia.dispatcher.network.body;

/**
 * 更新的body
 */
public class UpdateBody extends BaseBody {
    // 平台 、APP运行的平台
    public String platform = "android";
    // 版本号
    public String version;

    public String userId;
}
