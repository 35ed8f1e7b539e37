package com.jalrodex.ad.words7days;

/**
 * Wrapper class for all resources.
 */
public final class R {

	public static final class anim {
		public static final int rotate_more = 2130968576;
	}

	public static final class attr {
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 2131099648;
		public static final int ga_reportUncaughtExceptions = 2131099649;
	}

	public static final class drawable {
		public static final int addfilure = 2130837504;
		public static final int attend_head_left_2x = 2130837505;
		public static final int cancel_button = 2130837506;
		public static final int clear_2x = 2130837507;
		public static final int commitfeedback = 2130837508;
		public static final int common_listview_headview_red_arrow = 2130837509;
		public static final int confirm_button = 2130837510;
		public static final int demo_list_back1 = 2130837511;
		public static final int demo_list_back2 = 2130837512;
		public static final int download_alter_2x = 2130837513;
		public static final int download_dial_2x = 2130837514;
		public static final int download_icon1 = 2130837515;
		public static final int email_back_2x = 2130837516;
		public static final int email_input_box_2x = 2130837517;
		public static final int exercise_border_2x = 2130837518;
		public static final int explain_video_back_2x = 2130837519;
		public static final int explain_video_pause_2x = 2130837520;
		public static final int explain_video_play_2x = 2130837521;
		public static final int friday_2x = 2130837522;
		public static final int function_icon2 = 2130837523;
		public static final int general_backplane_search_inputbox = 2130837524;
		public static final int grade_icon3 = 2130837525;
		public static final int header_back = 2130837526;
		public static final int header_message_2x = 2130837527;
		public static final int hyaline = 2130837528;
		public static final int ic_launcher = 2130837529;
		public static final int index_logo_2x = 2130837530;
		public static final int list_selector = 2130837531;
		public static final int loading150 = 2130837532;
		public static final int loadingbar = 2130837533;
		public static final int monday_2x = 2130837534;
		public static final int more_icon_2x = 2130837535;
		public static final int more_num_back_2x = 2130837536;
		public static final int more_series_2x = 2130837537;
		public static final int network_failure = 2130837538;
		public static final int play_progress_bg = 2130837539;
		public static final int popup_button_cancel = 2130837540;
		public static final int popup_button_confirm = 2130837541;
		public static final int receive_icon5 = 2130837542;
		public static final int refresh_button_bottom = 2130837543;
		public static final int retroaction_con4 = 2130837544;
		public static final int right_list = 2130837545;
		public static final int saturday_2x = 2130837546;
		public static final int seekbar_style = 2130837547;
		public static final int seven_days_2x = 2130837548;
		public static final int seven_days_2x1 = 2130837549;
		public static final int splash = 2130837550;
		public static final int sunday_2x = 2130837551;
		public static final int textarea_back_2x = 2130837552;
		public static final int thursday_2x = 2130837553;
		public static final int translate_box_cotent_2x = 2130837554;
		public static final int tuesday_2x = 2130837555;
		public static final int ununited_state_2x = 2130837556;
		public static final int version_update_2x = 2130837557;
		public static final int video100_100 = 2130837558;
		public static final int video_btn_bg = 2130837559;
		public static final int vocabulary_sum_hlighted_2x = 2130837560;
		public static final int vocabulary_sum_normal_2x = 2130837561;
		public static final int wednesday_2x = 2130837562;
		public static final int word_bg = 2130837563;
		public static final int word_explain_hlighted_2x = 2130837564;
		public static final int word_explain_normal_2x = 2130837565;
	}

