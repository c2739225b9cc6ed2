package com.valtania.app.infraredRemote;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034706;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165287;
        public static int ic_launcher_foreground = 2131165288;

        private drawable() {
        }
    }

    public static final class id {
        public static int bt_next = 2131230818;
        public static int bt_qrc = 2131230819;
        public static int et_url = 2131230901;
        public static int ll_mt = 2131230970;
        public static int ll_welcome = 2131230971;
        public static int wb_infrared_remote = 2131231205;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_infrared_remote = 2131427356;
        public static int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_icon = 2131558400;
        public static int ic_icon_new = 2131558401;
        public static int ic_launcher = 2131558402;
        public static int ic_launcher_round = 2131558403;
        public static int img_welcome = 2131558404;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_InfraredRemote = 2131820634;
        public static int Theme_InfraredRemote = 2131821046;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
