package com.honeywell.aidc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Honeywell scanner (a device): the trigger reaches a claimed reader, in client trigger
 * control through its trigger listeners, else it reads at once; a read hands the barcode in view to the
 * barcode listeners as raw bytes in an ISO-8859-1 string, or a failure when nothing is in view.
 */
public final class BarcodeReader {
    private static final List<BarcodeReader> sOpen = new ArrayList<>();
    private final List<BarcodeListener> mBarcodeListeners = new ArrayList<>();
    private final List<TriggerListener> mTriggerListeners = new ArrayList<>();
    private boolean mClientControl = false;
    private boolean mClaimed = false;
    private String mInView = null;

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent barcodeReadEvent);

        void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent);
    }

    BarcodeReader() {
        sOpen.add(this);
    }

    /** The person at the device pulls the trigger and lets it go, with a barcode in view (null: none). */
    public static void pullTrigger(String barcode) {
        for (BarcodeReader reader : new ArrayList<>(sOpen)) {
            if (reader.mClaimed) {
                reader.mInView = barcode;
                if (reader.mClientControl) {
                    reader.trigger(true);
                    reader.trigger(false);
                } else {
                    reader.read();
                }
            }
        }
    }

    private void trigger(boolean state) {
        for (TriggerListener listener : new ArrayList<>(mTriggerListeners)) {
            listener.onTriggerEvent(new TriggerStateChangeEvent(this, state));
        }
    }

    private void read() {
        for (BarcodeListener listener : new ArrayList<>(mBarcodeListeners)) {
            if (mInView != null) {
                String data = new String(mInView.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
                listener.onBarcodeEvent(new BarcodeReadEvent(this, data));
            } else {
                listener.onFailureEvent(new BarcodeFailureEvent(this));
            }
        }
    }

    private void check() throws ScannerNotClaimedException, ScannerUnavailableException {
        if (!sOpen.contains(this)) {
            throw new ScannerUnavailableException();
        }
        if (!mClaimed) {
            throw new ScannerNotClaimedException();
        }
    }

    public void addBarcodeListener(BarcodeListener listener) {
        mBarcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        mBarcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        mTriggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        mTriggerListeners.remove(listener);
    }

    public void setProperty(String name, String value) throws UnsupportedPropertyException {
        if ("TRIG_CONTROL_MODE".equals(name)) {
            mClientControl = "clientControl".equals(value);
        }
    }

    /** Symbology settings: the stand-in reads every barcode. */
    public void setProperties(Map<String, Object> properties) {
    }

    public void claim() throws ScannerUnavailableException {
        if (!sOpen.contains(this)) {
            throw new ScannerUnavailableException();
        }
        mClaimed = true;
    }

    public void release() {
        mClaimed = false;
    }

    public void close() {
        sOpen.remove(this);
        mClaimed = false;
    }

    /**
     * In the stub, aim and light only check the claim; in the SDK they switch the aimer and the
     * illumination.
     */
    public void aim(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        check();
    }

    public void light(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        check();
    }

    /**
     * The stub reads at once on true and ignores false, while the SDK starts or stops a decode
     * whose result reaches the listeners later.
     */
    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        check();
        if (on) {
            read();
        }
    }
}
