/*
 * Calls the Weex "view" module's pickDate and inspects the dialog it opens: which date and time
 * fields the format shows, the min/max range, the title, and the millis string sent back when the
 * confirm button is clicked. The test is its own JSCallback, so answers collects whatever the
 * module returns. pick() has to run before the assertions because it fills root, date, time and
 * seconds.
 */
package com.dalnolia.dispatcher.weex;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.view.*;
import android.widget.*;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import java.util.*;
import java.util.function.Predicate;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewModuleTest implements JSCallback {
    private final List<Object> answers = new ArrayList<>();
    private final Map<String, Object> params = new HashMap<>();
    private WXSDKInstance instance;
    private View root;
    private DatePicker date;
    private TimePicker time;
    private View seconds;

    public void invoke(Object d) { answers.add(d); }
    public void invokeAndKeepAlive(Object d) { answers.add(d); }

    @Before
    public void setUp() {
        instance = new WXSDKInstance(Robolectric.buildActivity(BaseWeexActivity.class).setup().get());
    }

    private void pick(String format) {
        params.put("format", format);
        instance.callModuleMethod("view", "pickDate", params, this);
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(root.isShown());
        date = (DatePicker) find(root, v -> v instanceof DatePicker);
        time = (TimePicker) find(root, v -> v instanceof TimePicker);
        // The seconds column is taken as the third child of the layout holding the DatePicker.
        seconds = ((ViewGroup) date.getParent()).getChildAt(2);
    }

    private static long at(int y, int mo, int d, int h, int mi, int s) {
        // The month argument is zero-based as in GregorianCalendar, and the time is local.
        return new GregorianCalendar(y, mo, d, h, mi, s).getTimeInMillis();
    }

    /**
     * 0 is View.VISIBLE; a non-null field is looked up as a framework id by name, so "day" checks
     * the picker's own day column.
     */
    private static boolean shown(View v, String field) {
        return v.getVisibility() == 0 && (field == null
                || v.findViewById(Resources.getSystem().getIdentifier(field, "id", "android")).getVisibility() == 0);
    }

    @Test
    public void pickDateShowsRangeAndStartAndAnswersPickedMillis() {
        long min = at(2019, 0, 1, 0, 0, 0), max = at(2021, 11, 31, 0, 0, 0);
        params.put("min", min);
        params.put("max", max);
        params.put("time", at(2020, 4, 6, 7, 8, 9));
        params.put("title", "Pick");
        pick("yyyy-MM-dd HH:mm:ss");
        assertNotNull(text(root, "Pick"));
        assertEquals(min + " " + max, date.getMinDate() + " " + date.getMaxDate());
        assertTrue(shown(date, "day") && shown(time, "minute") && shown(seconds, null));
        // Only the hour changes, so the answer is the starting time with hour 10, sent back as a
        // String of millis.
        time.setHour(10);
        text(root, "确定").performClick();
        assertEquals("" + at(2020, 4, 6, 10, 8, 9), answers.get(0));
    }

    @Test
    public void formatNamesFieldsAndRangeDefaultsTo2000UntilNow() {
        pick("yyyy-MM");
        assertTrue(shown(date, "year") && shown(date, "month"));
        assertFalse(shown(date, "day") || shown(time, null) || shown(seconds, null));
        // The tolerance of 43200000 ms is 12 hours, so any minimum on the day of the expected noon
        // passes; the max may lag the clock by up to 60000 ms.
        assertEquals(at(2000, 0, 1, 12, 0, 0), date.getMinDate(), 43200000);
        assertEquals(System.currentTimeMillis(), date.getMaxDate(), 60000);
    }

    /**
     * Depth-first, parent before children; returns the first match or null.
     */
    public static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    public static View text(View root, String s) {
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }
}
