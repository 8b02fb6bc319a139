/*
 * Login screen logic: each call builds a request body from the LoginCondition fields, and request
 * runs it off the main thread, so the view hears either one success callback or showError for each
 * call. The requests and the countdown stop when the screen reaches ON_DESTROY. The server route
 * is fetched by phone number, apart from the login itself.
 */
package com.dalnolia.dispatcher.moduel.login;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.bean.apibean.ServerRoute;
import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.ApiResult;
import com.dalnolia.dispatcher.network.body.LoginBody;
import com.dalnolia.dispatcher.network.body.ServerRouteBody;
import com.dalnolia.dispatcher.network.body.VerifyCodeBody;
import com.dalnolia.dispatcher.util.ExceptionUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Created with the screen's lifecycle provider and PausedHandler, which the base presenter keeps.
 */
public class LoginPresenter extends LoginContract.ILoginPresenter {

    public LoginPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void getServerRoute(LoginCondition condition) {
        ServerRouteBody body = new ServerRouteBody();
        // Only the phone number is sent; the route returned goes to the view untouched.
        body.phoneNo = condition.phoneNum;
        request(Api.getConfigApi().getServerRouter(body), new Consumer<ServerRoute>() {
            @Override
            public void accept(ServerRoute serverRoute) throws Exception {
                mView.showServerSuccess(serverRoute);
            }
        });
    }

    @Override
    public void login(LoginCondition condition) {
        LoginBody body = new LoginBody();
        body.phoneNo = condition.phoneNum;
        body.verifyCode = condition.regCode;
        // The returned User reaches the view as it is; nothing here stores it.
        request(Api.getLoginApi().login(body), new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                mView.onLoginSuccess(user);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getVerifyCode(LoginCondition condition) {
        VerifyCodeBody body = new VerifyCodeBody();
        body.phoneNo = condition.phoneNum;
        body.smsType = condition.smsType;
        // The raw cast lets this call go through request; its data is ignored and only success
        // matters.
        request((Flowable) Api.getLoginApi().getVerifyCode(body), new Consumer<Object>() {
            @Override
            public void accept(Object data) throws Exception {
                mView.onGetVerifyCodeSuccess();
            }
        });
    }

    /**
     * Emits the elapsed seconds 0 to 60, one a second, on the main thread, until the screen is
     * destroyed.
     */
    @Override
    public void startCountDown() {
        // intervalRange(start 0, count 61, delay 0, period 1 s): 0 arrives at once and 60 after
        // sixty seconds, then the stream completes. Each call starts its own timer.
        Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        mView.onCountDown(elapsed);
                    }
                });
    }

    /**
     * Empty: the subscriptions made here end through the lifecycle binding instead.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Runs the request on the io scheduler and answers on the main thread: the data of a
     * successful result to onSuccess, the message of any other result or failure to showError.
     */
    private <D> void request(Flowable<ApiResult<D>> flowable, final Consumer<D> onSuccess) {
        flowable.subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<D>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<D>>() {
                    @Override
                    public void accept(ApiResult<D> result) throws Exception {
                        // A response that arrives but fails isSuccess goes to showError with the
                        // server's message; onSuccess only ever sees data from successful results.
                        if (result.isSuccess()) {
                            onSuccess.accept(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures land here; without this consumer RxJava
                        // would pass the error to its global handler.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
