package com.draratra.admin.loglib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131623978;

        private string() {
        }
    }
}
