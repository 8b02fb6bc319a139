// Stand-in for the Weex SDK's WXSDKInstance: one Weex page. No JS runs: render and renderByUrl only
// hand the listener a blank root view, global events are recorded, and the host's side (calling
// module methods, creating components) is exposed for tests and examples.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A Weex page instance bound to a context.
 */
public class WXSDKInstance {

    /** Error code reported when render gets a null template or renderByUrl a null url. */
    public static final String ERR_NO_BUNDLE = "ERR_NO_BUNDLE";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private String mBundleUrl;
    private String mTemplate;
    private String mActivityState = "created";
    private boolean mDestroyed;
    private final List<String> mFiredEvents = new ArrayList<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private int mNextComponentRef = 1;

    public WXSDKInstance(Context context) {
        this.mContext = context;
        this.mInstanceId = String.valueOf(sNextId.getAndIncrement());
    }

    public Context getContext() {
        return mContext;
    }

    /** A process-unique id ("1", "2", ...). */
    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.mRenderListener = listener;
    }

    /** The container handed to onViewCreated by later renders. */
    public void setRenderContainer(RenderContainer container) {
        this.mRenderContainer = container;
    }

    /** Nothing to track without a renderer. */
    public void setTrackComponent(boolean trackComponent) {
    }

    /**
     * Renders template (bundle text). The bundle url becomes pageName. Callbacks are posted to
     * the main looper; a null template reports onException with ERR_NO_BUNDLE.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        mBundleUrl = pageName;
        mTemplate = template;
        postRender(template != null, "template is null", width, height);
    }

    /**
     * Renders the bundle at url (nothing is downloaded). Callbacks are posted to the main
     * looper; a null url reports onException with ERR_NO_BUNDLE.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        mBundleUrl = url;
        mTemplate = null;
        postRender(url != null, "url is null", width, height);
    }

    private void postRender(final boolean ok, final String error, final int width, final int height) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                if (!ok) {
                    listener.onException(WXSDKInstance.this, ERR_NO_BUNDLE, error);
                    return;
                }
                View root = mRenderContainer != null ? mRenderContainer : new FrameLayout(mContext);
                listener.onViewCreated(WXSDKInstance.this, root);
                listener.onRenderSuccess(WXSDKInstance.this, width, height);
            }
        });
    }

    /** url of the last renderByUrl, or pageName of the last render, or null. */
    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** Template of the last render; null after renderByUrl. */
    public String getTemplate() {
        return mTemplate;
    }

    /** Records the event; a real host would deliver it to the page's JS. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mFiredEvents.add(eventName);
    }

    /** Names of all fired global events, oldest first. */
    public List<String> getFiredGlobalEvents() {
        return Collections.unmodifiableList(mFiredEvents);
    }

    public void onActivityResume() {
        mActivityState = "resumed";
    }

    public void onActivityPause() {
        mActivityState = "paused";
    }

    public void onActivityStop() {
        mActivityState = "stopped";
    }

    public void onActivityDestroy() {
        mActivityState = "destroyed";
    }

    /** "created", then "resumed", "paused", "stopped" or "destroyed" after the last onActivity call. */
    public String getActivityState() {
        return mActivityState;
    }

    /** Marks the instance destroyed: pending render callbacks are dropped and modules released. */
    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mModules.clear();
    }

    /**
     * Calls a module method as JS would, synchronously on the caller's thread: the module
     * registered under moduleName is created once per instance, given this instance, and its
     * public @JSMethod named methodName taking args is invoked. Like the bridge, which keeps one
     * method per name, two @JSMethods sharing a name throw IllegalStateException. A bare null for
     * args counts as one null argument. Returns the method's result; exceptions it throws are rethrown
     * (checked ones wrapped in RuntimeException).
     */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        if (args == null) {
            args = new Object[]{null};
        }
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(moduleName);
            if (cls == null) {
                throw new IllegalArgumentException("No module registered as " + moduleName);
            }
            module = newInstance(cls);
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        Method method = findJSMethod(module.getClass(), methodName, args);
        if (method == null) {
            throw new IllegalArgumentException("No @JSMethod " + moduleName + "." + methodName
                    + " taking " + args.length + " matching argument(s)");
        }
        try {
            return method.invoke(module, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findJSMethod(Class<?> cls, String name, Object[] args) {
        Method found = null;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JSMethod.class)) {
                continue;
            }
            if (found != null) {
                throw new IllegalStateException("Two @JSMethods named " + name + " in " + cls.getName());
            }
            found = m;
        }
        if (found == null) {
            return null;
        }
        Class<?>[] types = found.getParameterTypes();
        if (types.length != args.length) {
            return null;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !box(types[i]).isInstance(args[i])) {
                return null;
            }
        }
        return found;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * Creates the component registered under type as a root node (no parent) with a copy of
     * attrs, then runs create(), createView() and updateAttrs(attrs). Returns the component.
     */
    public WXComponent createComponent(String type, Map<String, Object> attrs) {
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(type);
        if (cls == null) {
            throw new IllegalArgumentException("No component registered as " + type);
        }
        Map<String, Object> map = attrs != null ? attrs : new HashMap<String, Object>();
        BasicComponentData data = new BasicComponentData(String.valueOf(mNextComponentRef++), type, null);
        data.addAttr(map);
        WXComponent component;
        try {
            Constructor<? extends WXComponent> c = cls.getConstructor(WXSDKInstance.class,
                    WXVContainer.class, BasicComponentData.class);
            component = c.newInstance(this, null, data);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create component " + cls.getName(), e);
        }
        component.create();
        component.createView();
        component.updateAttrs(map);
        return component;
    }

    private static <M> M newInstance(Class<M> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) throw (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        throw new RuntimeException(t);
    }
}
