/*
 * Checks that running the plugins' app proxies registers each module class with the Weex engine
 * under the name its pages use.
 */
package com.syranix.gesmartpro;

import static org.junit.Assert.assertEquals;

import com.syranix.keydown.KeyDownWXModule;
import com.taobao.weex.WXSDKEngine;
import com.valvotia.honeywellsdkwx.HoneywellSdkWXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uni.dcloud.io.uniplugin_pda5501.PDA5501WXModule;

@RunWith(RobolectricTestRunner.class)
public class AppProxyTest {
    @Test
    public void eachProxyRegistersItsModuleUnderItsName() {
        // Registration happens only inside the proxies' onCreate, so start must run before any
        // lookup.
        Host.start();
        assertEquals(KeyDownWXModule.class, WXSDKEngine.getModuleClass("KeyDown"));
        assertEquals(HoneywellSdkWXModule.class, WXSDKEngine.getModuleClass("HoneywellSdkWX"));
        assertEquals(PDA5501WXModule.class, WXSDKEngine.getModuleClass("GS-PDA5501"));
    }
}
