// Stand-in for the Weex SDK's WXSDKEngine: keeps the application and the registered module and
// component classes. No JS engine is started.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK: initialization and module/component registration.
 */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();

    /**
     * Stores the application so WXEnvironment.getApplication can return it.
     */
    public static void initialize(Application application) {
        WXEnvironment.sApplication = application;
    }

    /**
     * Registers a module class under the name JS calls it by; a later call with the same name
     * replaces the earlier class.
     */
    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        synchronized (sModules) {
            sModules.put(moduleName, moduleClass);
        }
    }

    /**
     * Registers a component class under its tag type; a later call with the same type replaces
     * the earlier class.
     */
    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) {
        synchronized (sComponents) {
            sComponents.put(type, componentClass);
        }
    }

    /**
     * The module class registered under moduleName, or null.
     */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        synchronized (sModules) {
            return sModules.get(moduleName);
        }
    }

    /**
     * The component class registered under type, or null.
     */
    public static Class<? extends WXComponent> getComponentClass(String type) {
        synchronized (sComponents) {
            return sComponents.get(type);
        }
    }
}