	public static final class id {
		public static final int listview_footer_content = 2131296331;
		public static final int listview_footer_hint_textview = 2131296333;
		public static final int listview_footer_progressbar = 2131296332;
		public static final int listview_header_arrow = 2131296338;
		public static final int listview_header_content = 2131296334;
		public static final int listview_header_hint_textview = 2131296336;
		public static final int listview_header_progressbar = 2131296339;
		public static final int listview_header_text = 2131296335;
		public static final int listview_header_time = 2131296337;
		public static final int menu_settings = 2131296349;
		public static final int my_dl_tv_message = 2131296324;
		public static final int my_dl_tv_title = 2131296323;
		public static final int test_no = 2131296326;
		public static final int test_yes = 2131296325;
		public static final int video_duration = 2131296276;
		public static final int video_hasplayed_time = 2131296274;
		public static final int video_pb_seekbar = 2131296275;
		public static final int video_widget_bottom = 2131296273;
		public static final int xm_common_addrefresh = 2131296306;
		public static final int xm_common_dg_tv_tittle = 2131296321;
		public static final int xm_common_lv = 2131296304;
		public static final int xm_common_more_list_item_des = 2131296330;
		public static final int xm_common_more_list_item_iv = 2131296327;
		public static final int xm_common_more_list_item_name = 2131296328;
		public static final int xm_common_more_list_item_time = 2131296329;
		public static final int xm_common_rotatemore = 2131296305;
		public static final int xm_common_tittle_ll = 2131296322;
		public static final int xm_group_ll_bottom = 2131296281;
		public static final int xm_iv_bottom_left = 2131296282;
		public static final int xm_iv_bottom_right = 2131296283;
		public static final int xm_iv_common_back = 2131296307;
		public static final int xm_iv_common_feedicron = 2131296309;
		public static final int xm_iv_common_removeicron = 2131296317;
		public static final int xm_iv_common_right_list = 2131296310;
		public static final int xm_iv_common_right_list_score = 2131296313;
		public static final int xm_iv_common_scoreicron = 2131296312;
		public static final int xm_iv_common_update = 2131296320;
		public static final int xm_iv_common_xlyy = 2131296315;
		public static final int xm_iv_common_xlyy_back = 2131296303;
		public static final int xm_iv_day1 = 2131296288;
		public static final int xm_iv_day2 = 2131296289;
		public static final int xm_iv_day3 = 2131296290;
		public static final int xm_iv_day4 = 2131296291;
		public static final int xm_iv_day5 = 2131296292;
		public static final int xm_iv_day6 = 2131296293;
		public static final int xm_iv_day7 = 2131296294;
		public static final int xm_iv_day8 = 2131296295;
		public static final int xm_iv_day_back = 2131296257;
		public static final int xm_iv_feed_back = 2131296260;
		public static final int xm_iv_feed_feedback = 2131296261;
		public static final int xm_iv_group_back = 2131296266;
		public static final int xm_iv_group_feedback = 2131296297;
		public static final int xm_iv_group_score = 2131296298;
		public static final int xm_iv_logo = 2131296287;
		public static final int xm_iv_more = 2131296284;
		public static final int xm_iv_more_num = 2131296285;
		public static final int xm_iv_seven = 2131296296;
		public static final int xm_iv_splash = 2131296302;
		public static final int xm_ll_days = 2131296286;
		public static final int xm_lv_day = 2131296258;
		public static final int xm_lv_group = 2131296301;
		public static final int xm_more_iv_error = 2131296299;
		public static final int xm_more_iv_error_im = 2131296300;
		public static final int xm_more_list_item_des = 2131296342;
		public static final int xm_more_list_item_iv = 2131296340;
		public static final int xm_more_list_item_name = 2131296341;
		public static final int xm_my_day_list_item_gp = 2131296347;
		public static final int xm_my_day_list_item_iv = 2131296346;
		public static final int xm_my_day_list_item_time = 2131296348;
		public static final int xm_rl_common_feedback = 2131296308;
		public static final int xm_rl_common_remove = 2131296316;
		public static final int xm_rl_common_score = 2131296311;
		public static final int xm_rl_common_update = 2131296319;
		public static final int xm_rl_common_xlyy = 2131296314;
		public static final int xm_rl_et_content = 2131296262;
		public static final int xm_rl_et_email = 2131296264;
		public static final int xm_rl_group_heng = 2131296277;
		public static final int xm_rl_group_heng_back = 2131296278;
		public static final int xm_rl_group_heng_teacher = 2131296279;
		public static final int xm_rl_lv_words = 2131296280;
		public static final int xm_rl_moddle = 2131296267;
		public static final int xm_rl_moddle_vv = 2131296268;
		public static final int xm_rl_rl_center = 2131296270;
		public static final int xm_rl_tittle = 2131296265;
		public static final int xm_rl_tv = 2131296263;
		public static final int xm_rl_vv_iv_pause = 2131296272;
		public static final int xm_rl_vv_iv_play = 2131296271;
		public static final int xm_rl_word_tv_cnword = 2131296345;
		public static final int xm_rl_word_tv_enword = 2131296344;
		public static final int xm_rl_word_tv_num = 2131296343;
		public static final int xm_tv_common_cache = 2131296318;
		public static final int xm_tv_day_title = 2131296256;
		public static final int xm_tv_group_title = 2131296259;
		public static final int xm_vv_sp = 2131296269;
	}

	public static final class layout {
		public static final int activity_day = 2130903040;
		public static final int activity_feedback = 2130903041;
		public static final int activity_group = 2130903042;
		public static final int activity_home = 2130903043;
		public static final int activity_more = 2130903044;
		public static final int activity_splash = 2130903045;
		public static final int common_activity_apps = 2130903046;
		public static final int common_activity_feedback = 2130903047;
		public static final int common_activity_more = 2130903048;
		public static final int common_call_net_dialog = 2130903049;
		public static final int common_list_item_more = 2130903050;
		public static final int common_listview_footer = 2130903051;
		public static final int common_listview_header = 2130903052;
		public static final int common_test_dialog = 2130903053;
		public static final int list_item_more = 2130903054;
		public static final int list_item_word = 2130903055;
		public static final int listview_footer = 2130903056;
		public static final int listview_header = 2130903057;
		public static final int my_day_list_item = 2130903058;
	}

	public static final class menu {
		public static final int activity_main = 2131230720;
	}

	public static final class string {
		public static final int app_name = 2131034121;
		public static final int com_jalrodex_days_activities_DayActivity = 2131034115;
		public static final int com_jalrodex_days_activities_FeedBackActivity = 2131034116;
		public static final int com_jalrodex_days_activities_HomeActivity = 2131034114;
		public static final int com_jalrodex_days_activities_MoreActivity = 2131034117;
		public static final int com_jalrodex_days_activities_SplashActivity = 2131034113;
		public static final int com_evnevo_more_activities_AppsActivity = 2131034120;
		public static final int com_evnevo_more_activities_FeedBackActivity = 2131034118;
		public static final int com_evnevo_more_activities_MoreActivity = 2131034119;
		public static final int ga_trackingId = 2131034112;
		public static final int hello_world = 2131034123;
		public static final int menu_settings = 2131034122;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
	}
}
