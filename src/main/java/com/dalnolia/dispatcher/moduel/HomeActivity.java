package com.dalnolia.dispatcher.moduel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalnolia.dispatcher.App;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.moduel.login.LoginActivity;
import com.dalnolia.dispatcher.weex.activity.BaseWeexActivity;

/**
 * The launcher. Without a login it hands over to LoginActivity; else it shows the home page, or
 * the address the intent carries as data.
 */
public class HomeActivity extends BaseWeexActivity {
    public static final String ACTION_QUIT = "quit";

    /**
     * Starts a fresh task; the action "quit" clears the user first, so the login screen shows.
     */
    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("action", action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ACTION_QUIT.equals(getIntent().getStringExtra("action"))) {
            App.getInstance().setUser(null);
        }
        boolean login = App.getInstance().isLogin();
        if (login) {
            Uri data = getIntent().getData();
            getIntent().putExtra("url", data != null ? data.toString() : getString(R.string.home_page));
        }
        super.onCreate(savedInstanceState);
        if (!login) {
            LoginActivity.launch(this);
            finish();
        }
    }
}
