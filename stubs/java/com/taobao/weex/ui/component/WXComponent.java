// Stand-in for the Weex SDK's WXComponent: a native view backing one node of a Weex page. The
// host (WXSDKInstance.createComponent) drives create(), createView() and updateAttrs().
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Base class of components; subclasses build their view in initComponentHostView.
 */
public class WXComponent<T extends View> extends WXBasicComponent {

    private final WXSDKInstance mInstance;
    private T mHost;

    /** parent and type are accepted for the callers' sake and not kept. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(basicComponentData);
        this.mInstance = instance;
    }

    /** Called once when the component is created, before its view exists. */
    protected void onCreate() {
    }

    /** Builds the host view; the default has none. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Runs onCreate; called by the host once, before createView. */
    public void create() {
        onCreate();
    }

    /** Builds the host view with the instance's context and keeps it. */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
    }

    /** Merges the other component's attributes into this one's (without calling updateAttrs(Map)). */
    public void updateAttrs(WXComponent component) {
        getAttrs().putAll(component.getAttrs());
    }

    /** The view built by createView, or null before it. */
    public T getHostView() {
        return mHost;
    }
}
