/*
 * Lets a Weex page hear key presses in its activity. onKeyDown swaps the window's Window.Callback
 * for a dynamic proxy that reports each key-down to the page and then passes every call on to the
 * saved callback, so the activity keeps handling keys. destroy puts the saved callback back.
 */
package com.syranix.keydown;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class KeyDownWXModule extends WXSDKEngine.DestroyableModule {
    private Window mWindow = null;
    private Window.Callback mWindowCallback = null;          //被替换的窗口回调

    /**
     * @Title: onKeyDown
     * @Description: 监听页面的按键按下, 按键照常交给Activity
     */
    @JSMethod
    public void onKeyDown(final JSCallback callback) {
        // The page's context must be an Activity; any other context fails this cast with a
        // ClassCastException.
        mWindow = ((Activity) mWXSDKInstance.getContext()).getWindow();
        mWindowCallback = mWindow.getCallback();
        mWindow.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Only key-downs are reported: when F1 is pressed and let go, the page
                        // gets one {"keyCode":131} and the release passes through unreported.
                        if (method.getName().equals("dispatchKeyEvent")
                                && ((KeyEvent) args[0]).getAction() == KeyEvent.ACTION_DOWN) {
                            JSONObject object = new JSONObject();
                            object.put("keyCode", ((KeyEvent) args[0]).getKeyCode());
                            // The answer is kept alive so the one page callback can answer every
                            // later key-down, not just the first.
                            callback.invokeAndKeepAlive(object);
                        }
                        // Every call, reported or not, reaches the saved callback and its result
                        // is returned, so whether the activity consumes a key is unchanged.
                        return method.invoke(mWindowCallback, args);
                    }
                }));
    }

    @Override
    public void destroy() {
        // The null check makes destroy do nothing before onKeyDown or when it is called a second
        // time.
        if (mWindowCallback != null) {
            mWindow.setCallback(mWindowCallback);
            mWindowCallback = null;
        }
    }
}
