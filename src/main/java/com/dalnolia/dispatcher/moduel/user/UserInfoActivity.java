/*
 * Shows the personal center screen: the logged-in user's name and department, the app version, and
 * entries for the update check, about, logout and two policy pages. On startup it fills the labels
 * from the login user and quietly asks the presenter for version info. All taps go through one
 * click handler. The presenter answers through showVersion, showLogoutSuccess or showError, and
 * each of these closes the progress dialog opened before a user-triggered request. One
 * UserInfoCondition instance is reused for every request, so its isTips flag holds whatever was
 * last set at the moment a response is read.
 */
package com.dalnolia.dispatcher.moduel.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.base.AppBaseActivity;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.moduel.HomeActivity;
import com.dalnolia.dispatcher.moduel.user.about.AboutActivity;
import com.dalnolia.dispatcher.util.Actions;
import com.dalnolia.dispatcher.wiget.MoreItemView;

/**
 * Desc ${个人中心界面}
 */
public class UserInfoActivity extends AppBaseActivity<UserInfoContract.IUserInfoView, UserInfoContract.IUserInfoPresenter>
        implements UserInfoContract.IUserInfoView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_department)
    TextView mDepartmentView;//部门
    @BindView(R.id.tv_name)
    TextView mNameView;//名字
    @BindView(R.id.item_update)
    MoreItemView mUpdateView;//更新

    /**
     * Shared by every checkUpdate and logout call; the presenter keeps this reference and reads
     * isTips from it only when the response arrives.
     */
    private UserInfoCondition mCondition = new UserInfoCondition();

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected UserInfoContract.IUserInfoPresenter initPresenter() {
        // mLifecycleProvider and getHandler come from the base activity; the presenter uses the
        // provider to stop delivering responses after ON_DESTROY.
        return new UserInfoPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_user_info_ui;
    }

    @Override
    protected String getPageTitle() {
        return "个人中心";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // When no user is logged in, the labels keep their layout text.
        User userLoginInfo = App.getInstance().getLoginUser();
        if(null != userLoginInfo) {
            mNameView.setText(userLoginInfo.name);
            mDepartmentView.setText(userLoginInfo.orgName);
        }
        // Same literal the presenter sends as the current version; change both together.
        mUpdateView.setDesc("V1.6.0");
        // The startup check only refreshes the update icon: with isTips false, showVersion returns
        // before any toast or dialog.
        mCondition.isTips = false;
        mPresenter.checkUpdate(mCondition);
    }

    @OnClick({R.id.item_update, R.id.item_about, R.id.item_quit, R.id.btn_protocol, R.id.btn_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_update:
                // Shown before the request; every presenter callback dismisses it.
                showProcessDialog();
                mCondition.isTips = true;
                mPresenter.checkUpdate(mCondition);
                break;
            case R.id.item_about:
                AboutActivity.launch(this);
                break;
            case R.id.item_quit:
                showQuitDialog();
                break;
            case R.id.btn_protocol:
                Actions.goUserProtocol(this, "用户服务协议",  null);
                break;
            case R.id.btn_privacy:
                Actions.goUserPrivacy(this, "隐私政策",  null);
                break;
        }
    }

    private void showQuitDialog() {
        CenterDialog.create(this,
                "确认要退出吗？",
                "",
                "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "确定",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.logout(mCondition);
                    }
                }).show();
    }

    @Override
    public void showLogoutSuccess() {
        dismissProcessDialog();
        // Reached only after the server reports logout success; the screen is left through
        // HomeActivity with the "quit" argument.
        HomeActivity.launch(this, "quit");
    }

    @Override
    public void showVersion(Version version, boolean isTips) {
        dismissProcessDialog();
        if (null != version) {
            // A positive status shows the new-version icon; zero or below passes -1 to
            // setIconStatus instead.
            if (version.status > 0) {
                mUpdateView.setIconStatus(R.drawable.ic_update_new);
            } else {
                mUpdateView.setIconStatus(-1);
            }
            if (!isTips) return;
            // With isTips true: an empty url gives the up-to-date toast whatever the status is;
            // url set and status 1 opens the update tip; url set and status 0 shows nothing.
            if (TextUtils.isEmpty(version.url)) {
                toastMsg("已经是最新版本啦~");
            } else {
                if (version.status > 0)
                    Actions.updateTip(this, version, false);
            }
        } else {
            // A successful result with null data is treated as already up to date.
            if (!isTips) return;
            toastMsg("已经是最新版本啦~");
        }
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }
}
