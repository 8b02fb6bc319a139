/*
 * Ties each screen to its presenter and its lifecycle: onCreate runs layout, view binding,
 * presenter creation and attach, then the subclass's initData, and onDestroy undoes these in
 * reverse. The lifecycle provider and PausedHandler are handed to presenters, so their requests
 * end with the screen and their posted work follows its pause and resume. The progress dialog and
 * toast helpers are public so a presenter's view can call them. Events reach onNotify only between
 * onStart and onStop.
 */
package com.dalnolia.dispatcher.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.moduel.login.LoginActivity;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: sets the content view, binds its views, creates the presenter with this
 * screen as its view, then calls initData. While started it listens on EventBus; event 502 (a
 * token or sign error) logs the user out.
 */
public abstract class AppBaseActivity<V extends AppBaseView, T extends BasePresenter<V>> extends AppCompatActivity {
    /**
     * Compared with EventBusEvent.getType(); an event of any other type reaches onNotify and is
     * ignored there.
     */
    public static final int EVENT_TOKEN_ERROR = 502;

    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    protected T mPresenter;
    /**
     * Paused in onPause and resumed in onResume, and shared with presenters through getHandler.
     */
    private final PausedHandler mHandler = new PausedHandler();
    private Unbinder mUnbinder;
    private ProgressDialog mProcessDialog;

    protected abstract int getContentView();

    protected abstract Status getCurrentStatus();

    protected abstract String getPageTitle();

    protected abstract T initPresenter();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding comes before initPresenter and initData so both can already use the bound views.
        mUnbinder = ButterKnife.bind(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked: a subclass must itself implement V for the presenter's calls
            // on its view to work.
            mPresenter.attachView((V) this);
        }
        initData(savedInstanceState);
    }

    public PausedHandler getHandler() {
        return mHandler;
    }

    protected void requestBaseInitWithBack(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProcessDialog() {
        // Created once and reused; not cancelable, so it stays up until dismissProcessDialog runs.
        if (mProcessDialog == null) {
            mProcessDialog = new ProgressDialog(this);
            mProcessDialog.setMessage("加载中...");
            mProcessDialog.setCancelable(false);
        }
        // Skipped for a finishing screen, whose window may already be going away.
        if (!isFinishing()) {
            mProcessDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastMsg(int msgId) {
        toastMsg(getString(msgId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {
        if (event.getType() == EVENT_TOKEN_ERROR) {
            App.getInstance().setUser(null);
            LoginActivity.launch(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a stopped screen in the back stack does not receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.resume();
    }

    @Override
    protected void onPause() {
        mHandler.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the dialog is dismissed so its window is not left behind, the
        // presenter's destroy runs while its view is still attached, then the view is detached and
        // the bindings released.
        dismissProcessDialog();
        if (mPresenter instanceof AppBaseActivityPresenter) {
            ((AppBaseActivityPresenter) mPresenter).destroy();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }
}
