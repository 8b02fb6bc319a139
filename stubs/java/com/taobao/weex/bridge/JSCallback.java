// Stand-in for the Weex SDK's JSCallback: a JS function handed to a native module method.
package com.taobao.weex.bridge;

/**
 * Callback into JS.
 */
public interface JSCallback {

    /** Calls the JS function once; it may not be called again. */
    void invoke(Object data);

    /** Calls the JS function and keeps it usable for later calls. */
    void invokeAndKeepAlive(Object data);
}
