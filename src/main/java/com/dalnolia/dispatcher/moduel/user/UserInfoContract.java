/*
 * Declares the view and presenter sides of the personal center screen. The view receives logout
 * success or version results, and the presenter starts the update check and the logout, each
 * taking the screen's shared condition.
 */
package com.dalnolia.dispatcher.moduel.user;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.base.AppBaseActivityPresenter;
import com.dalnolia.dispatcher.base.AppBaseView;
import com.dalnolia.dispatcher.bean.apibean.Version;

/**
 * Desc ${个人中心}
 */

public interface UserInfoContract {
    interface IUserInfoView extends AppBaseView<IUserInfoPresenter> {

        void showLogoutSuccess();

        /**
         * isTips carries UserInfoCondition.isTips as read when the response arrived.
         */
        void showVersion(Version version, boolean isTips);

    }

    abstract class IUserInfoPresenter extends AppBaseActivityPresenter<IUserInfoView> {

        public IUserInfoPresenter(final LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The result comes back through showVersion or showError on the view.
         */
        public abstract void checkUpdate(UserInfoCondition condition);
        public abstract void logout(UserInfoCondition condition);

    }
}
