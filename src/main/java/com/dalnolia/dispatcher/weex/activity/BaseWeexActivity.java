/*
 * Hosts a Weex page inside an Android activity: onCreate reads the "url", "title" and "tag"
 * extras, sets the toolbar title and hands the url to loadWXPage, which renders a bundled file or
 * an http(s) page and attaches its root view through onViewCreated. Lifecycle calls are forwarded
 * to the current WXSDKInstance, and back presses and resumes reach the page as global events. The
 * page drives the toolbar buttons through setNaviLeft and setNaviRight, which store JS callbacks
 * that the buttons invoke when tapped. A location request from the page stores its callback and
 * then runs AMap location until the first successful fix, which stops the client and sends
 * latitude, longitude and address back.
 */
package com.dalnolia.dispatcher.weex.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.orhanobut.dialogplus.DialogPlus;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.base.PermissionActivity;
import com.dalnolia.dispatcher.bean.apibean.Location;
import com.dalnolia.dispatcher.listener.IOperationListener;
import com.dalnolia.dispatcher.listener.NaviBarListener;
import com.dalnolia.dispatcher.util.SystemUtil;
import com.dalnolia.dispatcher.weex.module.WXNaviModule;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseWeexActivity extends PermissionActivity implements IWXRenderListener, NaviBarListener, IOperationListener, AMapLocationListener {

    public static int hasReload;

    /**
     * Replaced by each loadWXPage call, so the lifecycle methods act on whichever instance
     * rendered the current page.
     */
    WXSDKInstance mWXSDKInstance;
    public ViewGroup mContainer;

    private Toolbar mToolBar;
    private View mLayoutToolBar;
    protected WXNaviModule naviModule;
    /**
     * Set by setNaviLeft; while it is null, a left-button tap does nothing.
     */
    private JSCallback naviLeftCallback;
    private JSCallback naviRightCallback;

    //位置检查
    private CenterDialog mCenterDialog;
    private AMapLocationClient mAMapLocationClient;
    /**
     * Replaced on each onOperationListener call and answered from onLocationChanged.
     */
    private JSCallback mCheckLocationCallback;

    /**
     * Default log tag; a non-empty "tag" extra replaces it in onCreate, and activityTag returns
     * it.
     */
    private String TAG = "BaseWeexActivity";

    @Override
    protected int getContentView() {
        return R.layout.activity_baseweex;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadWXPage below destroys this instance and builds a new one, registering the render
        // listener again there.
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        mLayoutToolBar = findViewById(R.id.layout_toolbar);
        mToolBar = findViewById(R.id.tool_bar);
        mToolBar.setContentInsetsAbsolute(0, 0);
        mContainer = findViewById(R.id.container);
        // initUI wires the nav buttons and hides the right one; setupUI is an empty hook that runs
        // after it.
        initUI();
        setupUI();

        String url="";
        String title="";

        Intent intent = getIntent();

        // Either extra may be absent: a null url makes loadWXPage render nothing, and a null title
        // leaves the title text empty.
        url=intent.getStringExtra("url");
        title=intent.getStringExtra("title");
        String tag = intent.getStringExtra("tag");
        // Only a non-empty tag replaces the default.
        if(tag!=null && tag.length()>0) this.TAG = tag;

        setNaviTitle(title);
        loadWXPage(url);


    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; the key press
        // only raises the page's "onBackPressed" global event.
        mWXSDKInstance.fireGlobalEventCallback("onBackPressed",null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {

        Log.d(TAG,"onNotify: ");

    }

    /**
     * Empty hook for subclasses, run in onCreate after initUI.
     */
    public void setupUI()
    {}

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Adding a view that already has a parent throws, so the root is added only when it is
        // detached.
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        mContainer.requestLayout();
        Log.d("WARenderListener", "renderSuccess");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();

            Map<String,Object> options = new HashMap<String, Object>();
            // Each resume, including the first one after onCreate, raises "refreshClockInData"
            // with an empty map.
            mWXSDKInstance.fireGlobalEventCallback("refreshClockInData",options);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the client is released before teardown, so no fix reaches a
        // destroyed page.
        deactivate();
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public void initUI()
    {
        this.naviModule = new WXNaviModule();

        TextView naviLeft = findViewById(R.id.navi_left);
        TextView naviRight = findViewById(R.id.navi_right);
        // The right button stays hidden until setNaviRight supplies an image or title; taps on
        // either button go to onNaviLeftClick or onNaviRightClick.
        naviRight.setVisibility(View.GONE);
        naviLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onNaviLeftClick((TextView)v);
            }
        });

        naviRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onNaviRightClick((TextView)v);
            }
        });
    }


    public String activityTag()
    {
        return TAG;
    }

    /**
     * Destroys any existing instance before building a new one, so each call renders with a fresh
     * instance.
     */
    public void loadWXPage(String url) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
        if (mWXSDKInstance == null) {

            RenderContainer renderContainer = new RenderContainer(this);
            mWXSDKInstance = new WXSDKInstance(this);

            mWXSDKInstance.setRenderContainer(renderContainer);
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.setTrackComponent(true);


        }
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            }
        });

        if (url != null && url.startsWith("weex://")) {
            String path = url.replace("weex://", "");
            String str = WXFileUtils.loadFileOrAsset(path, this);
            mWXSDKInstance.render("dispatcher", str, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        } else if (url != null && (url.startsWith("http://")||url.startsWith("https://"))) {
            mWXSDKInstance.renderByUrl("dispatcher", url, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }


    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    /**
     * Shows or hides the whole toolbar layout, not just the title text.
     */
    public void showTitle()
    {
        mLayoutToolBar.setVisibility(View.VISIBLE);
    }

    public void hideTitle()
    {
        mLayoutToolBar.setVisibility(View.GONE);
    }

    @Override
    public void setNaviTitle(String title) {
        TextView tv = findViewById(R.id.navi_title);
        tv.setText(title);
    }

    @Override
    public void setNaviLeft(String image, String title, JSCallback callback) {
        // The callback is stored first; a null callback makes later taps do nothing.
        this.naviLeftCallback = callback;

        TextView tv = findViewById(R.id.navi_left);

        // If the name matches no drawable, any earlier icon stays; a found icon is sized to its
        // minimum width and height and placed left of the text.
        if(!TextUtils.isEmpty(image)) {
            Drawable icon = drawableForImageName(image);
            if(icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tv.setCompoundDrawables(icon, null, null, null);
            }
        }
        tv.setText(title);
        // The button hides only when both image and title are empty, so a non-empty image name
        // keeps it visible even if no drawable matched.
        if(TextUtils.isEmpty(image)&&TextUtils.isEmpty(title)){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNaviRight(String image, String title, JSCallback callback) {
        this.naviRightCallback = callback;

        TextView tv = findViewById(R.id.navi_right);

        // Same icon and visibility rules as setNaviLeft, applied to the right button.
        if(!TextUtils.isEmpty(image)) {
            Drawable icon = drawableForImageName(image);
            if(icon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                tv.setCompoundDrawables(icon, null, null, null);
            }
        }
        tv.setText(title);
        if(TextUtils.isEmpty(image)&&TextUtils.isEmpty(title)){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNaviLeftClick(TextView naviLeft)
    {
        if (this.naviLeftCallback != null) {
            Map<String,Object> options = new HashMap<String, Object>();
            // The page receives a map whose "event" key is "test1"; keep-alive lets the same
            // callback fire on every tap.
            options.put("event", "test1");
            this.naviLeftCallback.invokeAndKeepAlive(options);
        }
    }

    @Override
    public void onNaviRightClick(TextView naviRight)
    {
        if (this.naviRightCallback != null) {
            Map<String,Object> options = new HashMap<String, Object>();
            // Same as the left button, except the "event" value is "test2".
            options.put("event", "test2");
            this.naviRightCallback.invokeAndKeepAlive(options);
        }
    }

    /**
     * Reads the generated R.drawable field by exact name; an unknown name prints the stack trace
     * and returns -1.
     */
    private int resIdForImageName(String name) {
        try {
            Class dCls = R.drawable.class;
            Field field = dCls.getDeclaredField(name);
            field.setAccessible(true);
            return (int) field.get(new R.drawable());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same lookup as resIdForImageName but loads the Drawable; any failure returns null, which
     * callers treat as no icon.
     */
    private Drawable drawableForImageName(String name) {
        try {
            Class dCls = R.drawable.class;
            Field field = dCls.getDeclaredField(name);
            field.setAccessible(true);
            int rid=(int) field.get(new R.drawable());
            // Resource ids are positive, so only an id that was found gets loaded.
            if(rid>0) {
                return getResources().getDrawable(rid, null);
            }else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onOperationListener(String event, JSCallback callback) {
        // Every operation event is treated as a location request, whatever the event string.
        this.mCheckLocationCallback = callback;
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        // With location services off, the GPS dialog is shown instead of starting the client.
        if (SystemUtil.isLocationEnable(this)) {
            activate();
        } else {
            showOpenGpsDialog();
        }
    }

    public void activate() {
        // The client is built once, using high accuracy, a 2000 ms interval and no sensors or
        // cache; later calls restart the same client while it exists.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setInterval(2000);
            locationOption.setSensorEnable(false);
            locationOption.setLocationCacheEnable(false);
            mAMapLocationClient.setLocationOption(locationOption);
            mAMapLocationClient.setLocationListener(this);
        }
        mAMapLocationClient.startLocation();
    }

    protected void deactivate() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient.unRegisterLocationListener(this);
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
        }
        // Nulled so the next activate builds a fresh client, since onDestroy released the old one.
        mAMapLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Failed fixes are ignored and polling continues every 2000 ms; the first success stops
        // and destroys the client, so each request yields one location.
        if (amapLocation.getErrorCode() == 0) {
            deactivate();
            Location location = new Location();
            location.lat = amapLocation.getLatitude();
            location.lng = amapLocation.getLongitude();
            location.address = amapLocation.getAddress();
            // Without a callback, the fix is dropped.
            if (mCheckLocationCallback != null)
                mCheckLocationCallback.invokeAndKeepAlive(location);

        }
    }

    protected void showOpenGpsDialog() {
        // Any dialog still showing is dismissed first, so prompts never stack.
        if (mCenterDialog != null && mCenterDialog.getDialog().isShowing()) {
            mCenterDialog.getDialog().dismiss();
        }

        // The prompt cannot be cancelled; its first button retries the checked request, assuming
        // GPS is now on, and the second opens the system location settings.
        mCenterDialog = CenterDialog.create(this, false, "优点调度需要打开GPS，获取精准定位服务。", null, "已经打开",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        requestLocationWithCheck();
                    }
                }, "去打开",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // Starting settings can throw if no activity handles the action; the
                        // exception is swallowed and the dialog stays closed.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }).show();
    }
}
