package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalnolia.dispatcher.bean.ChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Column chart: one bar per item in its colour, in equal slots from left to right. Heights are
 * value relative to the largest value (which fills the height above the titles); values of 0 or
 * less draw no bar. Each title is centred under its slot.
 */
public class BarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ChartModel> mData = new ArrayList<>();

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PieView.initTextPaint(this, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * items is a JSON array of ChartModel; null or empty gives no bars.
     */
    public void setData(String items) {
        mData = PieView.parse(items);
        invalidate();
    }

    public List<ChartModel> getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float max = maxValue(mData);
        float slot = getWidth() / (float) mData.size();
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        for (int i = 0; i < mData.size(); i++) {
            ChartModel item = mData.get(i);
            float center = slot * (i + 0.5f);
            if (max > 0 && item.value > 0) {
                mPaint.setColor(PieView.parseColor(item.color));
                canvas.drawRect(center - slot * 0.3f, bottom - item.value / max * bottom, center + slot * 0.3f, bottom, mPaint);
            }
            canvas.drawText(item.title == null ? "" : item.title, center, getHeight() - mTextPaint.getTextSize() / 2, mTextPaint);
        }
    }

    /**
     * The largest value, or 0 when all are 0 or less.
     */
    static float maxValue(List<ChartModel> data) {
        float max = 0;
        for (ChartModel item : data) {
            max = Math.max(max, item.value);
        }
        return max;
    }
}
