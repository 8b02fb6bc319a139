// Stand-in for the Weex SDK's WXModule: base class of native modules called from JS.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Base class of modules; the host sets mWXSDKInstance before calling any @JSMethod.
 */
public abstract class WXModule {

    /** The instance whose page called this module. */
    public WXSDKInstance mWXSDKInstance;
}
