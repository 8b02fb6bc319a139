/*
 * Weex module that JS pages use to drive native navigation: opening a new Weex page, closing or
 * reloading the current one, changing the host's title bar, and launching the user, browser and
 * video preview screens. Most methods forward to the BaseWeexActivity that hosts the instance, so
 * their real effect lives in that activity. The left and right title-button methods hand the JS
 * callback to the activity, which can invoke it later.
 */
package com.dalnolia.dispatcher.weex.module;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.base.AppBrowseActivity;
import com.dalnolia.dispatcher.moduel.user.UserInfoActivity;
import com.dalnolia.dispatcher.moduel.video.PreviewActivity;
import com.dalnolia.dispatcher.util.ValidateUtils;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;

import java.util.ArrayList;

/**
 * Navigation bridge for Weex pages. Apart from push and openVideo, each method does nothing
 * unless the instance's context is a BaseWeexActivity.
 */
public class WXNaviModule extends WXModule {

    @JSMethod
    public void push(String url, String title, String tag) {
        // Starts from the application's base context rather than the host, so push works whatever
        // activity hosts the page.
        Context context = WXEnvironment.getApplication().getBaseContext();
        Intent intent = new Intent(context, BaseWeexActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
        // Android refuses the start without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page to show goes to the new BaseWeexActivity as the "url", "title" and "tag"
        // extras.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @JSMethod
    public void pop(String data) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();

            activity.finish();
        }

    }

    @JSMethod
    public void setTitle(String title) {
        Log.d("ABC", title);
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.setNaviTitle(title);
        }

    }

    /**
     * Forwards the button text, the event name and the JS callback unchanged to the host's right
     * title button.
     */
    @JSMethod
    public void setRight(String text, String event, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.setNaviRight(text, event, callback);
        }
    }

    /**
     * Left-button counterpart of setRight, forwarding the same three values.
     */
    @JSMethod
    public void setLeft(String text, String event, JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.setNaviLeft(text, event, callback);
        }
    }

    /**
     * Loads another Weex url into the current host activity, unlike push, which opens a new
     * activity.
     */
    @JSMethod
    public void loadPage(String url) {
        Log.d("ABC", url);
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.loadWXPage(url);
        }
    }

    @JSMethod
    public void show() {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.showTitle();
        }
    }

    @JSMethod
    public void hide() {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            activity.hideTitle();
        }
    }

    @JSMethod
    public void gotoPerson() {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            UserInfoActivity.launch(activity);
        }
    }

    /**
     * Opens the url in AppBrowseActivity with an empty title, the same call that openVideoUrl
     * makes.
     */
    @JSMethod
    public void openWeb(String url) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            AppBrowseActivity.launch(activity, "", url);
        }
    }

    @JSMethod
    public void openVideoUrl(String url) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            AppBrowseActivity.launch(activity, "", url);
        }
    }

    @JSMethod
    public void openVideo(ArrayList<String> data, String time, String timeRangeText) {
        // The cast has no type check, so this method expects a BaseWeexActivity host.
        BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
        String startTime = null;
        String endTime = null;
        // Without "~" in the text, both times stay null and the preview gets only the data list
        // and the time.
        if (ValidateUtils.isNotEmptyText(timeRangeText) && timeRangeText.contains("~")) {
            //格式： 2018-08-20 18:50:01 ~ 22:50:01
            String[] split = timeRangeText.split("~");
            // For "2018-08-20 18:50:01 ~ 22:50:01", split gives "2018-08-20 18:50:01 " and "
            // 22:50:01", so startTime keeps the trailing space.
            startTime = split[0];
            // The end time takes the start's date, the text before its first space; the example
            // gives "2018-08-20" + " " + " 22:50:01".
            String substring = startTime.substring(0, startTime.indexOf(" "));
            endTime = substring + " " + split[1];
        }

        PreviewActivity.launch(activity, data, time, startTime, endTime);
    }
}
