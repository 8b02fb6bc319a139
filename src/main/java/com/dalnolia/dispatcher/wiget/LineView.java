package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalnolia.dispatcher.bean.ChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: a polyline through the values in equal slots from left to right, scaled like
 * BarView's bars (the largest value at the top, 0 or less on the baseline), in the first item's
 * colour, with a dot in each item's colour and each title under its point.
 */
public class LineView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private List<ChartModel> mData = new ArrayList<>();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PieView.initTextPaint(this, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mTextPaint.getTextSize() / 6);
    }

    /**
     * items is a JSON array of ChartModel; null or empty gives no line.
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
        float max = BarView.maxValue(mData);
        float slot = getWidth() / (float) mData.size();
        float dot = mTextPaint.getTextSize() / 4;
        // Keeps the top dot inside the view.
        float top = dot;
        float bottom = getHeight() - mTextPaint.getTextSize() * 2;
        mPath.reset();
        for (int i = 0; i < mData.size(); i++) {
            ChartModel item = mData.get(i);
            float x = slot * (i + 0.5f);
            float y = pointY(item, max, top, bottom);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mLinePaint.setColor(PieView.parseColor(mData.get(0).color));
        canvas.drawPath(mPath, mLinePaint);
        for (int i = 0; i < mData.size(); i++) {
            ChartModel item = mData.get(i);
            float x = slot * (i + 0.5f);
            float y = pointY(item, max, top, bottom);
            mDotPaint.setColor(PieView.parseColor(item.color));
            canvas.drawCircle(x, y, dot, mDotPaint);
            canvas.drawText(item.title == null ? "" : item.title, x, getHeight() - mTextPaint.getTextSize() / 2, mTextPaint);
        }
    }

    /**
     * From bottom for 0 or less up to top for the largest value.
     */
    private static float pointY(ChartModel item, float max, float top, float bottom) {
        return bottom - (max > 0 ? Math.max(item.value, 0) / max : 0) * (bottom - top);
    }
}
