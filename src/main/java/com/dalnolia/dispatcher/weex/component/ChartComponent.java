/*
 * Native Weex chart component that shows a pie, bar or line view picked from its "type" attribute
 * and passes its "items" attribute to that view as chart data. onCreate reads the type, and
 * initComponentHostView then builds the one matching view, so building the host view relies on
 * onCreate having run first. Both updateAttrs overloads copy the new "items" string into whichever
 * view was built. The view is chosen only once, so a later change to "type" does not swap it.
 */
package com.dalnolia.dispatcher.weex.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.dalnolia.dispatcher.wiget.BarView;
import com.dalnolia.dispatcher.wiget.LineView;
import com.dalnolia.dispatcher.wiget.PieView;

import java.util.Map;

public class ChartComponent extends WXComponent {
    /**
     * Chart kind read from the "type" attribute: "pie", "column" or "line", with any other value
     * drawn as a pie.
     */
    private String mType;
    /**
     * Last "items" attribute, passed to setData as the raw string.
     */
    private String mItems;
    /**
     * initComponentHostView sets only one of these three view fields, and the other two stay null
     * for the component's lifetime.
     */
    private PieView mPieView;
    private BarView mBarView;
    private LineView mLineView;

    public ChartComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        // Uses component type 0 when the caller gives none.
        this(instance, parent, 0, basicComponentData);
    }

    public ChartComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mType = (String) getAttrs().get("type");
        Log.d("lgq", "onCreate: " + mType);
    }

    @Override
    protected View initComponentHostView(Context context) {
        Log.d("lgq", "initComponentHostView: ");
        if (mType.equals("pie")) {
            mPieView = new PieView(context);
            return mPieView;
        } else if (mType.equals("column")) {
            mBarView = new BarView(context);
            return mBarView;
        } else if (mType.equals("line")) {
            mLineView = new LineView(context);
            return mLineView;
        } else {
            mPieView = new PieView(context);
            return mPieView;
        }
    }

    //更新组件属性
    @Override
    public void updateAttrs(WXComponent component) {
        super.updateAttrs(component);
        // Reads "items" from the attributes of the component passed in, not from this one's own
        // attribute map.
        mItems = (String) component.getAttrs().get("items");
        Log.d("lgq", "updateAttrs: " + mItems);
        // Only the view for the current type was created (a pie for an unknown type), so each
        // branch touches only that view.
        if (mPieView != null) {
            mPieView.setData(mItems);
        }
        if (mType.equals("column")) {
            mBarView.setData(mItems);
        }
        if (mType.equals("line")) {
            mLineView.setData(mItems);
        }
    }
    @Override
    public void updateAttrs(Map<String, Object> map) {
        // Same dispatch as the overload above, but reading from the raw attribute map; a map
        // without "items" passes null to the view.
        super.updateAttrs(map);
        mItems = (String) map.get("items");
        Log.d("lgq", "updateAttrs: " + mItems);
        if (mPieView != null) {
            mPieView.setData(mItems);
        }
        if (mType.equals("column")) {
            mBarView.setData(mItems);
        }
        if (mType.equals("line")) {
            mLineView.setData(mItems);
        }
    }


}
