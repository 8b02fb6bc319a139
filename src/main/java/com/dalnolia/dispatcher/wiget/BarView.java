package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalnolia.dispatcher.bean.ChartModel;

/**
 * Column chart: one bar per item in its colour, in equal slots from left to right. Heights are
 * value relative to the largest value (which fills the height above the titles); values of 0 or
 * less draw no bar. Each title is centred under its slot.
 */
public class BarView extends ChartView {

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = maxValue();
        float slot = getWidth() / (float) Math.max(mData.size(), 1);
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        for (int i = 0; i < mData.size(); i++) {
            ChartModel item = mData.get(i);
            float center = slot * (i + 0.5f);
            if (max > 0 && item.value > 0) {
                mPaint.setColor(parseColor(item.color));
                canvas.drawRect(center - slot * 0.3f, bottom - item.value / max * bottom, center + slot * 0.3f, bottom, mPaint);
            }
            canvas.drawText(item.title == null ? "" : item.title, center, getHeight() - mTextPaint.getTextSize() / 2, mTextPaint);
        }
    }
}
