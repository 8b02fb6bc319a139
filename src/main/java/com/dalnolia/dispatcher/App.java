package com.dalnolia.dispatcher;

import android.app.Application;
import android.text.TextUtils;

import com.dalnolia.dispatcher.bean.apibean.User;
import com.dalnolia.dispatcher.weex.component.ChartComponent;
import com.dalnolia.dispatcher.weex.module.WXApiModule;
import com.dalnolia.dispatcher.weex.module.WXEventModule;
import com.dalnolia.dispatcher.weex.module.WXLocationModule;
import com.dalnolia.dispatcher.weex.module.WXNaviModule;
import com.dalnolia.dispatcher.weex.module.WXReloadModule;
import com.dalnolia.dispatcher.weex.module.WXUserModule;
import com.dalnolia.dispatcher.weex.module.WXViewModule;
import com.google.gson.Gson;
import com.mdroid.lib.core.utils.DBUtils;
import com.taobao.weex.WXSDKEngine;

import java.util.UUID;

/**
 * The application: holds the logged-in user (kept across restarts) and the server address the API
 * uses, and sets up the Weex engine with the app's modules and components.
 */
public class App extends Application {
    private static final String KEY_USER = "key_user";
    private static final String KEY_CLIENT_ID = "key_client_id";
    private static final Gson sGson = new Gson();
    private static App sInstance;

    private User mUser;
    private String mUrl;

    public static App getInstance() {
        return sInstance;
    }

    public static Gson getAppGson() {
        return sGson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        DBUtils.init(this);
        mUser = sGson.fromJson(DBUtils.read(KEY_USER), User.class);
        // After a restart the stored user's server is used; else the configured address.
        mUrl = mUser != null && !TextUtils.isEmpty(mUser.serverUrl) ? mUser.serverUrl : getString(R.string.base_url);

        WXSDKEngine.initialize(this);
        WXSDKEngine.registerModule("api", WXApiModule.class);
        WXSDKEngine.registerModule("event", WXEventModule.class);
        WXSDKEngine.registerModule("location", WXLocationModule.class);
        WXSDKEngine.registerModule("navi", WXNaviModule.class);
        WXSDKEngine.registerModule("reload", WXReloadModule.class);
        WXSDKEngine.registerModule("user", WXUserModule.class);
        WXSDKEngine.registerModule("view", WXViewModule.class);
        WXSDKEngine.registerComponent("chart", ChartComponent.class);
    }

    /**
     * A null user logs out.
     */
    public void setUser(User user) {
        mUser = user;
        DBUtils.write(KEY_USER, user == null ? null : sGson.toJson(user));
    }

    public User getLoginUser() {
        return mUser;
    }

    public boolean isLogin() {
        return mUser != null && !TextUtils.isEmpty(mUser.token);
    }

    public String getToken() {
        return mUser == null ? null : mUser.token;
    }

    /**
     * The base address of the API from the next request on.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * A stable id of this installation, made on first use.
     */
    public String getClientId() {
        String clientId = DBUtils.read(KEY_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            DBUtils.write(KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }
}
