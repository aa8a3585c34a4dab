package com.bytedance.ttgame.module.account.impl;

/** The account screen's resources, with the ids pinned in res/values/public.xml. */
public final class R {

    private R() {}

    public static final class layout {
        private layout() {}
        public static final int activity_account_management = 0x7f02001c;
    }

    public static final class id {
        private id() {}
        public static final int account_nav_host_fragment = 0x7f090096;
        public static final int account_management = 0x7f0900a7;
    }

    /** The graph is kept as res/xml/nav_bind_graph.xml. */
    public static final class navigation {
        private navigation() {}
        public static final int nav_bind_graph = 0x7f050000;
    }

    public static final class string {
        private string() {}
        public static final int gsdk_account_account_cannot_bind = 0x7f070020;
        public static final int gsdk_account_network_error = 0x7f070021;
        public static final int gsdk_account_bind_limit = 0x7f070022;
        public static final int gsdk_account_tiktok_not_installed = 0x7f070023;
        public static final int gsdk_account_authorization_failure = 0x7f070024;
        public static final int gsdk_account_force_rebind_cancel_no_ui = 0x7f070025;
    }
}
