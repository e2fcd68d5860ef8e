package com.valriro.push;

public final class R {

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back = 2131231110;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231111;
        public static final int jpush_richpush_btn_selector = 2131231112;
        public static final int jpush_richpush_progressbar = 2131231113;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131296339;
        public static final int fullWebView = 2131296651;
        public static final int imgRichpushBtnBack = 2131296687;
        public static final int imgView = 2131296688;
        public static final int popLayoutId = 2131296982;
        public static final int pushPrograssBar = 2131297003;
        public static final int rlRichpushTitleBar = 2131297040;
        public static final int tvRichpushTitle = 2131297237;
        public static final int wvPopwin = 2131297440;

        private id() {
        }
    }

    public static final class layout {
        public static final int jpush_popwin_layout = 2131493100;
        public static final int jpush_webview_layout = 2131493101;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820581;

        private string() {
        }
    }

    public static final class style {
        public static final int MyDialogStyle = 2131886338;

        private style() {
        }
    }

    private R() {
    }
}
