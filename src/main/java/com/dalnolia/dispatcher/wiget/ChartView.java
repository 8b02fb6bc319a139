package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.bean.ChartModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pie, column and line charts share: the items (a JSON array of ChartModel parsed with
 * the app's Gson), a paint for shapes and one for the dark grey 12sp titles.
 */
public abstract class ChartView extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<ChartModel> mData = new ArrayList<>();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(0xff666666);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * items is a JSON array of ChartModel; null or empty draws nothing.
     */
    public void setData(String items) {
        List<ChartModel> list = App.getAppGson().fromJson(items, new TypeToken<List<ChartModel>>() {
        }.getType());
        mData = list == null ? new ArrayList<ChartModel>() : list;
        invalidate();
    }

    public List<ChartModel> getData() {
        return mData;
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
     * The largest value, or 0 when all are 0 or less.
     */
    float maxValue() {
        float max = 0;
        for (ChartModel item : mData) {
            max = Math.max(max, item.value);
        }
        return max;
    }
}
