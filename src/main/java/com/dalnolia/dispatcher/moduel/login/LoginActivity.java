/*
 * Drives a phone-number and SMS-code login screen built on a presenter. Each edit that leaves the
 * phone field with exactly 11 trimmed characters asks the presenter for a server route. The result
 * lands in showServerSuccess, which stores the route and sets the App's URL. Sending a code and
 * logging in both refuse to run until that route exists. The three requests share one mutable
 * LoginCondition. A successful login copies the route's URLs into the returned User, stores it in
 * the App, opens HomeActivity and closes this screen. Failures come back through showError, which
 * also re-enables the send-code button.
 */
package com.dalnolia.dispatcher.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.base.PermissionActivity;
import com.dalnolia.dispatcher.bean.apibean.ServerRoute;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.moduel.HomeActivity;
import com.dalnolia.dispatcher.util.Actions;
import com.dalnolia.dispatcher.util.SystemUtil;
import com.dalnolia.dispatcher.util.ToolBarUtils;
import com.dalnolia.dispatcher.util.ValidateUtils;

public class LoginActivity extends PermissionActivity<LoginContract.ILoginView, LoginContract.ILoginPresenter>
        implements LoginContract.ILoginView {
    public static final int LOGIN_FOR_TOKEN_ERROR = 3001;
    public static final int REQUEST_LOGIN = 1000;
    @BindView(R.id.delete)
    ImageView mDeleteView;
    @BindView(R.id.login_btn_login)
    TextView mLoginView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.divide_phone)
    View mDividePhoneView;
    @BindView(R.id.divide_code)
    View mDivideCodeView;
    @BindView(R.id.login_et_phone_num)
    EditText mUserNameView;
    @BindView(R.id.login_et_vernify_code)
    EditText mCodeView;
    @BindView(R.id.login_btn_send_vernify_code)
    TextView mSendCodeView;
    @BindView(R.id.login_tv_get_voice)
    TextView mTvGetVoiceCode;
    @BindView(R.id.checkbox)
    AppCompatCheckBox mCheckBox;

    private String mUserName;
    /**
     * Set only in showServerSuccess. doLogin and doSendCode stop with a toast while it is null,
     * and onLoginSuccess reads both of its URLs.
     */
    private ServerRoute mServerRoute;
    /**
     * One request object reused for the route lookup, code sending and login. A field set for one
     * call, such as phoneNum or smsType, is still present in the later ones.
     */
    private LoginCondition mCondition = new LoginCondition();
    /**
     * Filled from the boolean "ban" intent extra in initData, which defaults to false when the
     * extra is absent.
     */
    private boolean mIsBan = false;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Started for a result. The caller sees RESULT_OK when onResume finds an existing session, and
     * RESULT_CANCELED when the user presses back.
     */
    public static void launch4Login(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected LoginContract.ILoginPresenter initPresenter() {
        return new LoginPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mIsBan = getIntent().getBooleanExtra("ban", false);
        initInputMethod();
        initViews(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, not just the first, so the check runs again each time the screen
        // comes back to the foreground.
        showReadPhoneWithCheck();
    }

    @Override
    public void showReadPhone() {
        super.showReadPhone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a session already exists, the screen returns RESULT_OK and closes instead of asking
        // the user to log in again.
        if (App.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initInputMethod() {
        Window window = getWindow();
        // The keyboard stays hidden until a field is tapped. The window pans instead of resizing,
        // so the layout keeps its size when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
    }

    protected void initViews(Bundle savedInstanceState) {
        mTvGetVoiceCode.setVisibility(View.GONE);
        mUserName = DBUtils.read("key_user_phone");
        mUserName = "";
        if (!ValidateUtils.isEmptyText(mUserName)) {
            mUserNameView.setText(mUserName);
            mUserNameView.setSelection(mUserName.length());
            mUserNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mSendCodeView.setTextColor(getResources().getColor(R.color.main_color_normal));
        }
        // Only the focused field's divider uses the main colour, and the other divider turns grey.
        // The delete icon shows only while the phone field holds text.
        mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    mDividePhoneView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                mDeleteView.setVisibility(mUserNameView.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        mCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    mDivideCodeView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
            }
        });

        ToolBarUtils.renderEditText(mUserNameView, mDeleteView);
        ToolBarUtils.renderEditText(mCodeView, null);

        mUserNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires on any change that leaves 11 trimmed characters. For example,
                // typing the 11th digit triggers it, and deleting and retyping a digit triggers it
                // again. The route or an error comes back later through showServerSuccess or
                // showError.
                String phoneNum = mUserNameView.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
                    showProcessDialog();
                    mCondition.phoneNum = phoneNum;
                    mPresenter.getServerRoute(mCondition);
                }
                // The button state is recomputed after every edit, whether or not a route lookup
                // started.
                resetLoginBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetLoginBtn();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * The send-code colour changes only while that button is enabled, so the grey set during a
     * countdown is left alone. Login is enabled only when both fields are non-empty after trimming
     * and the phone number passes isValidMobile.
     */
    private void resetLoginBtn() {
        String phoneNum = mUserNameView.getText().toString().trim();
        String password = mCodeView.getText().toString().trim();
        if (mSendCodeView.isEnabled()) {
            if (!TextUtils.isEmpty(phoneNum)) {
                mSendCodeView.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
            }
        }
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password) || !ValidateUtils.isValidMobile(phoneNum)) {
            mLoginView.setEnabled(false);
        } else {
            mLoginView.setEnabled(true);
        }
    }

    @OnClick({R.id.btn_privacy, R.id.btn_protocol, R.id.login_btn_login, R.id.login_btn_send_vernify_code, R.id.main_layout,
            R.id.btn_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy:
                Actions.goUserPrivacy(this, "隐私政策", null);
                break;
            case R.id.btn_protocol:
                Actions.goUserProtocol(this, "用户服务协议", null);
                break;
            case R.id.btn_service:
                showServiceDialog();
                break;
            case R.id.login_btn_login:
                doLogin();
                break;
            case R.id.login_btn_send_vernify_code:
                // smsType is set to 1 before every send, overriding whatever an earlier request
                // left in the shared condition.
                mCondition.smsType = 1;
                doSendCode();
                break;
            case R.id.main_layout:
                if (mUserNameView != null) {
                    AndroidUtils.hideInputMethod(this, mUserNameView);
                }
                break;
            default:
                break;
        }
    }

    private void showServiceDialog() {
        CenterDialog.create(this, "400 123 4567", "", "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }

        }, "呼叫", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                SystemUtil.callService(LoginActivity.this, "4001234567");
            }
        }).show();
    }

    /**
     * The checks run in order: first the agreement checkbox, then the route. The progress dialog
     * and the presenter call happen only after both pass.
     */
    public void doLogin() {
        if (mUserNameView != null) {
            AndroidUtils.hideInputMethod(this, mUserNameView);
        }

        if (!mCheckBox.isChecked()) {
            toastMsg("请勾选同意用户协议及隐私政策");
            return;
        }

        if (mServerRoute == null) {
            toastMsg("用户不存在，请联系系统管理员");
            return;
        }
        showProcessDialog();
        // The untrimmed field text is sent, unlike the trimmed values used to enable the button.
        String num = this.mUserNameView.getText().toString();
        String code = this.mCodeView.getText().toString();

        this.mCondition.phoneNum = num;
        this.mCondition.regCode = code;
        mPresenter.login(this.mCondition);
    }

    /**
     * The number must pass isValidMobile and a route must exist. The button is then disabled
     * before the request, so repeated taps cannot send twice. showError turns it back on if the
     * request fails.
     */
    public void doSendCode() {
        String num = this.mUserNameView.getText().toString();
        if (!ValidateUtils.isValidMobile(num)) {
            toastMsg("请输入11位有效电话号码");
            return;
        }
        if (mServerRoute == null) {
            toastMsg("用户不存在，请联系系统管理员");
            return;
        }
        mSendCodeView.setEnabled(false);
        showProcessDialog();
        mCondition.phoneNum = num;
        mPresenter.getVerifyCode(mCondition);
    }


    @Override
    public void onLoginSuccess(User user) {
        // Attaches the server and websocket URLs from the route to the user before storing it in
        // the App. doLogin calls the presenter only after mServerRoute is set.
        user.serverUrl = mServerRoute.serverUrl;
        user.webSocketUrl = mServerRoute.webSocketUrl;
        dismissProcessDialog();
        App.getInstance().setUser(user);
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
        // Swaps the default transition for a fade. It is called right after finish, so it applies
        // to this activity closing.
        overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
    }

    @Override
    public void onGetVerifyCodeSuccess() {
        dismissProcessDialog();
        toastMsg("验证码已发送");
        // The countdown starts only after the code was actually sent.
        mPresenter.startCountDown();
    }

    @Override
    public void onCountDown(Long countdown) {
        // Any value below 60 counts as still waiting, and the label shows 60 minus the value. For
        // example, a value of 15 shows 45 and keeps the button disabled. A value of 60 or more
        // re-enables it with "重新发送" (resend), coloured by whether a phone number is present.
        if (countdown < 60) {
            mSendCodeView.setEnabled(false);
            mSendCodeView.setTextColor(getResources().getColor(R.color.text_gray));

            mSendCodeView.setText(getString(R.string.has_send_code, 60 - countdown));
        } else {
            mSendCodeView.setEnabled(true);
            mSendCodeView.setText("重新发送");
            if (!TextUtils.isEmpty(mUserNameView.getText().toString().trim())) {
                mSendCodeView.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
            }
            mTvGetVoiceCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetVerifyCodeByVoiceSuccess() {
        dismissProcessDialog();
        toastMsg("语音验证码已发送");
    }

    @Override
    public void showError(String msg) {
        // Both error paths undo doSendCode's disable and close the progress dialog, so the user
        // can retry.
        mSendCodeView.setEnabled(true);
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void showError(int id) {
        mSendCodeView.setEnabled(true);
        dismissProcessDialog();
        toastMsg(id);
    }

    @Override
    public void showServerSuccess(ServerRoute serverRoute) {
        dismissProcessDialog();
        // The route is kept for the later send-code and login checks, and its server URL becomes
        // the App's URL.
        mServerRoute = serverRoute;
        App.getInstance().setUrl(mServerRoute.serverUrl);

    }


    @Override
    public void onBackPressed() {
        // Sets an explicit cancel result before the activity closes.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }


    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_login_ui;
    }

}
