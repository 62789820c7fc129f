package com.honeywell.aidc;

import java.util.EventObject;

/** Stand-in for the scanner SDK's reading: the barcode's raw bytes as an ISO-8859-1 string. */
public class BarcodeReadEvent extends EventObject {
    /**
     * The stub keeps only the data, unlike the SDK's event, which also carries the code id and a
     * timestamp.
     */
    private final String mBarcodeData;

    public BarcodeReadEvent(Object source, String barcodeData) {
        super(source);
        mBarcodeData = barcodeData;
    }

    public String getBarcodeData() {
        return mBarcodeData;
    }
}
