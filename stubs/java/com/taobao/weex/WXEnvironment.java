// Stand-in for the Weex SDK's WXEnvironment: only holds the Application given to WXSDKEngine.initialize.
package com.taobao.weex;

import android.app.Application;

/**
 * Process-wide Weex environment.
 */
public class WXEnvironment {

    static Application sApplication;

    /**
     * The application passed to WXSDKEngine.initialize, or null before that.
     */
    public static Application getApplication() {
        return sApplication;
    }
}
