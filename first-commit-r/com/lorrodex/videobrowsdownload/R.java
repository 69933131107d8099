package com.lorrodex.videobrowsdownload;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int quality_entries = 0x7f030000;
        public static int quality_values = 0x7f030001;
        public static int reply_entries = 0x7f030002;
        public static int reply_values = 0x7f030003;
    }

    public static final class color {
        private color() {}
        public static int brows_bg = 0x7f060028;
        public static int china_gold = 0x7f060031;
        public static int china_gold_light = 0x7f060032;
        public static int china_red = 0x7f060033;
        public static int china_red_light = 0x7f060034;
        public static int success_green = 0x7f0602e9;
        public static int warm_gray = 0x7f0602f6;
        public static int warm_gray_dark = 0x7f0602f7;
        public static int warning_orange = 0x7f0602f8;
        public static int white = 0x7f0602f9;
    }

    public static final class drawable {
        private drawable() {}
        public static int brows_back = 0x7f08007a;
        public static int brows_back_night = 0x7f08007b;
        public static int brows_copy = 0x7f08007c;
        public static int brows_copy_night = 0x7f08007d;
        public static int brows_delete_favorite = 0x7f08007e;
        public static int brows_delete_favorite_night = 0x7f08007f;
        public static int brows_download = 0x7f080080;
        public static int brows_download_icon = 0x7f080081;
        public static int brows_download_icon_night = 0x7f080082;
        public static int brows_download_n = 0x7f080083;
        public static int brows_download_n_night = 0x7f080084;
        public static int brows_download_night = 0x7f080085;
        public static int brows_favorite = 0x7f080086;
        public static int brows_favorite_night = 0x7f080087;
        public static int brows_favorite_star = 0x7f080088;
        public static int brows_gallery = 0x7f080089;
        public static int brows_guide_1 = 0x7f08008a;
        public static int brows_guide_1_night = 0x7f08008b;
        public static int brows_guide_2 = 0x7f08008c;
        public static int brows_guide_2_night = 0x7f08008d;
        public static int brows_guide_3 = 0x7f08008e;
        public static int brows_guide_3_night = 0x7f08008f;
        public static int brows_guide_4 = 0x7f080090;
        public static int brows_guide_4_night = 0x7f080091;
        public static int brows_history = 0x7f080092;
        public static int brows_history_all = 0x7f080093;
        public static int brows_history_all_night = 0x7f080094;
        public static int brows_history_all_on = 0x7f080095;
        public static int brows_history_all_on_night = 0x7f080096;
        public static int brows_history_delete = 0x7f080097;
        public static int brows_history_delete_night = 0x7f080098;
        public static int brows_history_night = 0x7f080099;
        public static int brows_home = 0x7f08009a;
        public static int brows_home_night = 0x7f08009b;
        public static int brows_how_to_download = 0x7f08009c;
        public static int brows_how_to_download_night = 0x7f08009d;
        public static int brows_more_menu = 0x7f08009e;
        public static int brows_more_menu_night = 0x7f08009f;
        public static int brows_pause_icon = 0x7f0800a0;
        public static int brows_pause_icon_night = 0x7f0800a1;
        public static int brows_play = 0x7f0800a2;
        public static int brows_play_night = 0x7f0800a3;
        public static int brows_progress_delete = 0x7f0800a4;
        public static int brows_progress_delete_night = 0x7f0800a5;
        public static int brows_progress_no_pending = 0x7f0800a6;
        public static int brows_progress_no_pending_night = 0x7f0800a7;
        public static int brows_rename = 0x7f0800a8;
        public static int brows_rename_night = 0x7f0800a9;
        public static int brows_saerch = 0x7f0800aa;
        public static int brows_saerch_night = 0x7f0800ab;
        public static int brows_safari_icon = 0x7f0800ac;
        public static int brows_select_ = 0x7f0800ad;
        public static int brows_tab_down_n = 0x7f0800ae;
        public static int brows_tab_down_n_night = 0x7f0800af;
        public static int brows_tab_down_p = 0x7f0800b0;
        public static int brows_tab_down_p_night = 0x7f0800b1;
        public static int brows_tab_page_n = 0x7f0800b2;
        public static int brows_tab_page_n_night = 0x7f0800b3;
        public static int brows_tab_page_p = 0x7f0800b4;
        public static int brows_tab_page_p_night = 0x7f0800b5;
        public static int brows_tab_pro_n = 0x7f0800b6;
        public static int brows_tab_pro_n_night = 0x7f0800b7;
        public static int brows_tab_pro_p = 0x7f0800b8;
        public static int brows_tab_pro_p_night = 0x7f0800b9;
        public static int brows_video_delete = 0x7f0800ba;
        public static int brows_video_delete_night = 0x7f0800bb;
        public static int brows_video_download = 0x7f0800bc;
        public static int brows_video_download_night = 0x7f0800bd;
        public static int brows_video_menu = 0x7f0800be;
        public static int brows_video_menu_night = 0x7f0800bf;
        public static int brows_video_net = 0x7f0800c0;
        public static int brows_video_net_night = 0x7f0800c1;
    }

    public static final class id {
        private id() {}
        public static int settings = 0x7f090198;
    }

    public static final class layout {
        private layout() {}
        public static int settings_activity = 0x7f0c007d;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f10001c;
        public static int attachment_summary_off = 0x7f10001e;
        public static int attachment_summary_on = 0x7f10001f;
        public static int attachment_title = 0x7f100020;
        public static int messages_header = 0x7f100090;
        public static int reply_title = 0x7f1000dc;
        public static int signature_title = 0x7f1000e5;
        public static int sync_header = 0x7f1000eb;
        public static int sync_title = 0x7f1000ec;
        public static int title_activity_settings = 0x7f1000fb;
    }

    public static final class xml {
        private xml() {}
        public static int locale_config = 0x7f130002;
        public static int provider_paths = 0x7f130004;
        public static int root_preferences = 0x7f130005;
    }

    public static final class style {
        private style() {}
        public static int Theme_DownloadBrowsing = 0x7f11024a;
    }

}
