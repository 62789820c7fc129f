package com.honeywell.aidc;

import java.util.EventObject;

/** Stand-in for the scanner SDK's report of a decode that found no barcode. */
public class BarcodeFailureEvent extends EventObject {
    public BarcodeFailureEvent(Object source) {
        super(source);
    }
}
