/*
 * Creates a Weex "chart" component for each type name and checks which chart view it hosts, that
 * the items JSON reaches the view's data, and that new items replace that data and invalidate the
 * view.
 */
package com.dalnolia.dispatcher.weex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.dalnolia.dispatcher.bean.ChartModel;
import com.dalnolia.dispatcher.wiget.*;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ChartComponentTest {
    private static List<ChartModel> data(View v) {
        return ((ChartView) v).getData();
    }

    private static void check(String type, Class<?> viewClass) throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("type", type);
        // Two entries, the second empty: the list size must still be 2, and the first keeps its
        // title and a percent of 75.0.
        attrs.put("items", "[{\"title\":\"On\",\"percent\":75},{}]");
        WXSDKInstance inst = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent c = inst.createComponent("chart", attrs);
        View v = c.getHostView();
        assertEquals(viewClass, v.getClass());
        List<ChartModel> items = data(v);
        ChartModel first = items.get(0);
        assertEquals("2 On 75.0", items.size() + " " + first.title + " " + first.percent);
        // Cleared first so the later check sees only the invalidation caused by updateAttrs.
        shadowOf(v).clearWasInvalidated();
        attrs.put("items", "[{\"title\":\"N\"}]");
        c.updateAttrs(inst.createComponent("chart", attrs));
        assertEquals("N", data(v).get(0).title);
        assertTrue(shadowOf(v).wasInvalidated());
    }

    @Test
    public void typeMakesItsViewOrElsePieWhichGetsItemsAndRedrawsOnNewItems() throws Exception {
        check("pie", PieView.class);
        check("column", BarView.class);
        check("line", LineView.class);
        // "donut" has no view of its own and falls back to PieView.
        check("donut", PieView.class);
    }
}
