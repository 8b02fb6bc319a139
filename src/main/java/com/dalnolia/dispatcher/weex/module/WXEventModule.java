/*
 * Weex module with two small JS helpers: openWeb opens an http or https url in HomeActivity, and
 * instanceId returns the calling page's Weex instance id. Replies are sent as maps through
 * invokeAndKeepAlive.
 */
package com.dalnolia.dispatcher.weex.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.moduel.HomeActivity;

import java.util.HashMap;

public class WXEventModule extends WXModule {
    @JSMethod
    public void openWeb(String url, JSCallback callback) {
        // A null or empty url returns without ever calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme must equal "http" or "https" exactly, so a url with no scheme or with "ftp"
        // gets the error reply.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), HomeActivity.class);
            intent.setData(uri);
            // On success the callback is not called.
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            HashMap map = new HashMap();
            map.put("code", -1);
            map.put("msg", "请输入正确网址");
            callback.invokeAndKeepAlive(map);
        }
    }

    @JSMethod
    public void instanceId(JSCallback callback) {
        HashMap map = new HashMap();
        map.put("id", mWXSDKInstance.getInstanceId());
        callback.invokeAndKeepAlive(map);
    }
}
