/*
 * Request parameters for the preview page: camera codes and an optional time range, where empty
 * times mean live video.
 */
package com.dalnolia.dispatcher.moduel.video;

import com.dalnolia.dispatcher.bean.BaseCondition;

import java.util.List;

public class PreviewCondition extends BaseCondition {
    public List<String> cameraIndexCodes;
    public String beginTime;
    public String endTime;
}
