package com.honeywell.aidc;

/** Stand-in for the scanner SDK's error: the reader is not claimed. */
public class ScannerNotClaimedException extends Exception {
}
