/*
 * Wires AboutActivity's annotated fields and its click handler to views found in the activity's
 * window. The service row is looked up once and stored, so unbind can later detach its listener
 * and clear every bound field.
 */
package com.dalnolia.dispatcher.moduel.user.about;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.wiget.MoreItemView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View itemServiceView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // When no root view is given, the window's decor view is used, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing or the view has the wrong type, so a
    // layout change fails at bind time, not later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOrganizationView = Utils.findRequiredViewAsType(source, R.id.item_organization, "field 'mOrganizationView'", MoreItemView.class);
    // One lookup serves both the field and the click handler. The reference is kept in
    // itemServiceView for unbind.
    view = Utils.findRequiredView(source, R.id.item_service, "field 'mServiceView' and method 'onClick'");
    target.mServiceView = Utils.castView(view, R.id.item_service, "field 'mServiceView'", MoreItemView.class);
    itemServiceView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields, so any later call fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mOrganizationView = null;
    target.mServiceView = null;

    itemServiceView.setOnClickListener(null);
    itemServiceView = null;
  }
}
