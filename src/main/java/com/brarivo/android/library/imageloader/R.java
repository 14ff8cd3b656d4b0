package com.brarivo.android.library.imageloader;

public final class R {

    public static final class id {
        public static final int image = 2131296816;
        public static final int indicator = 2131296824;
        public static final int loading = 2131297013;
        public static final int pager = 2131297251;
    }

    public static final class layout {
        public static final int anl_common_picture_item = 2131427415;
        public static final int anl_common_picture_viewer = 2131427416;
    }

    public static final class string {
        public static final int anl_viewpager_indicator = 2131689503;
        public static final int app_name = 2131689504;
    }
}
