/*
 * Tests the PDA5501 plugin against the PosApi stub. setUp registers the modules, gives media a 150
 * ms length for the beep, starts an activity, gathers every "code" extra of the com.qs.scancode
 * broadcast into codes, and makes a module. scan plays one press of the scan key: the barcode goes
 * in view, the scan-key broadcast is sent and the main looper runs. Any barcode broadcast
 * therefore lands in codes before scan returns.
 */
package uni.dcloud.io.uniplugin_pda5501;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.posapi.PosApi;

import com.alibaba.fastjson.JSONObject;
import com.syranix.gesmartpro.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PDA5501WXModuleTest {
    private final Host.Page page = new Host.Page();
    /**
     * Holds the barcodes the module broadcasts, in order, so each test can compare them with the
     * scans it made.
     */
    private final List<String> codes = new ArrayList<>();
    private Activity activity;
    private PDA5501WXModule module;

    @Before
    public void setUp() throws Exception {
        Host.start();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("com.qs.scancode"));
        module = (PDA5501WXModule) Host.module("GS-PDA5501", activity);
    }

    /**
     * A barcode reaches codes only after the module's init has been reported and its scanner
     * powered, a second later.
     */
    private void scan(String barcode) {
        PosApi.putInView(barcode);
        activity.sendBroadcast(new Intent("ismart.intent.scandown"));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a new module each time, so each call starts a device for the current Build.MODEL;
     * mPosSDK is read from within the same package.
     */
    private String deviceType() throws Exception {
        PDA5501WXModule other = (PDA5501WXModule) Host.module("GS-PDA5501", activity);
        other.initScan(page);
        return other.mPosSDK.getDevType();
    }

    @Test
    public void initScanStartsTheDeviceOnceAndPowersTheScannerASecondLater() {
        module.initScan(page);
        // The stub posts its init report to the main looper; idling delivers it and raises the
        // success toast.
        ShadowLooper.idleMainLooper();
        assertEquals("设备初始化成功", ShadowToast.getTextOfLatestToast());
        // A second call on the same module answers the repeat message instead of starting the
        // device again.
        module.initScan(page);
        assertEquals("[{\"code\":\"初始化成功\"}, {\"code\":\"请勿重复初始化\"}]", page.answers.toString());
        // A-1 comes before the scanner is powered and is lost; a second later A-2 arrives; after
        // destroy A-3 is lost.
        scan("A-1");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scan("A-2");
        module.destroy();
        scan("A-3");
        assertEquals(Arrays.asList("A-2"), codes);
    }

    @Test
    public void initDevicePDA5501StartsTheDeviceOnce() {
        module.initDevicePDA5501(page);
        ShadowLooper.idleMainLooper();
        assertEquals("设备初始化成功", ShadowToast.getTextOfLatestToast());
        module.initDevicePDA5501(page);
        assertEquals("[{\"code\":\"初始化成功\"}, {\"code\":\"请勿重复初始化\"}]", page.answers.toString());
    }

    @Test
    public void theDeviceTypeFollowsTheModelAndAThrowIsAnswered() throws Exception {
        // Each model gives its own device type; the expected strings are the ones the module
        // picks.
        ShadowBuild.setModel("PDA5501");
        assertEquals("ima35s12", deviceType());
        ShadowBuild.setModel("LTE-1");
        assertEquals("ima35s09", deviceType());
        ShadowBuild.setModel("M");
        assertEquals("ima80m01", deviceType());
        // A null model makes initScan answer with an object whose "error" is the
        // NullPointerException itself, rather than throw.
        ShadowBuild.setModel(null);
        // deviceType's modules answered on this same page, so the list is cleared to make index 0
        // this call's answer.
        page.answers.clear();
        module.initScan(page);
        assertTrue(((JSONObject) page.answers.get(0)).get("error") instanceof NullPointerException);
    }

    @Test
    public void theScanKeyGivesTheBarcodeWithABeepAndPulsesTheTriggerDuringAScan() {
        module.initScan(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scan("仓库A-001");
        // The static player is playing right after a barcode, which is the beep.
        assertTrue(PDA5501WXModule.player.isPlaying());
        scan("A-2");
        // Three seconds pass before A-3 and the scanner still answers. Then a bare commStatus with
        // cmdFlag 20 and no buffer adds no code, since codes holds only the three scans.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        scan("A-3");
        activity.sendBroadcast(new Intent("cn.ismart1.pos.commStatus").putExtra("cmdFlag", 20));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("仓库A-001", "A-2", "A-3"), codes);
    }

    @Test
    public void closeDeviceUnregistersBothReceiversAndClosesTheDeviceUntilTheNextInit() {
        // Closing before any init must be harmless.
        module.closeDevice();
        module.initScan(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        module.closeDevice();
        assertEquals("打印扫描已关闭", ShadowToast.getTextOfLatestToast());
        // After closing, neither the scan key nor a direct commStatus with a buffer yields a code,
        // which shows both receivers are unregistered.
        scan("A-1");
        activity.sendBroadcast(new Intent("cn.ismart1.pos.commStatus").putExtra("cmdFlag", 20)
                .putExtra("buffer", new byte[]{'A'}));
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<String>(), codes);
        // A fresh init after close answers success again, not the repeat message.
        module.initScan(page);
        assertEquals("[{\"code\":\"初始化成功\"}, {\"code\":\"初始化成功\"}]", page.answers.toString());
    }
}
