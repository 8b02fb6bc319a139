// Stand-in for the Weex SDK's WXRenderStrategy: how a page is rendered (no effect in this stand-in).
package com.taobao.weex.common;

/**
 * Render strategies accepted by WXSDKInstance.render and renderByUrl.
 */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
