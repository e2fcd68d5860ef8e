package com.valriro.share;

public final class R {

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231312;
        public static final int umeng_socialize_btn_bg = 2131231313;
        public static final int umeng_socialize_copy = 2131231314;
        public static final int umeng_socialize_copyurl = 2131231315;
        public static final int umeng_socialize_delete = 2131231316;
        public static final int umeng_socialize_edit_bg = 2131231317;
        public static final int umeng_socialize_fav = 2131231318;
        public static final int umeng_socialize_menu_default = 2131231319;
        public static final int umeng_socialize_more = 2131231320;
        public static final int umeng_socialize_qq = 2131231321;
        public static final int umeng_socialize_qzone = 2131231322;
        public static final int umeng_socialize_share_music = 2131231323;
        public static final int umeng_socialize_share_video = 2131231324;
        public static final int umeng_socialize_share_web = 2131231325;
        public static final int umeng_socialize_sina = 2131231326;
        public static final int umeng_socialize_wechat = 2131231327;
        public static final int umeng_socialize_wxcircle = 2131231328;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131296993;
        public static final int root = 2131297069;
        public static final int socialize_image_view = 2131297131;
        public static final int socialize_text_view = 2131297132;
        public static final int umeng_back = 2131297377;
        public static final int umeng_del = 2131297378;
        public static final int umeng_image_edge = 2131297379;
        public static final int umeng_share_btn = 2131297380;
        public static final int umeng_share_icon = 2131297381;
        public static final int umeng_socialize_follow = 2131297382;
        public static final int umeng_socialize_follow_check = 2131297383;
        public static final int umeng_socialize_share_bottom_area = 2131297384;
        public static final int umeng_socialize_share_edittext = 2131297385;
        public static final int umeng_socialize_share_titlebar = 2131297386;
        public static final int umeng_socialize_share_word_num = 2131297387;
        public static final int umeng_socialize_titlebar = 2131297388;
        public static final int umeng_title = 2131297389;
        public static final int umeng_web_title = 2131297390;
        public static final int webView = 2131297432;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131493231;
        public static final int umeng_socialize_oauth_dialog = 2131493251;
        public static final int umeng_socialize_share = 2131493252;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820581;
        public static final int umeng_socialize_sharetodouban = 2131821301;
        public static final int umeng_socialize_sharetolinkin = 2131821302;
        public static final int umeng_socialize_sharetorenren = 2131821303;
        public static final int umeng_socialize_sharetosina = 2131821304;
        public static final int umeng_socialize_sharetotencent = 2131821305;
        public static final int umeng_socialize_sharetotwitter = 2131821306;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131886573;
        public static final int umeng_socialize_popup_dialog = 2131886831;

        private style() {
        }
    }

    private R() {
    }
}
