package com.honeywell.aidc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the scanner SDK's connection to the scanner service; the readers it makes are the device. */
public final class AidcManager {
    private final List<BarcodeReader> mReaders = new ArrayList<>();

    public interface CreatedCallback {
        void onCreated(AidcManager aidcManager);
    }

    public static void create(Context context, CreatedCallback callback) {
        // The stub calls back at once on the calling thread, while the SDK calls back later, once
        // its scanner service is connected.
        callback.onCreated(new AidcManager());
    }

    public BarcodeReader createBarcodeReader() {
        BarcodeReader reader = new BarcodeReader();
        mReaders.add(reader);
        return reader;
    }

    public void close() {
        for (BarcodeReader reader : mReaders) {
            reader.close();
        }
        mReaders.clear();
    }
}
