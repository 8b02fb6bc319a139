/*
 * Shows the app's "About" page: a toolbar with a back button, the organization name and a service
 * phone number. Tapping the phone row opens a centered dialog that either closes or dials the
 * number. No data is loaded, so the page works without a presenter.
 */
package com.dalnolia.dispatcher.moduel.user.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.base.AppBaseActivity;
import com.dalnolia.dispatcher.util.SystemUtil;
import com.dalnolia.dispatcher.wiget.MoreItemView;

public class AboutActivity extends AppBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_organization)
    MoreItemView mOrganizationView;
    @BindView(R.id.item_service)
    MoreItemView mServiceView;

    /**
     * Starts the page with a bare intent that carries no extras, since everything shown is fixed
     * in this class.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the fixed title from getPageTitle, unlike the video page, which titles its toolbar
        // with the bus number.
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mOrganizationView.setDesc("示例科技有限公司");
        // The shown number has spaces for reading, while the dialed string in showServiceDialog
        // has none. Change both together.
        mServiceView.setDesc("400 000 0000");
        mServiceView.setDescColor(getResources().getColor(R.color.main_color_normal));
    }


    /**
     * Only the service row is bound to a click, so the id check below is the only branch that can
     * match.
     */
    @OnClick({R.id.item_service})
    public void onClick(View v) {
        if (v.getId() == R.id.item_service) {
            showServiceDialog();
        }
    }

    private void showServiceDialog() {
        // The title is the number, the message is empty, and there are two buttons. Cancel only
        // closes the dialog; Call closes it first and then hands the digits to
        // SystemUtil.callService.
        CenterDialog.create(this, "400 000 0000",
                "",
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                },
                "呼叫", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        SystemUtil.callService(AboutActivity.this, "4000000000");
                    }
                }).show();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_about_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // Returns null because this page has no loading or empty states of its own.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "关于优点调度APP";
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null because this page issues no requests.
        return null;
    }
}
