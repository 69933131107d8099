package com.elleno.download;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 0x7f060021;
        public static int purple_200 = 0x7f0602e0;
        public static int purple_500 = 0x7f0602e1;
        public static int purple_700 = 0x7f0602e2;
        public static int teal_200 = 0x7f0602f0;
        public static int teal_700 = 0x7f0602f1;

        // 中国风主题颜色
        public static int china_red = 0x7f060033;
        public static int china_red_light = 0x7f060034;
        public static int china_gold = 0x7f060031;
        public static int china_gold_light = 0x7f060032;
        public static int warm_gray = 0x7f0602f6;
        public static int warm_gray_dark = 0x7f0602f7;
        public static int warning_orange = 0x7f0602f8;
        public static int success_green = 0x7f0602e9;
        public static int white = 0x7f0602f9;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
        public static int network_security_config = 0x7f130003;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
        public static int logo = 0x7f0e0002;
    }

    public static final class layout {
        private layout() {}

        public static int main_web = 0x7f0c0035;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f10001c;
    }

    public static final class style {
        private style() {}

        public static int Theme_DownloadBrowsing = 0x7f11024a;
    }

    public static final class id {
        private id() {}

        public static int webview = 0x7f0901fd;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f0800da;
        public static int ic_launcher_foreground = 0x7f0800db;
        public static int my_logo = 0x7f08011f;
    }
}
