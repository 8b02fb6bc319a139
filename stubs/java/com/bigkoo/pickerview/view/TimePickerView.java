// Stand-in for the picker library's TimePickerView: Android's own DatePicker and TimePicker (plus a
// seconds NumberPicker) under a title row with cancel and submit buttons, shown in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * Fields turned off in setType are not shown, and the submitted date keeps the start date's value
 * for them (the start date is setDate's, or now). The Android pickers keep their own text size and
 * labels; only the seconds label is shown.
 */
public class TimePickerView {
    private final TimePickerBuilder mBuilder;
    private final Calendar mStart = Calendar.getInstance();
    private final FrameLayout mRootView;
    private final LinearLayout mContainer;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final NumberPicker mSecondPicker;
    private final Button mCancelButton;
    private final Button mSubmitButton;
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        boolean[] type = builder.type;
        if (builder.date != null) {
            mStart.setTimeInMillis(builder.date.getTimeInMillis());
        }

        // Title row: cancel, title, submit.
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setBackgroundColor(builder.titleBgColor);
        mCancelButton = button(context, builder.cancelText, builder.cancelColor, builder.subCalSize);
        mSubmitButton = button(context, builder.submitText, builder.submitColor, builder.subCalSize);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        titleRow.addView(mCancelButton);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(mSubmitButton);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);

        // Picker row. Widget_DatePicker, and no style for the TimePicker, give the spinner modes.
        LinearLayout pickerRow = new LinearLayout(context);
        pickerRow.setGravity(Gravity.CENTER);
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        mDatePicker.setCalendarViewShown(false);
        if (builder.startDate != null) {
            mDatePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            mDatePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        mDatePicker.updateDate(mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH));
        hideField(mDatePicker, "year", type[0]);
        hideField(mDatePicker, "month", type[1]);
        hideField(mDatePicker, "day", type[2]);
        mDatePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        mTimePicker = new TimePicker(context, null, 0, 0);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHour(mStart.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(mStart.get(Calendar.MINUTE));
        hideField(mTimePicker, "hour", type[3]);
        hideField(mTimePicker, "minute", type[4]);
        mTimePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        mSecondPicker = new NumberPicker(context);
        mSecondPicker.setMinValue(0);
        mSecondPicker.setMaxValue(59);
        mSecondPicker.setValue(mStart.get(Calendar.SECOND));
        mSecondPicker.setVisibility(type[5] ? View.VISIBLE : View.GONE);
        pickerRow.addView(mDatePicker);
        pickerRow.addView(mTimePicker);
        pickerRow.addView(mSecondPicker);
        if (type[5] && !TextUtils.isEmpty(builder.labels[5])) {
            TextView secondLabel = new TextView(context);
            secondLabel.setText(builder.labels[5]);
            pickerRow.addView(secondLabel);
        }

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.setClickable(true); // touches on the picker do not reach the root's outside-click
        mContainer.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mContainer.addView(pickerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView = new FrameLayout(context);
        mRootView.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
            }
        });
        if (builder.dialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        }
    }

    private static Button button(Context context, String text, int color, int size) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        b.setBackgroundColor(Color.TRANSPARENT);
        return b;
    }

    /** Hides one spinner of an Android picker, found by its framework id, when the field is off. */
    private static void hideField(View picker, String name, boolean shown) {
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        View field = id == 0 ? null : picker.findViewById(id);
        if (field != null && !shown) {
            field.setVisibility(View.GONE);
        }
    }

    /** The time now shown: the start date with the shown fields replaced by the pickers' values. */
    private Date getTime() {
        boolean[] type = mBuilder.type;
        Calendar c = (Calendar) mStart.clone();
        int day = type[2] ? mDatePicker.getDayOfMonth() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (type[0]) {
            c.set(Calendar.YEAR, mDatePicker.getYear());
        }
        if (type[1]) {
            c.set(Calendar.MONTH, mDatePicker.getMonth());
        }
        // A kept day past the end of the picked month becomes its last day.
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (type[3]) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
        }
        if (type[4]) {
            c.set(Calendar.MINUTE, mTimePicker.getMinute());
        }
        if (type[5]) {
            c.set(Calendar.SECOND, mSecondPicker.getValue());
        }
        return c.getTime();
    }

    /** Hands the shown time to the listener with the submit button, then dismisses. */
    private void returnData() {
        if (mBuilder.listener != null) {
            mBuilder.listener.onTimeSelect(getTime(), mSubmitButton);
        }
        dismiss();
    }

    /** Shows the dialog (only the dialog form, isDialog(true), is built here). */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /** The dialog, or null unless the builder's isDialog(true) was set. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The picker's container; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
