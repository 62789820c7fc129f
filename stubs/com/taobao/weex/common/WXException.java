package com.taobao.weex.common;

/** Stand-in for the Weex engine's registration error. */
public class WXException extends Exception {
}
