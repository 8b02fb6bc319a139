/*
 * Weex module for location work. getLocation hands the JS callback to the hosting
 * BaseWeexActivity, and calculateLineDistance answers with the straight-line distance between two
 * points given as JSON strings.
 */
package com.dalnolia.dispatcher.weex.module;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.bean.apibean.Location;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;

public class WXLocationModule extends WXModule {
    @JSMethod
    public void getLocation(JSCallback callback) {
        // Passes null as the first argument along with the callback, so any reply comes from the
        // activity; under any other host the callback is never called.
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            ((BaseWeexActivity) mWXSDKInstance.getContext()).onOperationListener(null, callback);
        }
    }

    @JSMethod
    public void calculateLineDistance(String startLocation, String endLocation, JSCallback callback) {
        // Each string is parsed with the app's Gson into a Location, whose lat and lng fields give
        // the point.
        Location lStart = App.getAppGson().fromJson(startLocation, new TypeToken<Location>() {
        }.getType());
        Location lEnd = App.getAppGson().fromJson(endLocation, new TypeToken<Location>() {
        }.getType());
        // AMapUtils returns the distance in metres as a float, and the cast truncates it, so 152.9
        // becomes 152.
        int distance = (int) AMapUtils.calculateLineDistance(new LatLng(lStart.lat, lStart.lng), new LatLng(lEnd.lat, lEnd.lng));
        // A null callback is allowed: the distance is still computed and then dropped.
        if(callback != null) {
            callback.invokeAndKeepAlive(distance);
        }
    }
}
