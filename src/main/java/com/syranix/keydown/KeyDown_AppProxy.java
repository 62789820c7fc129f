/*
 * Registers KeyDownWXModule with the Weex engine under the JavaScript name "KeyDown" when the host
 * application starts; a registration failure is only printed.
 */
package com.syranix.keydown;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class KeyDown_AppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerModule("KeyDown", KeyDownWXModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
