package com.taobao.weex;

import android.content.Context;

/** Stand-in for the Weex page instance: the context the page runs in. */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
