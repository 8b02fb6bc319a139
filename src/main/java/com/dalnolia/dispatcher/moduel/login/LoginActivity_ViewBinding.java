/*
 * Attaches the activity's views by resource id, plus click handling that forwards to
 * LoginActivity.onClick. The constructor fills the target's view fields and sets a debouncing
 * listener on each clickable view. It also keeps those clickable views so that unbind can detach
 * their listeners. unbind clears every field and listener, and it can run only once per binding.
 */
package com.dalnolia.dispatcher.moduel.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.dispatcher.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind. The next unbind call uses this to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * These six views are kept only so unbind can remove their click listeners. Three of them also
   * back fields of the target.
   */
  private View btnPrivacyView;

  private View btnServiceView;

  private View btnProtocolView;

  private View loginBtnSendVernifyCodeView;

  private View loginBtnLoginView;

  private View mainLayoutView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are searched from the window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is missing or the view has the wrong type.
    // The quoted description names the field or method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.login_et_phone_num, "field 'mUserNameView'", EditText.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.login_et_vernify_code, "field 'mCodeView'", EditText.class);
    // A view that is both a field and a click target is found once, then cast. The field and the
    // listener therefore belong to the same view instance.
    view = Utils.findRequiredView(source, R.id.login_btn_send_vernify_code, "field 'mSendCodeView' and method 'onClick'");
    target.mSendCodeView = Utils.castView(view, R.id.login_btn_send_vernify_code, "field 'mSendCodeView'", TextView.class);
    loginBtnSendVernifyCodeView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick, so one tap
    // cannot start two sends or two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginView' and method 'onClick'");
    target.mLoginView = Utils.castView(view, R.id.login_btn_login, "field 'mLoginView'", TextView.class);
    loginBtnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvGetVoiceCode = Utils.findRequiredViewAsType(source, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode'", TextView.class);
    target.mDividePhoneView = Utils.findRequiredView(source, R.id.divide_phone, "field 'mDividePhoneView'");
    target.mDivideCodeView = Utils.findRequiredView(source, R.id.divide_code, "field 'mDivideCodeView'");
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", AppCompatCheckBox.class);
    // main_layout and the remaining buttons get listeners only; LoginActivity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onClick'");
    btnServiceView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbind.
    target.mToolbar = null;
    target.mUserNameView = null;
    target.mDeleteView = null;
    target.mCodeView = null;
    target.mSendCodeView = null;
    target.mLoginView = null;
    target.mTvGetVoiceCode = null;
    target.mDividePhoneView = null;
    target.mDivideCodeView = null;
    target.mCheckBox = null;

    // Removing each listener drops the view's reference to the target through the anonymous
    // listener.
    loginBtnSendVernifyCodeView.setOnClickListener(null);
    loginBtnSendVernifyCodeView = null;
    loginBtnLoginView.setOnClickListener(null);
    loginBtnLoginView = null;
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
    btnServiceView.setOnClickListener(null);
    btnServiceView = null;
    btnProtocolView.setOnClickListener(null);
    btnProtocolView = null;
    btnPrivacyView.setOnClickListener(null);
    btnPrivacyView = null;
  }
}
