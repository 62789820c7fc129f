package com.honeywell.aidc;

/** Stand-in for the scanner SDK's error: a property the scanner does not know. */
public class UnsupportedPropertyException extends Exception {
}
