package com.evtenex.android.common.libs.validator;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int mediacontroller_bg = 0x7f050096;
        public static final int mediacontroller_bg_pressed = 0x7f050097;
        public static final int transparent = 0x7f0500ea;
    }
    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 0x7f07008f;
        public static final int mediacontroller_button = 0x7f0700c5;
        public static final int mediacontroller_pause = 0x7f0700c6;
        public static final int mediacontroller_play = 0x7f0700c7;
        public static final int scrubber_control_disabled_holo = 0x7f0700f1;
        public static final int scrubber_control_focused_holo = 0x7f0700f2;
        public static final int scrubber_control_normal_holo = 0x7f0700f3;
        public static final int scrubber_control_pressed_holo = 0x7f0700f4;
        public static final int scrubber_control_selector_holo = 0x7f0700f5;
        public static final int scrubber_primary_holo = 0x7f0700f6;
        public static final int scrubber_progress_horizontal_holo_dark = 0x7f0700f7;
        public static final int scrubber_secondary_holo = 0x7f0700f8;
        public static final int scrubber_track_holo_dark = 0x7f0700f9;
    }
    public static final class id {
        private id() {}

        public static final int mediacontroller_file_name = 0x7f080139;
        public static final int mediacontroller_play_pause = 0x7f08013a;
        public static final int mediacontroller_seekbar = 0x7f08013b;
        public static final int mediacontroller_time_current = 0x7f08013c;
        public static final int mediacontroller_time_total = 0x7f08013d;
    }
    public static final class layout {
        private layout() {}

        public static final int mediacontroller = 0x7f0b008f;
    }
    public static final class string {
        private string() {}

        public static final int VideoView_error_button = 0x7f0f0000;
        public static final int VideoView_error_text_invalid_progressive_playback = 0x7f0f0001;
        public static final int VideoView_error_text_unknown = 0x7f0f0002;
        public static final int VideoView_error_title = 0x7f0f0003;
        public static final int mediacontroller_play_pause = 0x7f0f0041;
        public static final int permission_group_tools_description = 0x7f0f0070;
        public static final int permission_group_tools_label = 0x7f0f0071;
        public static final int permission_receive_messages_description = 0x7f0f0072;
        public static final int permission_receive_messages_label = 0x7f0f0073;
        public static final int permission_write_providers_description = 0x7f0f0077;
        public static final int permission_write_providers_label = 0x7f0f0078;
        public static final int validator_account = 0x7f0f0121;
        public static final int validator_alnum = 0x7f0f0122;
        public static final int validator_confirm = 0x7f0f0123;
        public static final int validator_date = 0x7f0f0124;
        public static final int validator_email = 0x7f0f0125;
        public static final int validator_empty = 0x7f0f0126;
        public static final int validator_hex = 0x7f0f0127;
        public static final int validator_ip = 0x7f0f0128;
        public static final int validator_num = 0x7f0f0129;
        public static final int validator_password = 0x7f0f012a;
        public static final int validator_phone = 0x7f0f012b;
        public static final int validator_range = 0x7f0f012c;
        public static final int validator_regexp = 0x7f0f012d;
        public static final int validator_url = 0x7f0f012e;
        public static final int vitamio_init_decoders = 0x7f0f012f;
        public static final int vitamio_library_app_name = 0x7f0f0130;
    }
    public static final class style {
        private style() {}

        public static final int MediaController_SeekBar = 0x7f1000f7;
        public static final int MediaController_Text = 0x7f1000f8;
        public static final int Validator_Light = 0x7f100213;
    }
}
