/*
 * Wires UserInfoActivity's annotated fields and its click handler to views in its layout, and
 * undoes that wiring on unbind. The constructor looks up each view by id and stores the toolbar,
 * name, department and update views into the activity. It then attaches a debouncing listener to
 * five clickable views, each forwarding to the activity's single onClick. The clickable views are
 * also kept here so unbind can detach their listeners, after which the activity's bound fields and
 * this object's references are null.
 */
package com.dalnolia.dispatcher.moduel.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.wiget.MoreItemView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    private View itemUpdateView;

    private View itemAboutView;

    private View itemQuitView;

    private View btnProtocolView;

    private View btnPrivacyView;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Binding from an activity searches its whole window, through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view has the wrong type, and the
        // message names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
        target.mDepartmentView = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mDepartmentView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_update, "field 'mUpdateView' and method 'onClick'");
        // item_update is both the mUpdateView field and a click source, so it is found once and
        // then cast.
        target.mUpdateView = Utils.castView(view, R.id.item_update, "field 'mUpdateView'", MoreItemView.class);
        itemUpdateView = view;
        // Debouncing suppresses rapid repeat taps, so a double tap does not start two update
        // checks or open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about, "method 'onClick'");
        itemAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_quit, "method 'onClick'");
        itemQuitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
        btnProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_privacy, "method 'onClick'");
        btnPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind fails at once rather than touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mNameView = null;
        target.mDepartmentView = null;
        target.mUpdateView = null;

        // Listeners are removed so the views no longer hold the activity through these inner click
        // classes.
        itemUpdateView.setOnClickListener(null);
        itemUpdateView = null;
        itemAboutView.setOnClickListener(null);
        itemAboutView = null;
        itemQuitView.setOnClickListener(null);
        itemQuitView = null;
        btnProtocolView.setOnClickListener(null);
        btnProtocolView = null;
        btnPrivacyView.setOnClickListener(null);
        btnPrivacyView = null;
    }
}
