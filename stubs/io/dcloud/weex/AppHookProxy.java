package io.dcloud.weex;

import android.app.Application;

/** Stand-in for the uni-app runtime's hook: the host calls each plugin's proxy at app start. */
public interface AppHookProxy {
    void onCreate(Application application);
}
