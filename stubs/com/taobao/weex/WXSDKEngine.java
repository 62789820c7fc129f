package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex engine: keeps each registered module class under its name for the host. */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    /**
     * The stub returns nothing here, unlike Weex's registerModule, which returns a boolean.
     */
    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        sModules.put(moduleName, moduleClass);
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
