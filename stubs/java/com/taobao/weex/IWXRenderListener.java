// Stand-in for the Weex SDK's IWXRenderListener: render callbacks of a WXSDKInstance.
package com.taobao.weex;

import android.view.View;

/**
 * Receives the results of WXSDKInstance.render and renderByUrl on the main thread.
 */
public interface IWXRenderListener {

    /** The page's root view was created and may be attached. */
    void onViewCreated(WXSDKInstance instance, View view);

    /** The page finished rendering. */
    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    /** The page finished a refresh. */
    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    /** Rendering failed. */
    void onException(WXSDKInstance instance, String errCode, String msg);
}
