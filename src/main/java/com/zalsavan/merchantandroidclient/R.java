package com.zalsavan.merchantandroidclient;

public final class R {

    public static final class anim {
        public static final int mishua_fade_down = 2131034135;
        public static final int mishua_fade_up = 2131034136;
    }

    public static final class drawable {
        public static final int mishua_btn_blue = 2130837986;
        public static final int mishua_btn_blue_def = 2130837987;
        public static final int mishua_btn_blue_pressed = 2130837988;
        public static final int mishua_btn_keybord_psw = 2130837989;
        public static final int mishua_btn_keybord_psw_null = 2130837990;
        public static final int mishua_btn_keybord_psw_ok = 2130837991;
        public static final int mishua_btn_roundness_white_def = 2130837992;
        public static final int mishua_btn_roundness_white_pressed = 2130837993;
        public static final int mishua_btn_white = 2130837994;
        public static final int mishua_btn_white_def = 2130837995;
        public static final int mishua_btn_white_pressed = 2130837996;
        public static final int mishua_btn_white_roundness = 2130837997;
        public static final int mishua_cancel = 2130837998;
        public static final int mishua_card = 2130837999;
        public static final int mishua_closetext = 2130838000;
        public static final int mishua_common_ic_white_nor = 2130838001;
        public static final int mishua_common_round_border = 2130838002;
        public static final int mishua_confirm = 2130838003;
        public static final int mishua_corners_bg = 2130838004;
        public static final int mishua_correct = 2130838005;
        public static final int mishua_dialog_around = 2130838006;
        public static final int mishua_example = 2130838007;
        public static final int mishua_fail = 2130838008;
        public static final int mishua_gk_login_msg = 2130838009;
        public static final int mishua_gk_login_pass = 2130838010;
        public static final int mishua_gk_login_phone = 2130838011;
        public static final int mishua_gk_signature_bg_1 = 2130838012;
        public static final int mishua_iphone = 2130838013;
        public static final int mishua_key_back = 2130838014;
        public static final int mishua_key_edtv = 2130838015;
        public static final int mishua_keyboard_bg = 2130838016;
        public static final int mishua_launcher = 2130838017;
        public static final int mishua_line = 2130838018;
        public static final int mishua_m = 2130838019;
        public static final int mishua_mactive = 2130838020;
        public static final int mishua_main_background = 2130838021;
        public static final int mishua_psbg1 = 2130838022;
        public static final int mishua_psbg2 = 2130838023;
        public static final int mishua_psbg3 = 2130838024;
        public static final int mishua_radius_border = 2130838025;
        public static final int mishua_success = 2130838026;
        public static final int mishua_vpos = 2130838027;
    }

    public static final class id {
        public static final int batchno = 2131624561;
        public static final int cancel = 2131624551;
        public static final int caozuoyuan = 2131624556;
        public static final int closetext = 2131624606;
        public static final int confirm = 2131624607;
        public static final int correct = 2131624605;
        public static final int device_address = 2131624572;
        public static final int device_name = 2131624571;
        public static final int devicetype = 2131624583;
        public static final int empty_view_text = 2131624596;
        public static final int expiry_date = 2131624560;
        public static final int gathering_et = 2131624582;
        public static final int imageView1 = 2131624588;
        public static final int imageView2 = 2131624590;
        public static final int imageView3 = 2131624592;
        public static final int issuer = 2131624558;
        public static final int jiansuohao = 2131624565;
        public static final int keybord = 2131624584;
        public static final int keybord_back = 2131624597;
        public static final int license_no = 2131624563;
        public static final int linearLayout1 = 2131624587;
        public static final int linearLayout2 = 2131624589;
        public static final int linearLayout3 = 2131624591;
        public static final int linearLayout4 = 2131624593;
        public static final int loading_mask = 2131624573;
        public static final int ly = 2131624552;
        public static final int m1 = 2131624599;
        public static final int m2 = 2131624600;
        public static final int m3 = 2131624601;
        public static final int m4 = 2131624602;
        public static final int m5 = 2131624603;
        public static final int m6 = 2131624604;
        public static final int merc_id = 2131624554;
        public static final int merc_name = 2131624553;
        public static final int money = 2131624598;
        public static final int mydialog_cancle = 2131624577;
        public static final int mydialog_message = 2131624576;
        public static final int mydialog_ok = 2131624578;
        public static final int mydialog_title = 2131624575;
        public static final int noadapter = 2131624595;
        public static final int payCrdNum = 2131624557;
        public static final int processing_card_num = 2131624546;
        public static final int processing_hint = 2131624568;
        public static final int processing_layout_card_num = 2131624545;
        public static final int processing_layout_sum = 2131624547;
        public static final int processing_sum = 2131624549;
        public static final int processing_sum_label = 2131624548;
        public static final int progressBar = 2131624574;
        public static final int progressBar1 = 2131624540;
        public static final int relativeLayout1 = 2131624585;
        public static final int result_hint1 = 2131624543;
        public static final int result_hint2 = 2131624544;
        public static final int result_img = 2131624541;
        public static final int result_text = 2131624542;
        public static final int serial_no = 2131624562;
        public static final int shijian = 2131624586;
        public static final int signature_affirm_img = 2131624567;
        public static final int signature_resign = 2131624570;
        public static final int sure = 2131624550;
        public static final int tablet_view = 2131624569;
        public static final int terminal_no = 2131624555;
        public static final int title = 2131624028;
        public static final int title_btn_lift = 2131624579;
        public static final int title_content = 2131624580;
        public static final int title_right = 2131624581;
        public static final int trade_list_view = 2131624594;
        public static final int trade_money = 2131624566;
        public static final int trade_states = 2131624559;
        public static final int trade_time = 2131624564;
    }

