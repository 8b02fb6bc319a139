package com.dalnolia.dispatcher.listener;

import com.taobao.weex.bridge.JSCallback;

/**
 * Native operation requested by a Weex page; the result goes back through the callback.
 */
public interface IOperationListener {

    void onOperationListener(String event, JSCallback callback);
}
