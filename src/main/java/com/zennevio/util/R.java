package com.zennevio.util;

public final class R {

    private  R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher=2131230907;
        public static final int push=2131231017;
    }

    public static final class style {
        private style() {}
        public static final int AppBaseTheme=2131886090;
        public static final int AppTheme=2131886091;
    }


}
