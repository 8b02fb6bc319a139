/*
 * Builds a clickable horizontal row in code: a title read once from the app:itemTitle layout
 * attribute takes all spare width, then a description text and an icon that starts hidden. Only
 * the description and the icon are kept in fields, so callers change the row after inflation
 * through setDesc, setDescColor and setIconStatus. Children are added in the order title,
 * description, icon, and UserInfoActivityTest reaches the icon as child index 2, so that order
 * matters.
 */
package com.dalnolia.dispatcher.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.dispatcher.R;

/**
 * A clickable row: the title given in the layout (app:itemTitle) on the left, a description and a
 * status icon on the right.
 */
public class MoreItemView extends LinearLayout {
    private final TextView mDescView;
    private final ImageView mIconView;

    public MoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // 16 dp turned into pixels by the screen density; at density 2.0 this gives 32 px of
        // padding on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreItemView);
        TextView titleView = new TextView(context);
        titleView.setText(a.getString(R.styleable.MoreItemView_itemTitle));
        titleView.setTextColor(getResources().getColor(R.color.text_primary_black));
        // Recycled only after the title string has been read; reading from the TypedArray after
        // this would be invalid.
        a.recycle();
        // Width 0 with weight 1 gives the title all leftover width, which pushes the description
        // and icon to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDescView = new TextView(context);
        mDescView.setTextColor(getResources().getColor(R.color.text_gray));
        addView(mDescView);

        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        addView(mIconView);
    }

    public void setDesc(String desc) {
        mDescView.setText(desc);
    }

    public void setDescColor(int color) {
        mDescView.setTextColor(color);
    }

    /**
     * Shows the drawable with that id; -1 hides the icon.
     */
    public void setIconStatus(int drawableId) {
        // -1 is the only value that hides; any other value goes to setImageResource as a drawable
        // id.
        if (drawableId == -1) {
            mIconView.setVisibility(View.GONE);
        } else {
            mIconView.setImageResource(drawableId);
            mIconView.setVisibility(View.VISIBLE);
        }
    }
}
