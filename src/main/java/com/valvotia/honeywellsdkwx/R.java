package com.valvotia.honeywellsdkwx;

public final class R {
    private R() {}
    public static final class string {
        private string() {}

        public static final int app_name = 0x7F0E001B;
    }
    public static final class drawable {
        private drawable() {}

        public static final int barcode_example_icon = 0x7F060059; // 图标
        public static final int ic_launcher = 0x7F0600BC;
    }
}
