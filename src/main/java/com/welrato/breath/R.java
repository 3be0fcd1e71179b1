package com.welrato.breath;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int app_banner = 2131165269;
        public static int notify_icon_small = 2131165414;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon = 2131558400;
        public static int app_icon_round = 2131558401;
        public static int ic_launcher_background = 2131558402;
        public static int ic_launcher_foreground = 2131558403;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689505;
        public static int game_view_content_description = 2131689571;
        public static int gcm_defaultSenderId = 2131689572;
        public static int google_api_key = 2131689573;
        public static int google_app_id = 2131689574;
        public static int google_crash_reporting_api_key = 2131689575;
        public static int google_storage_bucket = 2131689576;
        public static int nine_cq_gm_en_demo_name = 2131689587;
        public static int nine_cq_gm_en_fb_login_protocol_scheme = 2131689588;
        public static int nine_cq_gm_en_google_app_id = 2131689590;
        public static int project_id = 2131689712;
    }

    public static final class xml {
        private xml() {}

        public static int sdk_provider_paths = 2131886083;
    }
}
