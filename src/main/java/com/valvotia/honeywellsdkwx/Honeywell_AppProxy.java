/*
 * Registers HoneywellSdkWXModule with the Weex engine as "HoneywellSdkWX" during application
 * startup so JavaScript can require it; registration errors are only printed.
 */
package com.valvotia.honeywellsdkwx;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class Honeywell_AppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerModule("HoneywellSdkWX", HoneywellSdkWXModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
