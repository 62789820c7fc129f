/*
 * Plays the uni-app host for the tests. start runs each plugin's app proxy once so the engine
 * knows the module classes. module then builds a fresh module by that name and binds it to a page
 * instance over the given context, and Page gathers what a module answers. module needs start to
 * have run, since an unregistered name makes getModuleClass give null.
 */
package com.syranix.gesmartpro;

import android.content.Context;

import com.syranix.keydown.KeyDown_AppProxy;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.valvotia.honeywellsdkwx.Honeywell_AppProxy;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uni.dcloud.io.uniplugin_pda5501.PDA5501_AppProxy;

/** The uni-app host's part for the tests and the example: starts the plugins, gives a module its page. */
public final class Host {
    private Host() {
    }

    public static void start() {
        // All three proxies get Robolectric's application, as the uni-app runtime would pass its
        // own at app start.
        new KeyDown_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        new Honeywell_AppProxy().onCreate(RuntimeEnvironment.getApplication());
        new PDA5501_AppProxy().onCreate(RuntimeEnvironment.getApplication());
    }

    public static WXModule module(String name, Context context) throws Exception {
        // Each call makes a new instance through the public no-argument constructor, so modules
        // made here share no fields.
        WXModule module = WXSDKEngine.getModuleClass(name).getDeclaredConstructor().newInstance();
        // This context is what the module later reads back as its page's context; KeyDownWXModule
        // needs it to be an Activity.
        module.mWXSDKInstance = new WXSDKInstance(context);
        return module;
    }

    /** A page's callback: keeps what the page gets. */
    public static class Page implements JSCallback {
        public final List<Object> answers = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Kept-alive answers are stored the same way as one-off ones, so a test sees both in
            // answers, in the order they arrived.
            invoke(data);
        }
    }
}
