/*
 * Registers PDA5501WXModule with the Weex engine under the name "GS-PDA5501" at application
 * startup; a registration failure is only printed.
 */
package uni.dcloud.io.uniplugin_pda5501;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.weex.AppHookProxy;

public class PDA5501_AppProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        try {
            WXSDKEngine.registerModule("GS-PDA5501",PDA5501WXModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
