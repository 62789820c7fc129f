package com.honeywell.aidc;

/** Stand-in for the scanner SDK's error: the scanner is closed or gone. */
public class ScannerUnavailableException extends Exception {
}
