package com.huawei.hms.base.availableupdate;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099824;
        public static final int emui_color_gray_10 = 2131099825;
        public static final int emui_color_gray_7 = 2131099826;
        public static final int upsdk_color_gray_1 = 2131100038;
        public static final int upsdk_color_gray_10 = 2131100039;
        public static final int upsdk_color_gray_7 = 2131100040;


        private color() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 2131165825;
        public static final int upsdk_margin_m = 2131165826;
        public static final int upsdk_margin_xs = 2131165827;
        public static final int upsdk_master_body_2 = 2131165828;
        public static final int upsdk_master_subtitle = 2131165829;


        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_cancel_bg = 2131231542;
        public static final int upsdk_cancel_normal = 2131231543;
        public static final int upsdk_cancel_pressed_bg = 2131231544;
        public static final int upsdk_third_download_bg = 2131231545;


        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296330;
        public static final int allsize_textview = 2131296400;
        public static final int appsize_textview = 2131296404;
        public static final int cancel_bg = 2131296549;
        public static final int cancel_imageview = 2131296551;
        public static final int content_layout = 2131296606;
        public static final int content_textview = 2131296607;
        public static final int divider = 2131296635;
        public static final int download_info_progress = 2131296636;
        public static final int enable_service_text = 2131296677;
        public static final int hms_message_text = 2131296770;
        public static final int hms_progress_bar = 2131296771;
        public static final int hms_progress_text = 2131296772;
        public static final int name_layout = 2131297090;
        public static final int name_textview = 2131297091;
        public static final int scroll_layout = 2131297277;
        public static final int size_layout = 2131297317;
        public static final int third_app_dl_progress_text = 2131297412;
        public static final int third_app_dl_progressbar = 2131297413;
        public static final int third_app_warn_text = 2131297414;
        public static final int version_layout = 2131297743;
        public static final int version_textview = 2131297744;


        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492902;
        public static final int hms_download_progress = 2131493146;
        public static final int upsdk_app_dl_progress_dialog = 2131493348;
        public static final int upsdk_ota_update_view = 2131493349;


        private layout() {
        }
    }

    public static final class string {
        public static final int ag_sdk_cbg_root = 2131886173;
        public static final int hms_abort = 2131886711;
        public static final int hms_abort_message = 2131886712;
        public static final int hms_bindfaildlg_message = 2131886713;
        public static final int hms_bindfaildlg_title = 2131886714;
        public static final int hms_cancel = 2131886715;
        public static final int hms_cancel_after_cancel = 2131886716;
        public static final int hms_cancel_install_message = 2131886717;
        public static final int hms_check_failure = 2131886718;
        public static final int hms_checking = 2131886719;
        public static final int hms_confirm = 2131886720;
        public static final int hms_download_failure = 2131886721;
        public static final int hms_download_no_space = 2131886722;
        public static final int hms_download_retry = 2131886723;
        public static final int hms_downloading_loading = 2131886724;
        public static final int hms_install = 2131886725;
        public static final int hms_install_after_cancel = 2131886726;
        public static final int hms_install_message = 2131886727;
        public static final int hms_is_spoof = 2131886728;
        public static final int hms_retry = 2131886732;
        public static final int hms_spoof_hints = 2131886733;
        public static final int hms_update = 2131886734;
        public static final int hms_update_continue = 2131886735;
        public static final int hms_update_message = 2131886736;
        public static final int hms_update_message_new = 2131886737;
        public static final int hms_update_nettype = 2131886738;
        public static final int hms_update_title = 2131886739;
        public static final int upsdk_app_download_info_new = 2131887114;
        public static final int upsdk_app_download_installing = 2131887115;
        public static final int upsdk_app_size = 2131887116;
        public static final int upsdk_app_version = 2131887117;
        public static final int upsdk_appstore_install = 2131887118;
        public static final int upsdk_cancel = 2131887119;
        public static final int upsdk_checking_update_prompt = 2131887120;
        public static final int upsdk_choice_update = 2131887121;
        public static final int upsdk_detail = 2131887122;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131887123;
        public static final int upsdk_mobile_dld_warn = 2131887124;
        public static final int upsdk_no_available_network_prompt_toast = 2131887125;
        public static final int upsdk_ota_app_name = 2131887126;
        public static final int upsdk_ota_cancel = 2131887127;
        public static final int upsdk_ota_force_cancel_new = 2131887128;
        public static final int upsdk_ota_notify_updatebtn = 2131887129;
        public static final int upsdk_ota_title = 2131887130;
        public static final int upsdk_storage_utils = 2131887131;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131887132;
        public static final int upsdk_third_app_dl_install_failed = 2131887133;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131887134;
        public static final int upsdk_update_check_no_new_version = 2131887135;


        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131951850;


        private style() {
        }
    }
}
