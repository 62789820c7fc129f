/*
 * Runs all three plugins in one go as an example, with each module's page printing what it
 * receives. Key codes and barcodes come from the keys and barcodes system properties. The keys are
 * pressed on the activity's decor view while KeyDown is hooked. The barcodes are scanned first on
 * the Honeywell reader by trigger pulls, then on the PDA5501 by putting each in view and
 * broadcasting the scan key, with its results printed from the com.qs.scancode broadcast.
 */
package com.syranix.gesmartpro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.posapi.PosApi;
import android.view.KeyEvent;
import android.view.View;

import com.honeywell.aidc.BarcodeReader;
import com.syranix.keydown.KeyDownWXModule;
import com.valvotia.honeywellsdkwx.HoneywellSdkWXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import uni.dcloud.io.uniplugin_pda5501.PDA5501WXModule;

/**
 * The start: the uni-app host's part (see Host) with pages that print what they get, and the person at each
 * device with -Dkeys=code,... and -Dbarcodes=text,... from the command line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void start() throws Exception {
        Host.start();
        // Gives every media source a 150 ms length with no preparation delay, so the PDA5501
        // module's beep can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(150, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without -Dbarcodes the split gives one empty string, so one empty barcode is scanned on
        // each device.
        String[] barcodes = System.getProperty("barcodes", "").split(",");

        KeyDownWXModule keyDown = (KeyDownWXModule) Host.module("KeyDown", activity);
        keyDown.onKeyDown(page("KeyDown.onKeyDown"));
        View decor = activity.getWindow().getDecorView();
        // Without -Dkeys the same empty string reaches parseInt, which throws
        // NumberFormatException, so keys must be given.
        for (String key : System.getProperty("keys", "").split(",")) {
            // Each key goes down and then up, and only the down is printed; for example -Dkeys=131
            // prints KeyDown.onKeyDown -> {"keyCode":131}.
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(key.trim())));
            decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(key.trim())));
        }
        // Puts the activity's own window callback back before the next device is tried.
        keyDown.destroy();

        HoneywellSdkWXModule honeywell = (HoneywellSdkWXModule) Host.module("HoneywellSdkWX", activity);
        honeywell.openScan(page("HoneywellSdkWX.openScan"));
        for (String barcode : barcodes) {
            BarcodeReader.pullTrigger(barcode);
        }
        honeywell.closeScan();

        // Registered before the PDA5501 is started, since each of its barcodes arrives only as
        // this broadcast.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("com.qs.scancode -> " + intent.getStringExtra("code"));
            }
        }, new IntentFilter("com.qs.scancode"));
        PDA5501WXModule pda5501 = (PDA5501WXModule) Host.module("GS-PDA5501", activity);
        pda5501.initScan(page("GS-PDA5501.initScan"));
        // The device's init report is posted to the main looper; idling runs it, which raises the
        // toast printed next.
        ShadowLooper.idleMainLooper();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // A second call on a started module only answers that it is already started.
        pda5501.initScan(page("GS-PDA5501.initScan"));
        // The scanner is powered a second after init, so scans made before this would be lost.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (String barcode : barcodes) {
            PosApi.putInView(barcode);
            activity.sendBroadcast(new Intent("ismart.intent.scandown"));
            // Idling delivers the scan-key broadcast and then the barcode broadcast it leads to.
            ShadowLooper.idleMainLooper();
        }
        pda5501.closeDevice();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Overrides only invoke; invokeAndKeepAlive in Host.Page calls invoke, so both kinds of answer
     * are printed and none is stored.
     */
    private static Host.Page page(final String method) {
        return new Host.Page() {
            @Override
            public void invoke(Object data) {
                System.out.println(method + " -> " + data);
            }
        };
    }
}
