package com.brironia.player;

public final class R {

    public static final class anim {
        public static final int bright = 2131034122;
        public static final int frame = 2131034130;
        public static final int progress = 2131034131;
        public static final int rotate = 2131034132;
        public static final int voice = 2131034133;
    }

    public static final class color {
        public static final int app_select_cancel = 2131427334;
        public static final int app_select_divider_color = 2131427335;
        public static final int app_select_pressed_color = 2131427336;
        public static final int black = 2131427341;
        public static final int black_overlay = 2131427342;
        public static final int btn_color = 2131427451;
        public static final int label_color = 2131427385;
        public static final int loading_font_color = 2131427387;
        public static final int play_time_font_color = 2131427402;
        public static final int play_title = 2131427403;
        public static final int progress_font_color = 2131427414;
        public static final int translucent_cover = 2131427430;
        public static final int white = 2131427432;
    }

    public static final class drawable {
        public static final int bg_app_select = 2130837583;
        public static final int bg_checkbox = 2130837584;
        public static final int bg_player_select = 2130837585;
        public static final int box_checked = 2130837587;
        public static final int box_unchecked = 2130837588;
        public static final int brightness1 = 2130837589;
        public static final int brightness2 = 2130837590;
        public static final int brightness3 = 2130837591;
        public static final int brightness4 = 2130837592;
        public static final int brightness5 = 2130837593;
        public static final int brightness6 = 2130837594;
        public static final int brightness7 = 2130837595;
        public static final int brightness8 = 2130837596;
        public static final int brightness9 = 2130837597;
        public static final int dpl_anim_progress = 2130837644;
        public static final int dpl_animol_loading = 2130837645;
        public static final int dpl_bottom_control = 2130837646;
        public static final int dpl_bright = 2130837647;
        public static final int dpl_bright_progress = 2130837648;
        public static final int dpl_bright_progress_bottom = 2130837649;
        public static final int dpl_brightness = 2130837650;
        public static final int dpl_brightness_background = 2130837651;
        public static final int dpl_btn_back_normal = 2130837652;
        public static final int dpl_btn_back_player = 2130837653;
        public static final int dpl_btn_back_press = 2130837654;
        public static final int dpl_btn_common = 2130837655;
        public static final int dpl_btn_download = 2130837656;
        public static final int dpl_btn_download_normal = 2130837657;
        public static final int dpl_btn_download_press = 2130837658;
        public static final int dpl_btn_pause = 2130837659;
        public static final int dpl_btn_pause_normal = 2130837660;
        public static final int dpl_btn_pause_press = 2130837661;
        public static final int dpl_btn_play = 2130837662;
        public static final int dpl_btn_play_normal = 2130837663;
        public static final int dpl_btn_play_press = 2130837664;
        public static final int dpl_btn_playwith = 2130837665;
        public static final int dpl_btn_playwith_normal = 2130837666;
        public static final int dpl_btn_playwith_press = 2130837667;
        public static final int dpl_btn_prossbar = 2130837668;
        public static final int dpl_button_retry_normal = 2130837669;
        public static final int dpl_button_retry_press = 2130837670;
        public static final int dpl_forward = 2130837671;
        public static final int dpl_forward_background = 2130837672;
        public static final int dpl_gestrue_btn_back = 2130837673;
        public static final int dpl_gestrue_btn_forward = 2130837674;
        public static final int dpl_gesture_background = 2130837675;
        public static final int dpl_load_tail_1 = 2130837676;
        public static final int dpl_load_tail_2 = 2130837677;
        public static final int dpl_load_tail_3 = 2130837678;
        public static final int dpl_load_tail_4 = 2130837679;
        public static final int dpl_load_tail_5 = 2130837680;
        public static final int dpl_load_tail_6 = 2130837681;
        public static final int dpl_none_volume = 2130837682;
        public static final int dpl_play_seekbar_progress_horizontal = 2130837683;
        public static final int dpl_progress_bottom = 2130837684;
        public static final int dpl_progress_buffered = 2130837685;
        public static final int dpl_progress_played = 2130837686;
        public static final int dpl_progressbar_first = 2130837687;
        public static final int dpl_replay = 2130837688;
        public static final int dpl_replay_normal = 2130837689;
        public static final int dpl_replay_press = 2130837690;
        public static final int dpl_slider_handle_bg_new = 2130837691;
        public static final int dpl_slider_handle_dot_normal = 2130837692;
        public static final int dpl_slider_handle_dot_pressed = 2130837693;
        public static final int dpl_style_playwith = 2130837694;
        public static final int dpl_vertical_progress_bar = 2130837695;
        public static final int dpl_voice = 2130837696;
        public static final int dpl_volume = 2130837697;
        public static final int dpl_volume_background = 2130837698;
        public static final int foward1 = 2130837701;
        public static final int foward2 = 2130837702;
        public static final int foward3 = 2130837703;
        public static final int foward4 = 2130837704;
        public static final int foward5 = 2130837705;
        public static final int foward6 = 2130837706;
        public static final int foward7 = 2130837707;
        public static final int foward8 = 2130837708;
        public static final int foward9 = 2130837709;
        public static final int ic_battery_0 = 2130837715;
        public static final int ic_battery_10 = 2130837716;
        public static final int ic_battery_20 = 2130837717;
        public static final int ic_battery_30 = 2130837718;
        public static final int ic_battery_40 = 2130837719;
        public static final int ic_battery_50 = 2130837720;
        public static final int ic_launcher = 2130837731;
        public static final int volume1 = 2130837801;
        public static final int volume2 = 2130837802;
        public static final int volume3 = 2130837803;
        public static final int volume4 = 2130837804;
        public static final int volume5 = 2130837805;
        public static final int volume6 = 2130837806;
        public static final int volume7 = 2130837807;
        public static final int volume8 = 2130837808;
        public static final int volume9 = 2130837809;
    }

