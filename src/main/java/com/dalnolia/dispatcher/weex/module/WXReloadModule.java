/*
 * Weex module whose loadPage reloads the hosting BaseWeexActivity with a url. It uses the static
 * BaseWeexActivity.hasReload flag, so the call right after a reload only clears the flag and loads
 * nothing.
 */
package com.dalnolia.dispatcher.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;

public class WXReloadModule extends WXModule {
    @JSMethod
    public void loadPage(String url) {
        // A value of 1 means the previous call reloaded, so this call resets the flag and returns.
        // The flag is static and shared by every instance.
        if (BaseWeexActivity.hasReload == 1) {
            BaseWeexActivity.hasReload = 0;
            return;
        }
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = (BaseWeexActivity) mWXSDKInstance.getContext();
            // Set before loadWXPage, so the next loadPage call from any instance is skipped.
            BaseWeexActivity.hasReload = 1;
            activity.loadWXPage(url);
        }
    }
}
