/*
 * Subclasses override the empty hooks, such as requestLocation and showReadPhone, with the action
 * that needs a permission, and call the matching WithCheck method instead of the hook.
 * PermissionActivityPermissionsDispatcher, in the same package, picks by the grant state which of
 * the package-private callbacks below to call. onRequestPermissionsResult must pass the system's
 * answer on to it, or a pending request never finishes.
 */
package com.dalnolia.dispatcher.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import permissions.dispatcher.PermissionRequest;

/**
 * A screen whose actions need runtime permissions. Each *WithCheck call goes through
 * PermissionActivityPermissionsDispatcher: granted runs the action, a rationale asks first, a
 * refusal toasts which permission is missing.
 */
public abstract class PermissionActivity<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> extends AppBaseActivity<V, T> {

    public void requestLocationWithCheck() {
        PermissionActivityPermissionsDispatcher.requestLocationWithPermissionCheck(this);
    }

    public void showReadPhoneWithCheck() {
        PermissionActivityPermissionsDispatcher.showReadPhoneWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code tells the dispatcher which action's answer this is.
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Empty by default: without an override, a granted check does nothing.
     */
    protected void requestLocation() {
    }

    protected void showMediaSelect(Bundle bundle, int requestCode) {
    }

    protected void showReadPhone() {
    }

    protected void showWriteStorage() {
    }

    /**
     * Package-private so the dispatcher can call them; the string names the permission in the
     * rationale dialog's title.
     */
    void showRationaleForLocation(PermissionRequest request) {
        showRationale("定位", request);
    }

    void showRationaleForMediaSelect(PermissionRequest request) {
        showRationale("相机和存储", request);
    }

    void showRationaleForReadPhone(PermissionRequest request) {
        showRationale("读取手机状态", request);
    }

    void showRationaleForWriteStorage(PermissionRequest request) {
        showRationale("存储", request);
    }

    /**
     * The denied callbacks toast once per refusal; the never-ask variants tell the user the
     * permission can only be turned back on in settings.
     */
    void showDeniedForLocation() {
        toastMsg("定位权限被拒绝");
    }

    void showDeniedForMediaSelect() {
        toastMsg("相机和存储权限被拒绝");
    }

    void showDeniedForReadPhone() {
        toastMsg("读取手机状态权限被拒绝");
    }

    void showDeniedForWriteStorage() {
        toastMsg("存储权限被拒绝");
    }

    void showNeverAskForLocation() {
        toastMsg("定位权限已被禁止，请在设置中打开");
    }

    void showNeverAskForMediaSelect() {
        toastMsg("相机和存储权限已被禁止，请在设置中打开");
    }

    void showNeverAskForReadPhone() {
        toastMsg("读取手机状态权限已被禁止，请在设置中打开");
    }

    void showNeverAskForWriteStorage() {
        toastMsg("存储权限已被禁止，请在设置中打开");
    }

    /**
     * The cancel button ends the request without the system prompt; the allow button goes on to
     * it. Each button closes the dialog first.
     */
    private void showRationale(String permission, final PermissionRequest request) {
        CenterDialog.create(this, false, "需要" + permission + "权限", null, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                request.cancel();
            }
        }, "允许", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                request.proceed();
            }
        }).show();
    }
}
