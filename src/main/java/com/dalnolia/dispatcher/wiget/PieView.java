package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.bean.ChartModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: one slice per item, clockwise from 12 o'clock, sweeping percent / 100 * 360 degrees
 * (percent is 0..100; negative counts as 0), with each title outside the middle of its slice.
 * Also holds the parsing and colour helpers BarView and LineView use.
 */
public class PieView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private List<ChartModel> mData = new ArrayList<>();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextPaint(this, mTextPaint);
    }

    /**
     * items is a JSON array of ChartModel; null or empty gives no slices.
     */
    public void setData(String items) {
        mData = parse(items);
        invalidate();
    }

    public List<ChartModel> getData() {
        return mData;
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

    /**
     * Parses a JSON array of ChartModel with the app's Gson; null gives an empty list.
     */
    static List<ChartModel> parse(String items) {
        List<ChartModel> list = App.getAppGson().fromJson(items, new TypeToken<List<ChartModel>>() {
        }.getType());
        return list == null ? new ArrayList<ChartModel>() : list;
    }

    /**
     * A colour such as "#3391e8" or "red"; null or unknown gives grey.
     */
    static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    /**
     * Dark grey 12sp text, as all three charts draw their titles.
     */
    static void initTextPaint(View view, Paint paint) {
        paint.setColor(0xff666666);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                view.getResources().getDisplayMetrics()));
    }
}
