/*
 * Pairs a login view with its presenter. The activity calls the presenter's abstract operations,
 * such as getServerRoute, getVerifyCode, login and startCountDown. The presenter reports back
 * through the view callbacks: the route, login success, code sent, countdown ticks and errors.
 */
package com.dalnolia.dispatcher.moduel.login;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.base.AppBaseActivityPresenter;
import com.dalnolia.dispatcher.base.AppBaseView;
import com.dalnolia.dispatcher.bean.apibean.ServerRoute;
import com.dalnolia.dispatcher.bean.apibean.User;

public interface LoginContract {

    interface ILoginView extends AppBaseView<ILoginPresenter> {

        void onLoginSuccess(User user);

        void showServerSuccess(ServerRoute serverRoute);

        void onGetVerifyCodeSuccess();

        void onGetVerifyCodeByVoiceSuccess();

        /**
         * LoginActivity treats values below 60 as a running countdown and 60 or more as finished.
         */
        void onCountDown(Long countdown);

        void showError(int errorMsgRes);
    }

    public abstract class ILoginPresenter extends AppBaseActivityPresenter<ILoginView> {
        /**
         * Passes the lifecycle provider and paused handler up to the base presenter unchanged.
         * LoginActivity supplies its own mLifecycleProvider and getHandler().
         */
        public ILoginPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void getServerRoute(final LoginCondition condition);

        public abstract void login(LoginCondition condition);

        public abstract void getVerifyCode(final LoginCondition condition);

        public abstract void startCountDown();
    }
}
