package com.belleria.wistonesdk;

public final class R {

    public static final class layout {
        public static final int main = 2130903688;
    }

    public static final class string {
        public static final int app_name = 2131100376;
        public static final int hello = 2131100823;
        public static final int fail_to_load_wst = 2131100825;
        public static final int load_belleria_id_fail = 2131100824;
        public static final int unknown_error = 2131100826;
        public static final int password_not_equal = 2131100827;
        public static final int net_error = 2131100828;
        public static final int illegal_email_lenght = 2131100829;
        public static final int illegal_username_lenght = 2131100830;
        public static final int illegal_email_format = 2131100831;
        public static final int illegal_password_length = 2131100832;
        public static final int server_busy_try_later = 2131100833;
        public static final int wrong_username_or_password = 2131100834;
        public static final int fail_to_connect_server = 2131100835;
        public static final int fail_to_load_user_info = 2131100836;
    }
}
