/*
 * Exposes a barcode scanner to Weex JavaScript as open and close calls. openScan creates the AIDC
 * manager asynchronously and builds a reader. It attaches a read listener that streams each
 * decoded string back through the same callback, and a trigger listener that drives the scanner
 * from the hardware trigger. It then applies symbology settings and claims the reader. The claim
 * follows the activity, released on pause and retaken on resume, and closeScan or module
 * destruction detaches everything.
 */
package com.valvotia.honeywellsdkwx;

import android.widget.Toast;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HoneywellSdkWXModule extends WXSDKEngine.DestroyableModule {
    /**
     * Set in openScan's creation callback and cleared by closeScan; the lifecycle methods touch
     * the reader only while it is non-null.
     */
    private BarcodeReader mBarcodeReader = null;
    private AidcManager mAidcManager = null;
    /**
     * Kept so closeScan can remove exactly the listener instances that were added.
     */
    private BarcodeReader.BarcodeListener mBarcodeListener = null;
    private BarcodeReader.TriggerListener mTriggerListener = null;

    @JSMethod
    public void openScan(final JSCallback callback) {
        // Creation completes later in onCreated, so openScan returns before the scanner is ready;
        // the listeners hold on to the callback and use it for every read.
        AidcManager.create(mWXSDKInstance.getContext(), new AidcManager.CreatedCallback() {

            @Override
            public void onCreated(AidcManager aidcManager) {
                // Tears down any reader and manager left by an earlier openScan, so repeated calls
                // do not leave a second reader delivering to an old callback.
                closeScan();
                mAidcManager = aidcManager;

                mBarcodeReader = mAidcManager.createBarcodeReader();

                // If no reader can be made, nothing is attached and the JavaScript callback is
                // never invoked.
                if (mBarcodeReader != null) {
                    mBarcodeListener = new BarcodeReader.BarcodeListener() {
                        @Override
                        public void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent) {


                            String data = barcodeReadEvent.getBarcodeData();

                            String code;
                            try {
                                // Reinterprets the string as raw bytes, one per char, and decodes
                                // those as UTF-8; for example, data holding the two chars 0xC3
                                // 0xA9 becomes the single char é. If the charset is missing, the
                                // raw data is passed on.
                                code = new String(data.getBytes("ISO-8859-1"),"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                code = data;
                            }

                            if (callback != null) {
                                // invokeAndKeepAlive lets the same callback fire for every later
                                // scan rather than just once.
                                callback.invokeAndKeepAlive(code);
                            }
                        }

                        @Override
                        public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
                            showToast("No data");
                        }
                    };

                    mBarcodeReader.addBarcodeListener(mBarcodeListener);

                    try {
                        // With the trigger left to the client, the trigger listener below switches
                        // aim, light and decode itself.
                        mBarcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                    } catch (UnsupportedPropertyException e) {
                        showToast("Failed to apply properties");
                    }

                    mTriggerListener = new BarcodeReader.TriggerListener() {
                        @Override
                        public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
                            try {
                                // The trigger state is passed straight through, so pressing turns
                                // aiming, illumination and decoding on, and releasing turns them
                                // all off.
                                mBarcodeReader.aim(triggerStateChangeEvent.getState());
                                mBarcodeReader.light(triggerStateChangeEvent.getState());
                                mBarcodeReader.decode(triggerStateChangeEvent.getState());
                            } catch (ScannerNotClaimedException e) {
                                e.printStackTrace();
                                showToast("Scanner is not claimed");
                            } catch (ScannerUnavailableException e) {
                                e.printStackTrace();
                                showToast("Scanner unavailable");
                            }
                        }
                    };

                    mBarcodeReader.addTriggerListener(mTriggerListener);

                    setProperties();
                    try {
                        if (mBarcodeReader != null) {
                            // Claiming gives this app the scanner; a failure is reported only by
                            // toast and the listeners stay attached.
                            mBarcodeReader.claim();
                        }
                    } catch (ScannerUnavailableException e) {
                        e.printStackTrace();
                        showToast("Scanner unavailable");
                    }
                }
            }
        });
    }

    @JSMethod
    public void closeScan() {

        // Listeners are removed before close so no event reaches them from a closing reader; the
        // reference is then nulled so onActivityResume and onActivityPause skip it.
        if (mBarcodeReader != null) {

            if (mBarcodeListener != null) {
                mBarcodeReader.removeBarcodeListener(mBarcodeListener);
            }

            if (mTriggerListener != null) {
                mBarcodeReader.removeTriggerListener(mTriggerListener);
            }
            mBarcodeReader.close();
            mBarcodeReader = null;
        }

        if (mAidcManager != null) {
            // The manager is closed but its field is kept; a later openScan overwrites it with the
            // new manager.
            mAidcManager.close();
        }
    }

    /**
     * Builds one map and applies it in a single setProperties call; does nothing if no reader
     * exists.
     */
    private void setProperties() {
        if (mBarcodeReader != null) {
            Map<String, Object> properties = new HashMap<String, Object>();
            // Set Symbologies On/Off
            properties.put("DEC_CODE128_ENABLED", true);
            properties.put("DEC_GS1_128_ENABLED", true);
            properties.put("DEC_QR_ENABLED", true);
            properties.put("DEC_CODE39_ENABLED", true);
            properties.put("DEC_DATAMATRIX_ENABLED", true);
            properties.put("DEC_UPCA_ENABLE", true);
            properties.put("DEC_EAN13_ENABLED", true);
            properties.put("DEC_AZTEC_ENABLED", false);
            properties.put("DEC_CODABAR_ENABLED", false);
            properties.put("DEC_I25_ENABLED", false);
            properties.put("DEC_PDF417_ENABLED", false);
            // Set Max Code 39 barcode length
            properties.put("DEC_CODE39_MAX_LENGTH", 1000);
            // Turn on center decoding
            properties.put("DEC_WINDOW_MODE", true);
            // Disable bad read response, handle in onFailureEvent
            properties.put("NTF_BAD_READ_ENABLED", false);
            // Apply the settings
            mBarcodeReader.setProperties(properties);
        }
    }
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Retakes the claim released in onActivityPause; nothing happens before openScan has built
        // a reader or after closeScan.
        if (mBarcodeReader != null) {
            try {
                mBarcodeReader.claim();
            } catch (ScannerUnavailableException e) {
                e.printStackTrace();
                showToast("Scanner unavailable");
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mBarcodeReader != null) {
            // release the scanner claim so we don't get any scanner
            // notifications while paused.
            mBarcodeReader.release();
        }
    }
    @Override
    public void destroy() {
        // Destroying the module reuses closeScan, so listeners, reader and manager are released
        // the same way as an explicit JavaScript close.
        closeScan();
    }

    private void showToast(String text) {
        // Shared by all error paths; each message is shown briefly and nothing is reported to
        // JavaScript.
        Toast.makeText(mWXSDKInstance.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