    public static final class layout {
        public static final int mishua_act_main = 2130968697;
        public static final int mishua_act_result = 2130968698;
        public static final int mishua_act_signature_affirm_ll = 2130968699;
        public static final int mishua_act_signature_result = 2130968700;
        public static final int mishua_act_signature_upload = 2130968701;
        public static final int mishua_act_signature_xiaozhi = 2130968702;
        public static final int mishua_listitem_device = 2130968703;
        public static final int mishua_loading_mask = 2130968704;
        public static final int mishua_mydialog = 2130968705;
        public static final int mishua_mydialog_ok = 2130968706;
        public static final int mishua_title = 2130968707;
        public static final int mishua_xiaozhi_act_gathering = 2130968708;
        public static final int mishua_xiaozhi_act_processing = 2130968709;
        public static final int mishua_xiaozhi_ble_list = 2130968710;
        public static final int mishua_xiaozhi_keybord = 2130968711;
        public static final int mishua_xiaozhi_psw_gather = 2130968712;
    }

    public static final class string {
        public static final int action_settings = 2131296374;
        public static final int alias_hint = 2131296375;
        public static final int app_name = 2131296376;
        public static final int common_list_view_label_load_more = 2131296383;
        public static final int common_list_view_label_pull_to_refresh = 2131296384;
        public static final int common_list_view_label_release_to_load_more = 2131296385;
        public static final int common_list_view_label_release_to_refresh = 2131296386;
        public static final int default_money_format = 2131296387;
        public static final int ensure = 2131296389;
        public static final int error_alias_empty = 2131296390;
        public static final int error_network = 2131296391;
        public static final int error_no_more_data = 2131296392;
        public static final int error_style_empty = 2131296393;
        public static final int error_tag_empty = 2131296394;
        public static final int error_tag_gs_empty = 2131296395;
        public static final int exit_alert_msg = 2131296396;
        public static final int hello_world = 2131296397;
        public static final int list_empty = 2131296400;
        public static final int logining = 2131296402;
        public static final int modify_psw_alert_fail = 2131296403;
        public static final int modify_psw_alert_pswformat_error = 2131296404;
        public static final int modify_psw_alert_reinput = 2131296405;
        public static final int modify_psw_alert_success = 2131296406;
        public static final int setting_alert_checking_version = 2131296416;
        public static final int setting_su = 2131296417;
        public static final int style_hint = 2131296421;
        public static final int tag_hint = 2131296422;
        public static final int trade_search_end_time_invalid_alert = 2131296620;
        public static final int trade_search_start_time_invalid_alert = 2131296621;
    }

    public static final class style {
        public static final int AppTheme = 2131361941;
        public static final int Common_ListView = 2131361996;
        public static final int Common_TextView = 2131361997;
        public static final int DialogTheme = 2131362007;
        public static final int LoadingDialog = 2131362010;
        public static final int action_bar = 2131362185;
        public static final int btn_psw_null_textview = 2131362188;
        public static final int btn_psw_textview = 2131362189;
        public static final int btn_roundness = 2131362190;
        public static final int btn_roundness_blue = 2131362191;
        public static final int btn_roundness_white = 2131362192;
        public static final int btn_textview = 2131362193;
        public static final int common_divider_h_line = 2131362195;
        public static final int common_divider_line = 2131362196;
        public static final int dialog_screen = 2131362198;
        public static final int dotted_line = 2131362199;
        public static final int keyboard_font_style = 2131362201;
        public static final int label_text = 2131362202;
        public static final int label_value_layout = 2131362203;
        public static final int line = 2131362204;
        public static final int signature_text = 2131362212;
        public static final int swipe_dialog_screen = 2131362216;
        public static final int textview_processing_hint = 2131362217;
        public static final int title_style = 2131362218;
        public static final int value_text = 2131362232;
    }
}
