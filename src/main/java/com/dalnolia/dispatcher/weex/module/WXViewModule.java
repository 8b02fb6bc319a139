/*
 * Weex module that shows a bottom-sheet date and time picker and returns the chosen moment to JS
 * as a string of epoch milliseconds. pickDate reads the format, bounds, start time and title from
 * the JS map and, only under a BaseWeexActivity host, passes them to initTimePicker. That method
 * turns the format into the six column switches the picker library expects, builds the picker as a
 * dialog, pins it full-width to the bottom and shows it. initTimeMonthPicker builds a fixed
 * year-and-month picker in the same way.
 */
package com.dalnolia.dispatcher.weex.module;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WXViewModule extends WXModule {
    /**
     * Used only to log the selected date, so its pattern never changes what JS receives.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @JSMethod
    public void pickDate(Map params, JSCallback jsCallback) {
        Log.d("lgq", "pickDate: " + params.get("format"));
        String format = (String) params.get("format");
        // These casts need the entries to be Long or absent. An absent entry becomes null and
        // falls back to a default in initTimePicker.
        Long max = (Long) params.get("max");
        Long min = (Long) params.get("min");
        Long time = (Long) params.get("time");
        String title = (String) params.get("title");
        // Any other host gets no picker and no callback.
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            initTimePicker(mWXSDKInstance.getContext(), title, format, time, min, max, jsCallback);
        }
    }

    private void initTimePicker(Context context, String title, String format, Long time, Long min, Long max, JSCallback callback) {
        // Column switches in the order year, month, day, hour, minute, second; with no format the
        // picker shows only a date.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        // Each switch is a case-sensitive substring test, so "yyyy-MM-dd HH:mm" turns on every
        // column except seconds; "MM" means month and "mm" means minute.
        if (!TextUtils.isEmpty(format)) {
            type[0] = format.contains("yyyy");
            type[1] = format.contains("MM");
            type[2] = format.contains("dd");
            type[3] = format.contains("HH");
            type[4] = format.contains("mm");
            type[5] = format.contains("ss");
        }
        Calendar maxCal = Calendar.getInstance();
        // A missing max defaults to now, so no future moment can be picked.
        if (max != null) {
            maxCal.setTimeInMillis(max);
        }
        Calendar pickerCal = Calendar.getInstance();
        // A missing time opens the picker at the current moment.
        if (time != null) {
            pickerCal.setTimeInMillis(time);
        }

        Calendar minCal = Calendar.getInstance();
        if (min != null) {
            minCal.setTimeInMillis(min);
        } else {
            // Calendar months start at 0, so this is 1 January 2000; set(y, m, d) leaves the
            // current time of day in place.
            minCal.set(2000, 0, 1);
        }
        // isDialog(true) at the end of the chain makes the library create a Dialog, which the
        // block below restyles. setLabel gives only the month column a label.
        TimePickerView pv = new TimePickerBuilder(context,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Log.d("lgq", "onTimeSelect: " + sdf.format(date));
                        // The reply is the epoch milliseconds turned into a decimal string, not a
                        // formatted date.
                        callback.invokeAndKeepAlive(date.getTime() + "");

                    }
                })
                .setType(type)
                .setLabel("", "月", "", "", "", "")
                .setDate(pickerCal)
                .setContentTextSize(16)
                .setDividerColor(App.getInstance().getResources().getColor(R.color.gray_e4e4e4))
                .setTitleText(title)
                .setTitleColor(App.getInstance().getResources().getColor(R.color.text_primary_black))
                .setCancelText("取消")
                .setCancelColor(App.getInstance().getResources().getColor(R.color.text_gray))
                .setSubmitText("确定")
                .setSubmitColor(0xff3391e8)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setTitleBgColor(0xffffffff)
                .setOutSideCancelable(true)
                .setRangDate(minCal, maxCal)
                .isDialog(true)
                .build();
        // When getDialog returns null, the restyling is skipped and show() still runs.
        Dialog dialog = pv.getDialog();
        if (dialog != null) {

            // The picker content fills the full width of the dialog's container and sits at its
            // bottom, with both side margins set to 0.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pv.getDialogContainerLayout().setLayoutParams(params);

            // The window can be null, so the slide animation and bottom gravity are applied only
            // when one exists.
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pv.show();
    }

    /**
     * Year-and-month variant of initTimePicker with fixed settings. It opens at millis, allows
     * January 2017 up to now, uses a fixed title and replies with the same string of milliseconds.
     */
    private void initTimeMonthPicker(Context context, long millis, JSCallback callback) {
        Calendar maxCal = Calendar.getInstance();
        Calendar pickerCal = Calendar.getInstance();
        pickerCal.setTimeInMillis(millis);

        Calendar minCal = Calendar.getInstance();
        // Month 0 is January, so January 2017 is the earliest month that can be picked.
        minCal.set(2017, 0, 1);
        TimePickerView pv = new TimePickerBuilder(context,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        Log.d("lgq", "onTimeSelect: " + sdf.format(date));
                        callback.invokeAndKeepAlive(date.getTime() + "");

                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("", "月", "", "", "", "")
                .setDate(pickerCal)
                .setContentTextSize(16)
                .setDividerColor(App.getInstance().getResources().getColor(R.color.gray_e4e4e4))
                .setTitleText("月度汇总")
                .setTitleColor(App.getInstance().getResources().getColor(R.color.text_primary_black))
                .setCancelText("取消")
                .setCancelColor(App.getInstance().getResources().getColor(R.color.text_gray))
                .setSubmitText("确定")
                .setSubmitColor(0xff3391e8)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setTitleBgColor(0xffffffff)
                .setOutSideCancelable(true)
                .setRangDate(minCal, maxCal)
                .isDialog(true)
                .build();
        // Same bottom-sheet restyling as in initTimePicker.
        Dialog dialog = pv.getDialog();
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pv.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pv.show();

    }
}
