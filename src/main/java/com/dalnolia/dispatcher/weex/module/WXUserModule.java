/*
 * Weex module with one JS method, user, which answers through a keep-alive callback that the page
 * can reuse.
 */
package com.dalnolia.dispatcher.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.App;

public class WXUserModule extends WXModule {
    @JSMethod
    public void user(JSCallback callback) {
        // Returns App's getLoginUser value to JS unchanged.
        callback.invokeAndKeepAlive(App.getInstance().getLoginUser());
    }


}
