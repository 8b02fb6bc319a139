package com.mdroid.lib.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Stand-in for the mdroid core library's CenterDialog: a centred DialogPlus with a title, an
 * optional content line and a left and a right button, each handing its click to a listener.
 */
public class CenterDialog {
    private final DialogPlus mDialog;

    private CenterDialog(DialogPlus dialog) {
        mDialog = dialog;
    }

    public static CenterDialog create(Context context, String title, String content,
                                      String leftText, IDialog.OnClickListener leftListener,
                                      String rightText, IDialog.OnClickListener rightListener) {
        return create(context, true, title, content, leftText, leftListener, rightText, rightListener);
    }

    public static CenterDialog create(Context context, boolean cancelable, String title, String content,
                                      String leftText, final IDialog.OnClickListener leftListener,
                                      String rightText, final IDialog.OnClickListener rightListener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 20);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(title);
        root.addView(titleView);
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setGravity(Gravity.CENTER);
            contentView.setText(content);
            root.addView(contentView);
        }
        LinearLayout buttons = new LinearLayout(context);
        final Button left = new Button(context);
        left.setText(leftText);
        final Button right = new Button(context);
        right.setText(rightText);
        buttons.addView(left, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(root))
                .setGravity(Gravity.CENTER)
                .setCancelable(cancelable)
                .create();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) leftListener.onClick(dialog, v);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onClick(dialog, v);
            }
        });
        return new CenterDialog(dialog);
    }

    public CenterDialog show() {
        mDialog.show();
        return this;
    }

    public DialogPlus getDialog() {
        return mDialog;
    }
}
