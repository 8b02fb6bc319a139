// Stand-in for the Weex SDK's RenderContainer: a plain FrameLayout that a page's root view goes into.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container view an instance renders into.
 */
public class RenderContainer extends FrameLayout {

    public RenderContainer(Context context) {
        super(context);
    }
}
