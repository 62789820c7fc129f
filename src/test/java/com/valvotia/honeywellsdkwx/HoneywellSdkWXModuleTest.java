/*
 * Tests the Honeywell plugin against the scanner stub. Each test gets a fresh activity and a
 * module whose openScan has already claimed a reader, and destroy runs after the test. The tests
 * drive the reader with trigger pulls and check what the page and the toasts receive.
 */
package com.valvotia.honeywellsdkwx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.honeywell.aidc.BarcodeReader;
import com.syranix.gesmartpro.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HoneywellSdkWXModuleTest {
    private final Host.Page page = new Host.Page();
    private HoneywellSdkWXModule module;

    @Before
    public void openScan() throws Exception {
        Host.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = (HoneywellSdkWXModule) Host.module("HoneywellSdkWX", activity);
        module.openScan(page);
    }

    @After
    public void destroy() {
        // The second test destroys the module itself, so a second destroy here must be harmless.
        module.destroy();
    }

    @Test
    public void aTriggerPullGivesTheUtf8BarcodeOrToastsNoData() {
        // The stub hands over the UTF-8 bytes as an ISO-8859-1 string, so the page gets the
        // original text only when the module decodes them back as UTF-8.
        BarcodeReader.pullTrigger("仓库A-001");
        // With nothing in view the reader gives a failure event, which adds no answer and shows
        // the "No data" toast.
        BarcodeReader.pullTrigger(null);
        assertEquals(Collections.singletonList("仓库A-001"), page.answers);
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openScanAgainReplacesTheReaderAndCloseScanAndDestroyEndTheScans() {
        // Opening again before the pull still yields A-0 only once, so just one reader is left
        // answering.
        module.openScan(page);
        BarcodeReader.pullTrigger("A-0");
        module.closeScan();
        // After closeScan this pull reaches no reader, and after reopening and destroy A-2 is lost
        // too.
        BarcodeReader.pullTrigger("A-1");
        module.openScan(page);
        module.destroy();
        BarcodeReader.pullTrigger("A-2");
        assertEquals(Arrays.asList("A-0"), page.answers);
    }

    @Test
    public void pauseReleasesTheClaimAndResumeTakesItAgain() {
        // While paused, the claim is released, so A-1 reaches no reader; resume claims again and
        // A-2 arrives.
        module.onActivityPause();
        BarcodeReader.pullTrigger("A-1");
        module.onActivityResume();
        BarcodeReader.pullTrigger("A-2");
        assertEquals(Arrays.asList("A-2"), page.answers);
    }
}
