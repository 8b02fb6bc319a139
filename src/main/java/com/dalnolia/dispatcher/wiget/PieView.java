package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalnolia.dispatcher.bean.ChartModel;

/**
 * Pie chart: one slice per item, clockwise from 12 o'clock, sweeping percent / 100 * 360 degrees
 * (percent is 0..100; negative counts as 0), with each title outside the middle of its slice.
 */
public class PieView extends ChartView {
    private final RectF mOval = new RectF();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves room around the pie for the titles.
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90;
        for (ChartModel item : mData) {
            float sweep = Math.max(item.percent, 0) / 100f * 360f;
            mPaint.setColor(parseColor(item.color));
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * radius * 1.1f;
            float y = cy + (float) Math.sin(middle) * radius * 1.1f;
            mTextPaint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(item.title == null ? "" : item.title, x, y + mTextPaint.getTextSize() / 2, mTextPaint);
            start += sweep;
        }
    }
}
