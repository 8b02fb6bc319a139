/*
 * A screen without a presenter: launch puts the title and the address into the intent extras,
 * getPageTitle reads the title back, and initData builds the toolbar and starts loading the page
 * once the layout is bound.
 */
package com.dalnolia.dispatcher.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnolia.dispatcher.R;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;

/**
 * In-app browser: a Toolbar with the given title and a back arrow over a WebView that loads the
 * given address with JavaScript on.
 */
public class AppBrowseActivity extends AppBaseActivity {

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, AppBrowseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(findViewById(R.id.toolbar), getPageTitle());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_browse;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected BasePresenter initPresenter() {
        // Null is allowed; AppBaseActivity then skips attaching and detaching a presenter.
        return null;
    }
}
