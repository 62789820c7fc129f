/*
 * Groups push-related permission name strings as public constants in a nested class, each
 * containing this app's package name.
 */
package com.syranix.gesmartpro;

public final class Manifest {
    /**
     * These static final Strings are compile-time constants, so calling classes inline their
     * values and must be recompiled if one changes.
     */
    public static final class permission {
        //个推服务的权限
        public static final String gesmartpro = "getui.permission.GetuiService.com.syranix.gesmartpro";
        //个推消息的权限
        public static final String MESSAGE = "com.syranix.gesmartpro.push.permission.MESSAGE";
        //处理推送消息的权限
        public static final String PROCESS_PUSH_MSG = "com.syranix.gesmartpro.permission.PROCESS_PUSH_MSG";
        //小米推送自定义权限
        public static final String MIPUSH_RECEIVE = "com.syranix.gesmartpro.permission.MIPUSH_RECEIVE";
        //GCM推送权限
        public static final String C2D_MESSAGE = "com.syranix.gesmartpro.permission.C2D_MESSAGE";
    }
}