    public static final class id {
        public static final int PlaybackProgressBar = 2131493048;
        public static final int app_grid = 2131493062;
        public static final int app_select_cover = 2131493066;
        public static final int app_select_divider = 2131493064;
        public static final int app_select_view = 2131493060;
        public static final int battery_state = 2131493045;
        public static final int btn_download = 2131493042;
        public static final int btn_play = 2131493047;
        public static final int btn_playwith = 2131493043;
        public static final int btn_quit = 2131493038;
        public static final int button_continue_cancel = 2131493187;
        public static final int button_continue_play = 2131493186;
        public static final int button_reload = 2131493181;
        public static final int button_reload_video = 2131493036;
        public static final int button_reselect = 2131493184;
        public static final int cancel_select = 2131493065;
        public static final int control_last = 2131493051;
        public static final int control_view = 2131493046;
        public static final int frame = 2131493013;
        public static final int gestrue_sample_bright = 2131493026;
        public static final int gestrue_sample_progress = 2131493029;
        public static final int gestrue_sample_voice = 2131493023;
        public static final int icon = 2131492940;
        public static final int imageView3 = 2131493016;
        public static final int imageView_ani_line = 2131493189;
        public static final int imageView_anim = 2131493190;
        public static final int imageView_forward = 2131493022;
        public static final int imageView_gestrue_sample_bright = 2131493019;
        public static final int imageView_gestrue_sample_bright_text = 2131493027;
        public static final int imageView_gestrue_sample_brightness = 2131493028;
        public static final int imageView_gestrue_sample_progress = 2131493031;
        public static final int imageView_gestrue_sample_progress_text = 2131493030;
        public static final int imageView_gestrue_sample_voice = 2131493025;
        public static final int imageView_gestrue_sample_voice_text = 2131493024;
        public static final int imageView_line = 2131493188;
        public static final int imageView_load_animol = 2131493053;
        public static final int imageView_replay = 2131493191;
        public static final int image_process_control = 2131493159;
        public static final int info_text = 2131493178;
        public static final int info_view = 2131493037;
        public static final int layout_bright = 2131493017;
        public static final int layout_forward = 2131493020;
        public static final int layout_load_failed = 2131493179;
        public static final int layout_loading = 2131493052;
        public static final int layout_net_info = 2131493032;
        public static final int layout_play_failed = 2131493182;
        public static final int layout_reload = 2131493034;
        public static final int layout_voidce = 2131493014;
        public static final int loading_info_text = 2131493054;
        public static final int net_speed_info_text = 2131493055;
        public static final int progress_info_text = 2131493041;
        public static final int select_app_default = 2131493063;
        public static final int select_title = 2131493061;
        public static final int textView_bright = 2131493018;
        public static final int textView_check_network_type = 2131493185;
        public static final int textView_current_position = 2131493049;
        public static final int textView_duration = 2131493050;
        public static final int textView_forward_time = 2131493021;
        public static final int textView_load_error = 2131493035;
        public static final int textView_load_failed = 2131493180;
        public static final int textView_net_info = 2131493033;
        public static final int textView_play_failed = 2131493183;
        public static final int textView_time = 2131493044;
        public static final int textView_voice = 2131493015;
        public static final int text_progress_title = 2131493039;
        public static final int text_title = 2131493040;
        public static final int title = 2131492941;
        public static final int tv_playwith = 2131493124;
    }

    public static final class layout {
        public static final int activity_main_play = 2130968610;
        public static final int app_item_view = 2130968614;
        public static final int app_select_view = 2130968615;
        public static final int dpl_popup_playwith = 2130968639;
        public static final int frame = 2130968654;
        public static final int gesture_progress_control = 2130968657;
        public static final int progress = 2130968668;
        public static final int replay = 2130968669;
    }

    public static final class string {
        public static final int app_name = 2131099785;
        public static final int battery_low_warning = 2131099710;
        public static final int cancel = 2131099711;
        public static final int dpl_label_name = 2131099983;
        public static final int dpl_network_warning = 2131099801;
        public static final int dpl_player_gesture_brightness = 2131099713;
        public static final int dpl_player_gesture_progress = 2131099714;
        public static final int dpl_player_gesture_volume = 2131099715;
        public static final int dpl_player_loading = 2131099716;
        public static final int dpl_player_loading_error = 2131099717;
        public static final int dpl_player_loading_error_internal = 2131099718;
        public static final int dpl_player_network_error = 2131099719;
        public static final int dpl_player_network_error_internal = 2131099720;
        public static final int dpl_player_network_error_retry = 2131099721;
        public static final int dpl_player_non_network_error = 2131099722;
        public static final int dpl_player_non_network_error_select_player = 2131099723;
        public static final int dummy_button = 2131099984;
        public static final int dummy_content = 2131099985;
        public static final int player_select_button_text = 2131099756;
        public static final int player_select_title = 2131099757;
        public static final int set_as_default = 2131099999;
    }

    public static final class style {
        public static final int Widget = 2131231002;
        public static final int Widget_ProgressBar = 2131231083;
        public static final int Widget_ProgressBar_Vertical = 2131231084;
        public static final int play_seekBarStyleHorizontal = 2131231088;
    }
}
