package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.dalnolia.dispatcher.bean.ChartModel;

/**
 * Line chart: a polyline through the values in equal slots from left to right, scaled like
 * BarView's bars (the largest value at the top, 0 or less on the baseline), in the first item's
 * colour, with a dot in each item's colour and each title under its point.
 */
public class LineView extends ChartView {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mTextPaint.getTextSize() / 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float slot = getWidth() / (float) mData.size();
        float dot = mTextPaint.getTextSize() / 4;
        mPath.reset();
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0) {
                mPath.moveTo(slot * 0.5f, pointY(mData.get(i), dot));
            } else {
                mPath.lineTo(slot * (i + 0.5f), pointY(mData.get(i), dot));
            }
        }
        mLinePaint.setColor(parseColor(mData.get(0).color));
        canvas.drawPath(mPath, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            ChartModel item = mData.get(i);
            float x = slot * (i + 0.5f);
            mPaint.setColor(parseColor(item.color));
            canvas.drawCircle(x, pointY(item, dot), dot, mPaint);
            canvas.drawText(item.title == null ? "" : item.title, x, getHeight() - mTextPaint.getTextSize() / 2, mTextPaint);
        }
    }

    /**
     * From the baseline above the titles for 0 or less up to the top (one dot radius in) for the
     * largest value.
     */
    private float pointY(ChartModel item, float top) {
        float max = maxValue();
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        return bottom - (max > 0 ? Math.max(item.value, 0) / max : 0) * (bottom - top);
    }
}
