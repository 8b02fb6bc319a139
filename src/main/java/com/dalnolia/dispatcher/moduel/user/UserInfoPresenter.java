/*
 * Runs the personal center's two network calls, the update check and the logout, and reports each
 * result to the view. Both requests run on the IO scheduler, deliver on the main thread and are
 * bound to the lifecycle, so they stop at ON_DESTROY. A success goes to the matching view method.
 * The message of a failed result, or of any thrown error, goes to showError.
 */
package com.dalnolia.dispatcher.moduel.user;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.ApiResult;
import com.dalnolia.dispatcher.network.body.LogoutBody;
import com.dalnolia.dispatcher.network.body.UpdateBody;
import com.dalnolia.dispatcher.util.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends UserInfoContract.IUserInfoPresenter {
    public UserInfoPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void checkUpdate(final UserInfoCondition condition) {
        UpdateBody updateBody = new UpdateBody();
        updateBody.userId = App.getInstance().getClientId();
        // Same literal the activity displays; keep the two in step.
        updateBody.version = "V1.6.0";
        Api.getConfigApi().checkUpdate(updateBody).subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Version>>() {
                    @Override
                    public void accept(ApiResult<Version> result) throws Exception {
                        if (result.isSuccess()) {
                            // result.data may be null, which showVersion treats as up to date;
                            // isTips is read here, not when the request began.
                            mView.showVersion(result.data, condition.isTips);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void logout(final UserInfoCondition condition) {
        // Sent with no fields set.
        LogoutBody logoutBody = new LogoutBody();
        Api.getLoginApi().logout(logoutBody).subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLogoutSuccess();
                        } else {
                            // A failed logout reports getMessage(), while checkUpdate reads the
                            // msg field.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
