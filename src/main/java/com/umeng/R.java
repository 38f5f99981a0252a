package com.umeng;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}

        public static final int umeng_socialize_back_icon = 0x7f07014e;
        public static final int umeng_socialize_btn_bg = 0x7f07014f;
        public static final int umeng_socialize_copy = 0x7f070150;
        public static final int umeng_socialize_copyurl = 0x7f070151;
        public static final int umeng_socialize_delete = 0x7f070152;
        public static final int umeng_socialize_edit_bg = 0x7f070154;
        public static final int umeng_socialize_menu_default = 0x7f070156;
        public static final int umeng_socialize_more = 0x7f070157;
        public static final int umeng_socialize_share_music = 0x7f07015a;
        public static final int umeng_socialize_share_video = 0x7f07015b;
        public static final int umeng_socialize_share_web = 0x7f07015c;
    }
    public static final class id {
        private id() {}

        public static final int progress_bar_parent = 0x7f08017d;
        public static final int root = 0x7f08019b;
        public static final int socialize_image_view = 0x7f0801c4;
        public static final int socialize_text_view = 0x7f0801c5;
        public static final int umeng_back = 0x7f080270;
        public static final int umeng_del = 0x7f080271;
        public static final int umeng_image_edge = 0x7f080272;
        public static final int umeng_share_btn = 0x7f080273;
        public static final int umeng_share_icon = 0x7f080274;
        public static final int umeng_socialize_follow = 0x7f080275;
        public static final int umeng_socialize_follow_check = 0x7f080276;
        public static final int umeng_socialize_share_bottom_area = 0x7f080277;
        public static final int umeng_socialize_share_edittext = 0x7f080278;
        public static final int umeng_socialize_share_titlebar = 0x7f080279;
        public static final int umeng_socialize_share_word_num = 0x7f08027a;
        public static final int umeng_socialize_titlebar = 0x7f08027b;
        public static final int umeng_title = 0x7f08027c;
        public static final int umeng_web_title = 0x7f08027d;
        public static final int webView = 0x7f08028f;
    }
    public static final class layout {
        private layout() {}

        public static final int socialize_share_menu_item = 0x7f0b00c3;
        public static final int umeng_socialize_oauth_dialog = 0x7f0b00db;
        public static final int umeng_socialize_share = 0x7f0b00dc;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0f0021;
        public static final int umeng_socialize_sharetodouban = 0x7f0f0116;
        public static final int umeng_socialize_sharetolinkin = 0x7f0f0117;
        public static final int umeng_socialize_sharetorenren = 0x7f0f0118;
        public static final int umeng_socialize_sharetosina = 0x7f0f0119;
        public static final int umeng_socialize_sharetotencent = 0x7f0f011a;
        public static final int umeng_socialize_sharetotwitter = 0x7f0f011b;
    }
    public static final class style {
        private style() {}

        public static final int Theme_UMDefault = 0x7f1001e1;
        public static final int umeng_socialize_popup_dialog = 0x7f1002d6;
    }
}
