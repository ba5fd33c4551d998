package com.torrabex.app.mlc;

public final class R {

	public static final class anim {
		public static final int avatar_animation_right_in = 0x7f040000;
		public static final int avatar_animation_right_out = 0x7f040001;
		public static final int reverse_anim = 0x7f040002;
		public static final int rotating = 0x7f040003;
		public static final int voice_from_icon = 0x7f040004;
		public static final int voice_to_icon = 0x7f040005;
	}

	public static final class array {

		public static final int class_room_sections = 0x7f080002;

		public static final int course_test_sections = 0x7f080006;

		public static final int forget_sections = 0x7f080001;

		public static final int list_crop_actions = 0x7f080007;

		public static final int pref_bookbackuptype_entries = 0x7f080008;
		public static final int pref_bookbackuptype_values = 0x7f080009;

		public static final int pref_book_rotation_entries = 0x7f08000a;
		public static final int pref_book_rotation_values = 0x7f08000b;

		public static final int pref_thread_priority_entries = 0x7f08000c;
		public static final int pref_thread_priority_values = 0x7f08000d;
		public static final int pref_bitmapsize_entries = 0x7f08000e;
		public static final int pref_bitmapsize_values = 0x7f08000f;
		public static final int pref_rotation_entries_3 = 0x7f080010;
		public static final int pref_rotation_values_3 = 0x7f080011;
		public static final int pref_viewmode_entries = 0x7f080012;
		public static final int pref_viewmode_values = 0x7f080013;
		public static final int pref_align_entries = 0x7f080014;
		public static final int pref_align_values = 0x7f080015;
		public static final int pref_animation_type_entries = 0x7f080016;
		public static final int pref_animation_type_values = 0x7f080017;
		public static final int pref_djvu_rendering_mode_entries = 0x7f080018;
		public static final int pref_djvu_rendering_mode_values = 0x7f080019;
		public static final int pref_fb2_xmlparser_entries = 0x7f08001a;
		public static final int pref_fb2_xmlparser_values = 0x7f08001b;
		public static final int pref_fontsize_entries = 0x7f08001c;
		public static final int pref_fontsize_values = 0x7f08001d;
		public static final int pref_lang_entries = 0x7f08001e;
		public static final int pref_lang_values = 0x7f08001f;
		public static final int pref_toastposition_entries = 0x7f080020;
		public static final int pref_toastposition_values = 0x7f080021;

		public static final int ranking_sections = 0x7f080003;

		public static final int ranking_sections_personal = 0x7f080004;

		public static final int register_sections = 0x7f080000;

		public static final int search_default_key = 0x7f080005;
	}

	public static final class attr {
		public static final int activeBtnBg = 0x7f01002a;

		public static final int activeColor = 0x7f010005;

		public static final int activeRadius = 0x7f01000b;

		public static final int activeType = 0x7f010009;

		public static final int border_color = 0x7f01000d;

		public static final int border_overlay = 0x7f01000e;

		public static final int border_width = 0x7f01000c;

		public static final int centered = 0x7f01003a;

		public static final int circleSeparation = 0x7f01000a;

		public static final int clipPadding = 0x7f010045;

		public static final int defaultText = 0x7f010026;

		public static final int fadeDelay = 0x7f010051;

		public static final int fadeLength = 0x7f010052;

		public static final int fadeOut = 0x7f010007;

		public static final int fades = 0x7f010050;

		public static final int fillColor = 0x7f01003e;

		public static final int fontFamily = 0x7f010033;

		public static final int footerColor = 0x7f010046;

		public static final int footerIndicatorHeight = 0x7f010049;

		public static final int footerIndicatorStyle = 0x7f010048;

		public static final int footerIndicatorUnderlinePadding = 0x7f01004a;

		public static final int footerLineHeight = 0x7f010047;

		public static final int footerPadding = 0x7f01004b;

		public static final int gapWidth = 0x7f010044;

		public static final int icon = 0x7f010003;

		public static final int inactiveColor = 0x7f010006;

		public static final int inactiveType = 0x7f010008;

		public static final int jsonProperty = 0x7f01002f;

		public static final int leftbtn_visibility = 0x7f01002e;

		public static final int linePosition = 0x7f01004c;

		public static final int lineWidth = 0x7f010043;

		public static final int max = 0x7f010027;

		public static final int maxLines = 0x7f010032;

		public static final int maxValue = 0x7f010031;

		public static final int minValue = 0x7f010030;

		public static final int pageColor = 0x7f01003f;

		public static final int ptrAdapterViewBackground = 0x7f01001f;

		public static final int ptrAnimationStyle = 0x7f01001b;

		public static final int ptrDrawable = 0x7f010015;

		public static final int ptrDrawableBottom = 0x7f010021;

		public static final int ptrDrawableEnd = 0x7f010017;

		public static final int ptrDrawableStart = 0x7f010016;

		public static final int ptrDrawableTop = 0x7f010020;

		public static final int ptrHeaderBackground = 0x7f010010;

		public static final int ptrHeaderSubTextColor = 0x7f010012;

		public static final int ptrHeaderTextAppearance = 0x7f010019;

		public static final int ptrHeaderTextColor = 0x7f010011;

		public static final int ptrListViewExtrasEnabled = 0x7f01001d;

		public static final int ptrMode = 0x7f010013;

		public static final int ptrOverScroll = 0x7f010018;

		public static final int ptrRefreshableViewBackground = 0x7f01000f;

		public static final int ptrRotateDrawableWhilePulling = 0x7f01001e;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001c;

		public static final int ptrShowIndicator = 0x7f010014;

		public static final int ptrSubHeaderTextAppearance = 0x7f01001a;

		public static final int radius = 0x7f010040;

		public static final int right_icon = 0x7f01002c;

		public static final int rightbtn_visibility = 0x7f01002d;

		public static final int roundColor = 0x7f010022;

		public static final int roundProgressColor = 0x7f010024;

		public static final int roundWidth = 0x7f010023;

		public static final int selectedBold = 0x7f01004d;

		public static final int selectedColor = 0x7f01003b;

		public static final int sidebuffer = 0x7f010004;

		public static final int snap = 0x7f010041;

		public static final int strokeColor = 0x7f010042;

		public static final int strokeWidth = 0x7f01003c;

		public static final int style = 0x7f010029;

		public static final int text = 0x7f010002;

		public static final int textColor = 0x7f010000;

		public static final int textIsDisplayable = 0x7f010028;

		public static final int textSize = 0x7f010001;

		public static final int titlePadding = 0x7f01004e;

		public static final int topPadding = 0x7f01004f;

		public static final int unActiveBtnBg = 0x7f01002b;

		public static final int unit = 0x7f010025;

		public static final int unselectedColor = 0x7f01003d;

		public static final int vpiCirclePageIndicatorStyle = 0x7f010034;

		public static final int vpiIconPageIndicatorStyle = 0x7f010035;

		public static final int vpiLinePageIndicatorStyle = 0x7f010036;

		public static final int vpiTabPageIndicatorStyle = 0x7f010038;

		public static final int vpiTitlePageIndicatorStyle = 0x7f010037;

		public static final int vpiUnderlinePageIndicatorStyle = 0x7f010039;
	}

	public static final class bool {
		public static final int default_circle_indicator_centered = 0x7f0d0000;

		public static final int default_circle_indicator_snap = 0x7f0d0001;

		public static final int default_line_indicator_centered = 0x7f0d0002;

		public static final int default_title_indicator_selected_bold = 0x7f0d0003;

		public static final int default_underline_indicator_fades = 0x7f0d0004;
	}

	public static final class color {
		public static final int actionbar_white = 0x7f09003a;

		public static final int backgroud = 0x7f090006;

		public static final int black = 0x7f090001;

		public static final int center_setting_itemcolor = 0x7f090009;

		public static final int circe_textcolor_green = 0x7f09004a;

		public static final int circe_textcolor_orange = 0x7f09004b;

		public static final int college_1 = 0x7f090032;

		public static final int college_2 = 0x7f090033;

		public static final int college_3 = 0x7f090034;

		public static final int college_4 = 0x7f090035;

		public static final int college_5 = 0x7f090036;

		public static final int college_6 = 0x7f090037;

		public static final int college_7 = 0x7f090038;

		public static final int college_8 = 0x7f090039;

		public static final int color_new_msg = 0x7f09000e;

		public static final int default_circle_indicator_fill_color = 0x7f090041;

		public static final int default_circle_indicator_page_color = 0x7f090042;

		public static final int default_circle_indicator_stroke_color = 0x7f090043;

		public static final int default_line_indicator_selected_color = 0x7f090044;

		public static final int default_line_indicator_unselected_color = 0x7f090045;

		public static final int default_title_indicator_footer_color = 0x7f090046;

		public static final int default_title_indicator_selected_color = 0x7f090047;

		public static final int default_title_indicator_text_color = 0x7f090048;

		public static final int default_underline_indicator_selected_color = 0x7f090049;

		public static final int gray = 0x7f090002;

		public static final int green = 0x7f090005;

		public static final int item_butitle = 0x7f09000c;

		public static final int line = 0x7f090007;

		public static final int main_title = 0x7f09000b;

		public static final int near_textcolor_gray = 0x7f09004c;

		public static final int orange = 0x7f090004;

		public static final int ranking_tab = 0x7f09004d;

		public static final int reminder_word = 0x7f09000a;

		public static final int scroll_item_bg = 0x7f09000d;

		public static final int selector_tabtext = 0x7f09004e;

		public static final int skin_black = 0x7f09004f;

		public static final int small_title = 0x7f090008;

		public static final int test_bg = 0x7f09002a;

		public static final int test_content = 0x7f09002c;

		public static final int test_passed = 0x7f09002d;

		public static final int test_repass = 0x7f09002e;

		public static final int test_tab = 0x7f090030;

		public static final int test_title = 0x7f09002b;

		public static final int test_unpassed = 0x7f090031;

		public static final int test_untest = 0x7f09002f;

		public static final int thirty_transparent_black = 0x7f09000f;

		public static final int txt_color = 0x7f090003;

		public static final int vpi__background_holo_dark = 0x7f09003b;

		public static final int vpi__background_holo_light = 0x7f09003c;

		public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f09003f;

		public static final int vpi__bright_foreground_disabled_holo_light = 0x7f090040;

		public static final int vpi__bright_foreground_holo_dark = 0x7f09003d;

		public static final int vpi__bright_foreground_holo_light = 0x7f09003e;

		public static final int vpi__dark_theme = 0x7f090050;

		public static final int vpi__light_theme = 0x7f090051;

		public static final int white = 0x7f090000;

		public static final int ztt_bottom_tool_bar_text_color_checked = 0x7f090014;

		public static final int ztt_bottom_tool_bar_text_color_normal = 0x7f090013;

		public static final int ztt_btn_blue_normal = 0x7f090019;

		public static final int ztt_btn_blue_pressed = 0x7f09001a;

		public static final int ztt_btn_gray_normal = 0x7f090017;

		public static final int ztt_btn_gray_pressed_status = 0x7f090018;

		public static final int ztt_cache_transparent = 0x7f09001c;

		public static final int ztt_circle_bg = 0x7f090023;

		public static final int ztt_circle_black = 0x7f090024;

		public static final int ztt_circle_green_btn = 0x7f090025;

		public static final int ztt_circle_green_btn_pressed = 0x7f090026;

		public static final int ztt_circle_green_btn_select = 0x7f090027;

		public static final int ztt_circle_orange_textcolor = 0x7f090028;

		public static final int ztt_circle_orange_textcolor_select = 0x7f090029;

		public static final int ztt_circletitlebar_bg = 0x7f090022;

		public static final int ztt_comment_gray_color = 0x7f090020;

		public static final int ztt_comment_player_titlecolor = 0x7f090010;

		public static final int ztt_comment_textgreen_color = 0x7f09001f;

		public static final int ztt_friend_divier_line_color = 0x7f090016;

		public static final int ztt_friend_group_bg_color = 0x7f090015;

		public static final int ztt_green_secondaryProgress = 0x7f090011;

		public static final int ztt_hint_textcolor = 0x7f09001b;

		public static final int ztt_msg_emotebar_item_press = 0x7f09001d;

		public static final int ztt_msg_emotebar_item_selected = 0x7f09001e;

		public static final int ztt_near_gray_color = 0x7f090021;

		public static final int ztt_pdf_bg_color = 0x7f090012;
	}

	public static final class dimen {
		public static final int actionbar_height = 0x7f0a0036;

		public static final int actionbar_separator_height = 0x7f0a0037;

		public static final int actionbar_separator_width = 0x7f0a0038;

		public static final int browser_item_info_textsize = 0x7f0a003a;

		public static final int browser_item_title_textsize = 0x7f0a0039;

		public static final int default_circle_indicator_radius = 0x7f0a003b;

		public static final int default_circle_indicator_stroke_width = 0x7f0a003c;

		public static final int default_line_indicator_gap_width = 0x7f0a003e;

		public static final int default_line_indicator_line_width = 0x7f0a003d;

		public static final int default_line_indicator_stroke_width = 0x7f0a003f;

		public static final int default_title_indicator_clip_padding = 0x7f0a0040;

		public static final int default_title_indicator_footer_indicator_height = 0x7f0a0042;

		public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0a0043;

		public static final int default_title_indicator_footer_line_height = 0x7f0a0041;

		public static final int default_title_indicator_footer_padding = 0x7f0a0044;

		public static final int default_title_indicator_text_size = 0x7f0a0045;

		public static final int default_title_indicator_title_padding = 0x7f0a0046;

		public static final int default_title_indicator_top_padding = 0x7f0a0047;

		public static final int header_footer_left_right_padding = 0x7f0a0003;

		public static final int header_footer_top_bottom_padding = 0x7f0a0002;

		public static final int indicator_corner_radius = 0x7f0a0004;

		public static final int popmenu_width = 0x7f0a0000;

		public static final int popmenu_yoff = 0x7f0a0001;

		public static final int test_item_inheight = 0x7f0a0035;

		public static final int test_item_lineheight = 0x7f0a0034;

		public static final int test_item_textsize = 0x7f0a0033;

		public static final int test_item_title_textsize = 0x7f0a0032;

		public static final int ztt_audio_volume_size = 0x7f0a002a;

		public static final int ztt_bottom_bar_height = 0x7f0a000d;

		public static final int ztt_bottom_bar_menu_margin = 0x7f0a0015;

		public static final int ztt_bottom_bar_menu_size = 0x7f0a000e;

		public static final int ztt_btn_search_icon_size = 0x7f0a0013;

		public static final int ztt_chat_image_size = 0x7f0a002d;

		public static final int ztt_check_box_height = 0x7f0a001e;

		public static final int ztt_check_box_width = 0x7f0a001d;

		public static final int ztt_checkbox_size = 0x7f0a0022;

		public static final int ztt_dialog_btn_height = 0x7f0a002c;

		public static final int ztt_divier_height = 0x7f0a0011;

		public static final int ztt_face_dot_size = 0x7f0a0029;

		public static final int ztt_friend_input_box_height = 0x7f0a0014;

		public static final int ztt_friend_list_child_icon_height = 0x7f0a0010;

		public static final int ztt_friend_list_group_height = 0x7f0a000f;

		public static final int ztt_friend_red_circus_margin = 0x7f0a002e;

		public static final int ztt_image_probar_size = 0x7f0a002b;

		public static final int ztt_item_icon_margin_left = 0x7f0a0018;

		public static final int ztt_item_icon_margin_right = 0x7f0a0019;

		public static final int ztt_item_icon_size = 0x7f0a0016;

		public static final int ztt_item_left_icon_size = 0x7f0a0017;

		public static final int ztt_linespacingextra = 0x7f0a002f;

		public static final int ztt_menu_item_height = 0x7f0a001a;

		public static final int ztt_mine_item_margin_top = 0x7f0a001c;

		public static final int ztt_near_icon_height = 0x7f0a0025;

		public static final int ztt_near_icon_margin_Bottom = 0x7f0a0023;

		public static final int ztt_near_icon_margin_Top = 0x7f0a0024;

		public static final int ztt_near_icon_width = 0x7f0a0026;

		public static final int ztt_near_name_marginBottom = 0x7f0a0028;

		public static final int ztt_near_name_size = 0x7f0a0027;

		public static final int ztt_new_msg_tips_size = 0x7f0a0005;

		public static final int ztt_pdf_scrollbar_width = 0x7f0a000c;

		public static final int ztt_search_icon_size = 0x7f0a0012;

		public static final int ztt_switch_height = 0x7f0a001f;

		public static final int ztt_switch_width = 0x7f0a0020;

		public static final int ztt_title_bar_btn_height = 0x7f0a0007;

		public static final int ztt_title_bar_btn_margin = 0x7f0a0008;

		public static final int ztt_title_bar_font_size = 0x7f0a000b;

		public static final int ztt_title_bar_height = 0x7f0a0006;

		public static final int ztt_title_bar_left_btn_size = 0x7f0a001b;

		public static final int ztt_title_bar_title_margin = 0x7f0a000a;

		public static final int ztt_title_red_circle_margin = 0x7f0a0009;

		public static final int ztt_user_icon_size = 0x7f0a0021;

		public static final int ztt_userorotherinfo_tip_height = 0x7f0a0030;

		public static final int ztt_view_driver_height = 0x7f0a0031;
	}

	public static final class drawable {
		public static final int account = 0x7f020000;

		public static final int actionbar_background = 0x7f020001;

		public static final int actionbar_background_tile = 0x7f020002;

		public static final int ah6 = 0x7f020003;

		public static final int aio_refresh_nor = 0x7f020004;

		public static final int aio_refresh_over = 0x7f020005;

		public static final int arx = 0x7f020006;

		public static final int ary = 0x7f020007;

		public static final int back = 0x7f020008;

		public static final int background_with_shadow = 0x7f020009;

		public static final int btn_pause = 0x7f02000a;

		public static final int btn_play = 0x7f02000b;

		public static final int btn_shape_green = 0x7f02000c;

		public static final int btn_shape_orange = 0x7f02000d;

		public static final int btn_shape_red = 0x7f02000e;

		public static final int button_bg_check_orange = 0x7f02000f;

		public static final int button_bg_darkgrey_normal = 0x7f020010;

		public static final int button_bg_darkgrey_pressed = 0x7f020011;

		public static final int button_bg_green = 0x7f020012;

		public static final int button_bg_green_check = 0x7f020013;

		public static final int button_bg_green_normal = 0x7f020014;

		public static final int button_bg_green_pressed = 0x7f020015;

		public static final int button_bg_green_presseds = 0x7f020016;

		public static final int button_bg_green_selector = 0x7f020017;

		public static final int button_bg_green_uncheck = 0x7f020018;

		public static final int button_bg_orange = 0x7f020019;

		public static final int button_bg_uncheck_orange = 0x7f02001a;

		public static final int center_person_info_editbg = 0x7f02001b;

		public static final int center_personal_head_bg = 0x7f02001c;

		public static final int center_personal_radio_check = 0x7f02001d;

		public static final int center_personal_radio_uncheck = 0x7f02001e;

		public static final int chat_time_block = 0x7f02001f;

		public static final int chatfrom_voice_playing = 0x7f020020;

		public static final int chatfrom_voice_playing_f1 = 0x7f020021;

		public static final int chatfrom_voice_playing_f2 = 0x7f020022;

		public static final int chatfrom_voice_playing_f3 = 0x7f020023;

		public static final int chatto_voice_playing = 0x7f020024;

		public static final int chatto_voice_playing_f1 = 0x7f020025;

		public static final int chatto_voice_playing_f2 = 0x7f020026;

		public static final int chatto_voice_playing_f3 = 0x7f020027;

		public static final int circle_button_darkgrey = 0x7f020028;

		public static final int circle_emoji_selector = 0x7f020029;

		public static final int circle_img_del = 0x7f02002a;

		public static final int circle_invite_button_darkgrey = 0x7f02002b;

		public static final int circle_popubtnstyle = 0x7f02002c;

		public static final int circle_praiselabel = 0x7f02002d;

		public static final int circle_send_icon = 0x7f02002e;

		public static final int circle_sendbtn = 0x7f02002f;

		public static final int class_room = 0x7f020030;

		public static final int class_room_bixiu = 0x7f020031;

		public static final int class_room_detail_download = 0x7f020032;

		public static final int class_room_detail_shar = 0x7f020033;

		public static final int class_room_media_check_bg = 0x7f020034;

		public static final int class_room_no_data_img = 0x7f020035;

		public static final int class_room_no_zixuan_data_img = 0x7f020036;

		public static final int classroom_optional_icon = 0x7f020037;

		public static final int classroom_required_icon = 0x7f020038;

		public static final int color_cursor = 0x7f020039;

		public static final int comment_bg = 0x7f02003a;

		public static final int comment_bg_left = 0x7f02003b;

		public static final int comment_bg_right = 0x7f02003c;

		public static final int comment_normal = 0x7f02003d;

		public static final int comment_select = 0x7f02003e;

		public static final int common_actionbar_gradient = 0x7f02003f;

		public static final int common_actionbar_separator = 0x7f020040;

		public static final int common_loading4 = 0x7f020041;

		public static final int common_loading4_0 = 0x7f020042;

		public static final int common_loading4_1 = 0x7f020043;

		public static final int common_loading4_10 = 0x7f020044;

		public static final int common_loading4_11 = 0x7f020045;

		public static final int common_loading4_2 = 0x7f020046;

		public static final int common_loading4_3 = 0x7f020047;

		public static final int common_loading4_4 = 0x7f020048;

		public static final int common_loading4_5 = 0x7f020049;

		public static final int common_loading4_6 = 0x7f02004a;

		public static final int common_loading4_7 = 0x7f02004b;

		public static final int common_loading4_8 = 0x7f02004c;

		public static final int common_loading4_9 = 0x7f02004d;

		public static final int components_cropper_circle = 0x7f02004e;

		public static final int components_curler_arrows = 0x7f02004f;

		public static final int contact_user_null_bg = 0x7f020050;

		public static final int conversation_bg_logo = 0x7f020051;

		public static final int course_item_erroe = 0x7f020052;

		public static final int cover_default_bg = 0x7f020053;

		public static final int coversation_bg = 0x7f020054;

		public static final int custom_tab_indicator_divider = 0x7f020055;

		public static final int default_pic_loading_back = 0x7f020056;

		public static final int default_ptr_flip = 0x7f020057;

		public static final int default_ptr_rotate = 0x7f020058;

		public static final int delete_expression = 0x7f020059;

		public static final int dialog_progress_style = 0x7f02005a;

		public static final int download = 0x7f02005b;

		public static final int download_progress_bar = 0x7f02005c;

		public static final int first_intsll_1 = 0x7f02005d;

		public static final int first_intsll_2 = 0x7f02005e;

		public static final int first_intsll_3 = 0x7f02005f;

		public static final int ic_launcher = 0x7f020060;

		public static final int ic_pulltorefresh_arrow = 0x7f020061;

		public static final int ic_pulltorefresh_arrow_up = 0x7f020062;

		public static final int ic_richpush_actionbar_back = 0x7f020063;

		public static final int ic_richpush_actionbar_divider = 0x7f020064;

		public static final int icon_center_person_download = 0x7f020065;

		public static final int icon_center_person_edit = 0x7f020066;

		public static final int icon_center_person_gold = 0x7f020067;

		public static final int icon_center_person_my_shalong = 0x7f020068;

		public static final int icon_center_person_my_test = 0x7f020069;

		public static final int icon_center_person_my_vote = 0x7f02006a;

		public static final int icon_center_person_services = 0x7f02006b;

		public static final int icon_center_person_setting = 0x7f02006c;

		public static final int icon_center_person_top_bg = 0x7f02006d;

		public static final int icon_center_person_top_bg_nologin = 0x7f02006e;

		public static final int icon_center_person_zs = 0x7f02006f;

		public static final int icon_checkbox_checked = 0x7f020070;

		public static final int icon_checkbox_normal = 0x7f020071;

		public static final int icon_class_room_ad_jb = 0x7f020072;

		public static final int icon_class_room_ad_xz = 0x7f020073;

		public static final int icon_class_room_down = 0x7f020074;

		public static final int icon_class_room_item_jb = 0x7f020075;

		public static final int icon_class_room_item_xz = 0x7f020076;

		public static final int icon_default_img_large = 0x7f020077;

		public static final int icon_default_img_small = 0x7f020078;

		public static final int icon_dialog_bg = 0x7f020079;

		public static final int icon_dialog_close = 0x7f02007a;

		public static final int icon_disscu_unzan = 0x7f02007b;

		public static final int icon_disscu_zan = 0x7f02007c;

		public static final int icon_down_load_delete = 0x7f02007d;

		public static final int icon_gold = 0x7f02007e;

		public static final int icon_login_password = 0x7f02007f;

		public static final int icon_login_user_name = 0x7f020080;

		public static final int icon_login_user_qq = 0x7f020081;

		public static final int icon_login_user_wb = 0x7f020082;

		public static final int icon_login_user_wx = 0x7f020083;

		public static final int icon_login_user_yk = 0x7f020084;

		public static final int icon_near_default_img_small = 0x7f020085;

		public static final int icon_near_search = 0x7f020086;

		public static final int icon_next_img = 0x7f020087;

		public static final int icon_player = 0x7f020088;

		public static final int icon_ranking_xz = 0x7f020089;

		public static final int icon_register_code = 0x7f02008a;

		public static final int icon_return = 0x7f02008b;

		public static final int icon_return_pressed = 0x7f02008c;

		public static final int icon_setting_about = 0x7f02008d;

		public static final int icon_setting_clear = 0x7f02008e;

		public static final int icon_setting_msg = 0x7f02008f;

		public static final int icon_setting_push = 0x7f020090;

		public static final int icon_setting_update = 0x7f020091;

		public static final int icon_shanchu_focused = 0x7f020092;

		public static final int icon_shanchu_unfocused = 0x7f020093;

		public static final int indicator_bg_bottom = 0x7f020094;

		public static final int indicator_bg_top = 0x7f020095;

		public static final int indicator_expanded = 0x7f020096;

		public static final int line = 0x7f020097;

		public static final int loading = 0x7f020098;

		public static final int loading_progress_0 = 0x7f020099;

		public static final int loading_progress_1 = 0x7f02009a;

		public static final int loading_progress_10 = 0x7f02009b;

		public static final int loading_progress_11 = 0x7f02009c;

		public static final int loading_progress_12 = 0x7f02009d;

		public static final int loading_progress_2 = 0x7f02009e;

		public static final int loading_progress_3 = 0x7f02009f;

		public static final int loading_progress_4 = 0x7f0200a0;

		public static final int loading_progress_5 = 0x7f0200a1;

		public static final int loading_progress_6 = 0x7f0200a2;

		public static final int loading_progress_7 = 0x7f0200a3;

		public static final int loading_progress_8 = 0x7f0200a4;

		public static final int loading_progress_9 = 0x7f0200a5;

		public static final int login_default_avatar = 0x7f0200a6;

		public static final int login_default_avatar_offline = 0x7f0200a7;

		public static final int main_menu_circle = 0x7f0200a8;

		public static final int main_menu_circle_checked = 0x7f0200a9;

		public static final int main_menu_circle_checked_green = 0x7f0200aa;

		public static final int main_menu_find = 0x7f0200ab;

		public static final int main_menu_find_checked = 0x7f0200ac;

		public static final int main_menu_friend = 0x7f0200ad;

		public static final int main_menu_friend_checked = 0x7f0200ae;

		public static final int main_menu_study = 0x7f0200af;

		public static final int main_menu_study_checked = 0x7f0200b0;

		public static final int main_menu_zixun = 0x7f0200b1;

		public static final int main_menu_zixun_checked = 0x7f0200b2;

		public static final int my_cert_item_bg_black = 0x7f0200b3;

		public static final int my_cert_item_bg_red = 0x7f0200b4;

		public static final int my_cert_item_jp = 0x7f0200b5;

		public static final int my_cert_item_xz = 0x7f0200b6;

		public static final int notification = 0x7f0200b7;

		public static final int notify_newmessage = 0x7f0200b8;

		public static final int offline = 0x7f0200b9;

		public static final int pay_wx = 0x7f0200ba;

		public static final int pay_zfb = 0x7f0200bb;

		public static final int play = 0x7f0200bc;

		public static final int popbg = 0x7f0200bd;

		public static final int popdown = 0x7f0200be;

		public static final int popup = 0x7f0200bf;

		public static final int praise = 0x7f0200c0;

		public static final int progress_blue_circle = 0x7f0200c1;

		public static final int progress_blue_groove = 0x7f0200c2;

		public static final int progress_blue_half_circle = 0x7f0200c3;

		public static final int progress_large = 0x7f0200c4;

		public static final int progress_receivepic = 0x7f0200c5;

		public static final int progress_white_circle = 0x7f0200c6;

		public static final int progress_whtie_groove = 0x7f0200c7;

		public static final int progressbar = 0x7f0200c8;

		public static final int project_item_jp = 0x7f0200c9;

		public static final int project_item_xz = 0x7f0200ca;

		public static final int pull_icon_big = 0x7f0200cb;

		public static final int pull_icon_big_arrow_up = 0x7f0200cc;

		public static final int ranking_fresh = 0x7f0200cd;

		public static final int ranking_progress_style = 0x7f0200ce;

		public static final int refresh_arrow_2 = 0x7f0200cf;

		public static final int refresh_failed = 0x7f0200d0;

		public static final int refresh_succeed = 0x7f0200d1;

		public static final int reply = 0x7f0200d2;

		public static final int richpush_btn_selector = 0x7f0200d3;

		public static final int search_result_delete = 0x7f0200d4;

		public static final int seekbar_style = 0x7f0200d5;

		public static final int select_comment_left = 0x7f0200d6;

		public static final int select_comment_right = 0x7f0200d7;

		public static final int setting_down_load_checkbox = 0x7f0200d8;

		public static final int setting_download_check_button_check = 0x7f0200d9;

		public static final int setting_download_check_button_uncheck = 0x7f0200da;

		public static final int setting_push_button = 0x7f0200db;

		public static final int setting_push_off = 0x7f0200dc;

		public static final int setting_push_on = 0x7f0200dd;

		public static final int setting_service_img_bottom = 0x7f0200de;

		public static final int setting_service_img_top = 0x7f0200df;

		public static final int share_ztt_icon = 0x7f0200e0;

		public static final int splashback = 0x7f0200e1;

		public static final int splashlogo = 0x7f0200e2;

		public static final int star = 0x7f0200e3;

		public static final int style_register_checkbox = 0x7f0200e4;

		public static final int togglebar_btn1 = 0x7f0200e5;

		public static final int togglebar_btn1_checked = 0x7f0200e6;

		public static final int togglebar_btn2 = 0x7f0200e7;

		public static final int togglebar_btn2_checked = 0x7f0200e8;

		public static final int togglebar_btn3 = 0x7f0200e9;

		public static final int togglebar_btn3_checked = 0x7f0200ea;

		public static final int togglebar_btn4 = 0x7f0200eb;

		public static final int togglebar_btn4_checked = 0x7f0200ec;

		public static final int un_load_head = 0x7f0200ed;

		public static final int viewer_outline_item_background = 0x7f0200ee;

		public static final int viewer_outline_item_background_selected = 0x7f0200ef;

		public static final int viewer_outline_item_collapsed = 0x7f0200f0;

		public static final int viewer_outline_item_expanded = 0x7f0200f1;

		public static final int volume = 0x7f0200f2;

		public static final int vpi__tab_indicator = 0x7f0200f3;

		public static final int vpi__tab_selected_focused_holo = 0x7f0200f4;

		public static final int vpi__tab_selected_holo = 0x7f0200f5;

		public static final int vpi__tab_selected_pressed_holo = 0x7f0200f6;

		public static final int vpi__tab_unselected_focused_holo = 0x7f0200f7;

		public static final int vpi__tab_unselected_holo = 0x7f0200f8;

		public static final int vpi__tab_unselected_pressed_holo = 0x7f0200f9;

		public static final int ztt_add_friend_normal = 0x7f0200fa;

		public static final int ztt_add_friend_pressed = 0x7f0200fb;

		public static final int ztt_add_friend_selector = 0x7f0200fc;

		public static final int ztt_add_user_normal = 0x7f0200fd;

		public static final int ztt_add_user_pressed = 0x7f0200fe;

		public static final int ztt_add_user_selector = 0x7f0200ff;

		public static final int ztt_btn_blue_normal_shape = 0x7f020100;

		public static final int ztt_btn_blue_pressed_shape = 0x7f020101;

		public static final int ztt_btn_blue_selector = 0x7f020102;

		public static final int ztt_btn_cancel_bj = 0x7f020103;

		public static final int ztt_btn_cancel_normal_shape = 0x7f020104;

		public static final int ztt_btn_cancel_pressed_shape = 0x7f020105;

		public static final int ztt_btn_resend = 0x7f020106;

		public static final int ztt_btn_return_selector = 0x7f020107;

		public static final int ztt_button_bg_green_normal = 0x7f020108;

		public static final int ztt_button_bg_green_presseds = 0x7f020109;

		public static final int ztt_button_bg_green_selector = 0x7f02010a;

		public static final int ztt_chat_emoji_checked = 0x7f02010b;

		public static final int ztt_chat_emoji_normal = 0x7f02010c;

		public static final int ztt_chat_press_speak_btn = 0x7f02010d;

		public static final int ztt_chat_progress_small = 0x7f02010e;

		public static final int ztt_chat_send_btn_selector = 0x7f02010f;

		public static final int ztt_chat_voice = 0x7f020110;

		public static final int ztt_chatting_setmode_keyboard_btn = 0x7f020111;

		public static final int ztt_chatting_setmode_keyboard_btn_normal = 0x7f020112;

		public static final int ztt_chatting_setmode_keyboard_btn_pressed = 0x7f020113;

		public static final int ztt_chattype_add = 0x7f020114;

		public static final int ztt_check_box_selector = 0x7f020115;

		public static final int ztt_checkbox_selector = 0x7f020116;

		public static final int ztt_circle_addpic_unfocused = 0x7f020117;

		public static final int ztt_circle_app_progress_bar = 0x7f020118;

		public static final int ztt_circle_bg_loadbar = 0x7f020119;

		public static final int ztt_circle_bgd_relatly_line = 0x7f02011a;

		public static final int ztt_circle_btn_reflush_cancel = 0x7f02011b;

		public static final int ztt_circle_camera = 0x7f02011c;

		public static final int ztt_circle_camera_btn = 0x7f02011d;

		public static final int ztt_circle_delimg_selector = 0x7f02011e;

		public static final int ztt_circle_dot_none = 0x7f02011f;

		public static final int ztt_circle_dot_selected = 0x7f020120;

		public static final int ztt_circle_ic_feed_comment = 0x7f020121;

		public static final int ztt_circle_list_selector_transition = 0x7f020122;

		public static final int ztt_circle_message_rbtn_bg = 0x7f020123;

		public static final int ztt_circle_progressbar = 0x7f020124;

		public static final int ztt_circle_refrashbar_cancel_normal = 0x7f020125;

		public static final int ztt_circle_refrashbar_cancel_press = 0x7f020126;

		public static final int ztt_circle_wn = 0x7f020127;

		public static final int ztt_close_icon = 0x7f020128;

		public static final int ztt_connection_icon = 0x7f020129;

		public static final int ztt_default_image = 0x7f02012a;

		public static final int ztt_del_content = 0x7f02012b;

		public static final int ztt_del_icon = 0x7f02012c;

		public static final int ztt_del_icon_pressed = 0x7f02012d;

		public static final int ztt_del_icon_selector = 0x7f02012e;

		public static final int ztt_dialog_btn_line = 0x7f02012f;

		public static final int ztt_dialog_input_box_bg = 0x7f020130;

		public static final int ztt_divier_line = 0x7f020131;

		public static final int ztt_ee_451 = 0x7f020132;

		public static final int ztt_ee_452 = 0x7f020133;

		public static final int ztt_ee_453 = 0x7f020134;

		public static final int ztt_ee_454 = 0x7f020135;

		public static final int ztt_ee_455 = 0x7f020136;

		public static final int ztt_ee_456 = 0x7f020137;

		public static final int ztt_ee_457 = 0x7f020138;

		public static final int ztt_ee_458 = 0x7f020139;

		public static final int ztt_ee_459 = 0x7f02013a;

		public static final int ztt_ee_460 = 0x7f02013b;

		public static final int ztt_ee_461 = 0x7f02013c;

		public static final int ztt_ee_462 = 0x7f02013d;

		public static final int ztt_ee_463 = 0x7f02013e;

		public static final int ztt_ee_464 = 0x7f02013f;

		public static final int ztt_ee_465 = 0x7f020140;

		public static final int ztt_ee_466 = 0x7f020141;

		public static final int ztt_ee_467 = 0x7f020142;

		public static final int ztt_ee_468 = 0x7f020143;

		public static final int ztt_ee_469 = 0x7f020144;

		public static final int ztt_ee_470 = 0x7f020145;

		public static final int ztt_ee_471 = 0x7f020146;

		public static final int ztt_ee_472 = 0x7f020147;

		public static final int ztt_ee_473 = 0x7f020148;

		public static final int ztt_ee_474 = 0x7f020149;

		public static final int ztt_ee_475 = 0x7f02014a;

		public static final int ztt_ee_476 = 0x7f02014b;

		public static final int ztt_ee_477 = 0x7f02014c;

		public static final int ztt_ee_478 = 0x7f02014d;

		public static final int ztt_ee_479 = 0x7f02014e;

		public static final int ztt_ee_480 = 0x7f02014f;

		public static final int ztt_ee_481 = 0x7f020150;

		public static final int ztt_ee_482 = 0x7f020151;

		public static final int ztt_ee_483 = 0x7f020152;

		public static final int ztt_ee_484 = 0x7f020153;

		public static final int ztt_ee_485 = 0x7f020154;

		public static final int ztt_ee_486 = 0x7f020155;

		public static final int ztt_ee_487 = 0x7f020156;

		public static final int ztt_ee_488 = 0x7f020157;

		public static final int ztt_ee_489 = 0x7f020158;

		public static final int ztt_ee_490 = 0x7f020159;

		public static final int ztt_exist_icon = 0x7f02015a;

		public static final int ztt_face_dot_normal = 0x7f02015b;

		public static final int ztt_face_dot_pressed = 0x7f02015c;

		public static final int ztt_finance = 0x7f02015d;

		public static final int ztt_finance_pressed = 0x7f02015e;

		public static final int ztt_finance_selector = 0x7f02015f;

		public static final int ztt_friend_down = 0x7f020160;

		public static final int ztt_friend_right = 0x7f020161;

		public static final int ztt_hr = 0x7f020162;

		public static final int ztt_hr_pressed = 0x7f020163;

		public static final int ztt_hr_selector = 0x7f020164;

		public static final int ztt_input_bar_bg_active = 0x7f020165;

		public static final int ztt_input_bar_bg_normal = 0x7f020166;

		public static final int ztt_input_del_icon = 0x7f020167;

		public static final int ztt_inputbox = 0x7f020168;

		public static final int ztt_it = 0x7f020169;

		public static final int ztt_it_pressed = 0x7f02016a;

		public static final int ztt_it_selector = 0x7f02016b;

		public static final int ztt_jinrong = 0x7f02016c;

		public static final int ztt_jinrong_pressed = 0x7f02016d;

		public static final int ztt_jinrong_selector = 0x7f02016e;

		public static final int ztt_job_market = 0x7f02016f;

		public static final int ztt_job_market_pressed = 0x7f020170;

		public static final int ztt_job_market_selector = 0x7f020171;

		public static final int ztt_list_footer_item_selector = 0x7f020172;

		public static final int ztt_list_item_normal = 0x7f020173;

		public static final int ztt_list_item_pressed = 0x7f020174;

		public static final int ztt_list_item_selector = 0x7f020175;

		public static final int ztt_manage = 0x7f020176;

		public static final int ztt_manage_pressed = 0x7f020177;

		public static final int ztt_manage_selector = 0x7f020178;

		public static final int ztt_marketing = 0x7f020179;

		public static final int ztt_marketing_pressed = 0x7f02017a;

		public static final int ztt_marketing_selector = 0x7f02017b;

		public static final int ztt_me_normal = 0x7f02017c;

		public static final int ztt_me_pressed = 0x7f02017d;

		public static final int ztt_media_play_switcharray = 0x7f02017e;

		public static final int ztt_my_sort = 0x7f02017f;

		public static final int ztt_new_msg_dot = 0x7f020180;

		public static final int ztt_nextplayer_icon = 0x7f020181;

		public static final int ztt_no_chat = 0x7f020182;

		public static final int ztt_open_icon = 0x7f020183;

		public static final int ztt_pdf_read_normal = 0x7f020184;

		public static final int ztt_pdf_read_pressed = 0x7f020185;

		public static final int ztt_pdf_read_selector = 0x7f020186;

		public static final int ztt_product = 0x7f020187;

		public static final int ztt_product_pressed = 0x7f020188;

		public static final int ztt_product_selector = 0x7f020189;

		public static final int ztt_received_msg_bg_normal = 0x7f02018a;

		public static final int ztt_received_msg_bg_pressed = 0x7f02018b;

		public static final int ztt_received_msg_bg_selector = 0x7f02018c;

		public static final int ztt_recording_text_hint_bg = 0x7f02018d;

		public static final int ztt_red_circle_shape = 0x7f02018e;

		public static final int ztt_search = 0x7f02018f;

		public static final int ztt_search_pressed = 0x7f020190;

		public static final int ztt_search_selector = 0x7f020191;

		public static final int ztt_send_msg_bg_normal = 0x7f020192;

		public static final int ztt_send_msg_bg_pressed = 0x7f020193;

		public static final int ztt_send_msg_bg_selector = 0x7f020194;

		public static final int ztt_single_user_icon_normal = 0x7f020195;

		public static final int ztt_single_user_icon_pressed = 0x7f020196;

		public static final int ztt_single_user_icon_selector = 0x7f020197;

		public static final int ztt_switch_selector = 0x7f020198;

		public static final int ztt_thumb_icon = 0x7f020199;

		public static final int ztt_voice_record_animate_01 = 0x7f02019a;

		public static final int ztt_voice_record_animate_02 = 0x7f02019b;

		public static final int ztt_voice_record_animate_03 = 0x7f02019c;

		public static final int ztt_voice_record_animate_04 = 0x7f02019d;

		public static final int ztt_voice_record_animate_05 = 0x7f02019e;

		public static final int ztt_voice_record_animate_06 = 0x7f02019f;

		public static final int ztt_voice_record_animate_07 = 0x7f0201a0;

		public static final int ztt_voice_record_animate_08 = 0x7f0201a1;

		public static final int ztt_voice_record_animate_09 = 0x7f0201a2;

		public static final int ztt_voice_record_animate_10 = 0x7f0201a3;

		public static final int ztt_voice_record_animate_11 = 0x7f0201a4;

		public static final int ztt_voice_record_animate_12 = 0x7f0201a5;

		public static final int ztt_voice_record_animate_13 = 0x7f0201a6;

		public static final int ztt_voice_record_animate_14 = 0x7f0201a7;

		public static final int ztt_voice_recording_hint_bg = 0x7f0201a8;
	}

	public static final class id {
		public static final int CirclewindowView = 0x7f0701cb;

		public static final int CommentpopuMenu = 0x7f0701f1;

		public static final int FILL = 0x7f07000c;

		public static final int STROKE = 0x7f07000b;

		public static final int actionbarLayoutId = 0x7f0700f8;

		public static final int actions_addBookmark = 0x7f07022c;

		public static final int actions_addFeed = 0x7f070240;

		public static final int actions_applyCrop = 0x7f070249;

		public static final int actions_clearRecent = 0x7f07023c;

		public static final int actions_deleteFeed = 0x7f070242;

		public static final int actions_doClose = 0x7f07024d;

		public static final int actions_doCopyBook = 0x7f070244;

		public static final int actions_doDeleteBook = 0x7f070247;

		public static final int actions_doMoveBook = 0x7f070245;

		public static final int actions_doRenameBook = 0x7f070246;

		public static final int actions_doSaveAndClose = 0x7f07024c;

		public static final int actions_doSearch = 0x7f07022f;

		public static final int actions_doSearchBack = 0x7f070230;

		public static final int actions_downloadBook = 0x7f07023e;

		public static final int actions_editFeed = 0x7f070241;

		public static final int actions_goToBookmark = 0x7f07022e;

		public static final int actions_goToBookmarkGroup = 0x7f07022d;

		public static final int actions_gotoOutlineItem = 0x7f07022b;

		public static final int actions_leftBottomCorner = 0x7f07023a;

		public static final int actions_leftTopCorner = 0x7f070238;

		public static final int actions_no_action = 0x7f070231;

		public static final int actions_openOptionsMenu = 0x7f070233;

		public static final int actions_quickZoom = 0x7f070236;

		public static final int actions_redecodingWithPassword = 0x7f07022a;

		public static final int actions_retryDownloadBook = 0x7f07023f;

		public static final int actions_rightBottomCorner = 0x7f07023b;

		public static final int actions_rightTopCorner = 0x7f070239;

		public static final int actions_searchBook = 0x7f07023d;

		public static final int actions_selectShelf = 0x7f070248;

		public static final int actions_setFeedAuth = 0x7f070243;

		public static final int actions_storage = 0x7f07024b;

		public static final int actions_storageGroup = 0x7f07024a;

		public static final int actions_toggleTouchManagerView = 0x7f070232;

		public static final int actions_verticalConfigScrollDown = 0x7f070235;

		public static final int actions_verticalConfigScrollUp = 0x7f070234;

		public static final int actions_zoomToColumn = 0x7f070237;

		public static final int activition_code = 0x7f070198;

		public static final int ad_image = 0x7f070136;

		public static final int addUser = 0x7f070221;

		public static final int alert_message = 0x7f0701b4;

		public static final int audioTime = 0x7f070064;

		public static final int backPlayList = 0x7f07011a;

		public static final int bg_layout = 0x7f0701ad;

		public static final int both = 0x7f070005;

		public static final int bottom = 0x7f070019;

		public static final int bottomdriver = 0x7f070037;

		public static final int btn = 0x7f070114;

		public static final int btn0 = 0x7f0701d7;

		public static final int btnAgree = 0x7f0701b3;

		public static final int btnBack = 0x7f070212;

		public static final int btnCancel = 0x7f070201;

		public static final int btnExitGroup = 0x7f070229;

		public static final int btnIgnore = 0x7f07021d;

		public static final int btnLeftImg = 0x7f0701cd;

		public static final int btnPlay = 0x7f07011f;

		public static final int btnRight = 0x7f070214;

		public static final int btnRightImg = 0x7f0701cf;

		public static final int btnSaved = 0x7f070202;

		public static final int btnSetModeVoice = 0x7f0701be;

		public static final int btn_cancel = 0x7f0701b7;

		public static final int btn_more = 0x7f0701c5;

		public static final int btn_press_to_speak = 0x7f0701c0;

		public static final int btn_send = 0x7f0701c6;

		public static final int btn_set_mode_keyboard = 0x7f0701bf;

		public static final int btndelefriend = 0x7f07021c;

		public static final int bufferProgressBar = 0x7f070128;

		public static final int button = 0x7f0700c9;

		public static final int button1 = 0x7f07014c;

		public static final int center_person_edit = 0x7f0700cc;

		public static final int center_personal_circle = 0x7f0700d6;

		public static final int center_personal_edit_mail_edit = 0x7f070058;

		public static final int center_personal_edit_mail_edit_view = 0x7f070057;

		public static final int center_personal_edit_mobile_auth_codeView = 0x7f070053;

		public static final int center_personal_edit_mobile_auth_code_edit = 0x7f070054;

		public static final int center_personal_edit_mobile_edit = 0x7f070051;

		public static final int center_personal_edit_name = 0x7f070040;

		public static final int center_personal_edit_name_edit = 0x7f070042;

		public static final int center_personal_edit_name_edit_view = 0x7f070041;

		public static final int center_personal_edit_qq_edit = 0x7f07004f;

		public static final int center_personal_edit_qq_edit_view = 0x7f07004e;

		public static final int center_personal_edit_xb_text = 0x7f070044;

		public static final int center_personal_lv = 0x7f07013e;

		public static final int center_personal_my_shalong = 0x7f0700d5;

		public static final int center_personal_my_sort = 0x7f0700d3;

		public static final int center_personal_my_vote = 0x7f0700d4;

		public static final int center_personal_mygold = 0x7f0700d9;

		public static final int center_personal_praise_num = 0x7f07014e;

		public static final int center_personal_praise_tip = 0x7f07014d;

		public static final int center_personal_service = 0x7f0700d8;

		public static final int center_personal_setting = 0x7f0700da;

		public static final int center_personal_star_tip = 0x7f07013f;

		public static final int center_personal_star_view = 0x7f070140;

		public static final int center_personal_study = 0x7f0700d0;

		public static final int center_personal_test = 0x7f0700d1;

		public static final int check_in_button = 0x7f0700cf;

		public static final int check_in_txt = 0x7f0700ce;

		public static final int check_layout = 0x7f07018e;

		public static final int check_line = 0x7f07018d;

		public static final int check_status_button = 0x7f0700cd;

		public static final int child_position = 0x7f070015;

		public static final int circleFriendListView = 0x7f0701fc;

		public static final int circle_delimgbtn = 0x7f0701d9;

		public static final int circle_media_play = 0x7f0701eb;

		public static final int circle_showimagedesc_right_btn1 = 0x7f0701d8;

		public static final int circle_title_bg = 0x7f0701fd;

		public static final int class_date = 0x7f07001f;

		public static final int class_exp = 0x7f070020;

		public static final int class_name = 0x7f070138;

		public static final int class_num = 0x7f07001d;

		public static final int class_person = 0x7f07001e;

		public static final int class_room_ad_item_exp = 0x7f070075;

		public static final int class_room_ad_item_img = 0x7f070072;

		public static final int class_room_ad_item_num = 0x7f070077;

		public static final int class_room_ad_item_person = 0x7f070078;

		public static final int class_room_ad_item_play = 0x7f070073;

		public static final int class_room_ad_item_time = 0x7f070079;

		public static final int class_room_ad_item_title = 0x7f070074;

		public static final int class_room_ad_item_xz = 0x7f070076;

		public static final int class_room_icon = 0x7f0701ea;

		public static final int class_room_list_button = 0x7f07008d;

		public static final int class_room_list_txt = 0x7f07008e;

		public static final int class_room_title = 0x7f0701ec;

		public static final int class_roomtype = 0x7f0701e9;

		public static final int class_xz = 0x7f070021;

		public static final int clearChatRecords = 0x7f070227;

		public static final int comment_connect_stateTv = 0x7f070034;

		public static final int comment_constatebg = 0x7f070032;

		public static final int companyText = 0x7f070141;

		public static final int company_department = 0x7f070193;

		public static final int company_full_name = 0x7f070192;

		public static final int company_name = 0x7f070191;

		public static final int company_position = 0x7f070194;

		public static final int constatebg = 0x7f070093;

		public static final int contact_list_item_name = 0x7f07009a;

		public static final int contact_list_item_state = 0x7f07009b;

		public static final int contentbg = 0x7f0701fa;

		public static final int countdown = 0x7f07009d;

		public static final int course_score = 0x7f0700a5;

		public static final int course_score_result_tip = 0x7f0700a7;

		public static final int course_score_text = 0x7f0700a6;

		public static final int course_test_submit_view = 0x7f0700a4;

		public static final int course_test_test_view = 0x7f07009f;

		public static final int course_test_top_submit = 0x7f07009e;

		public static final int course_tip = 0x7f0700a0;

		public static final int cpntact_list_item_state = 0x7f0701b1;

		public static final int datetime = 0x7f07005d;

		public static final int definitionBtn = 0x7f07011d;

		public static final int delIcon = 0x7f07021f;

		public static final int del_imageicon = 0x7f0701e2;

		public static final int delfriendbtn = 0x7f07014f;

		public static final int departmentText = 0x7f070142;

		public static final int dialog_button = 0x7f070070;

		public static final int dialog_button_cancel = 0x7f0700c3;

		public static final int dialog_close = 0x7f07006e;

		public static final int dialog_content_camera = 0x7f0700b8;

		public static final int dialog_content_photo = 0x7f0700b9;

		public static final int dialog_content_text = 0x7f07006f;

		public static final int diaolog_title = 0x7f07006d;

		public static final int disabled = 0x7f070002;

		public static final int dot_1 = 0x7f0701c9;

		public static final int dot_2 = 0x7f0701ca;

		public static final int downloadListPage = 0x7f0700c4;

		public static final int edSearchKey = 0x7f070206;

		public static final int edit = 0x7f0701b5;

		public static final int edit_password = 0x7f07019a;

		public static final int edittext_layout = 0x7f0701c1;

		public static final int erro_tip = 0x7f0700b1;

		public static final int erro_tip_is_error = 0x7f0700b2;

		public static final int erro_tip_is_error_text = 0x7f0700b3;

		public static final int error_close = 0x7f0700c6;

		public static final int error_text = 0x7f0700c5;

		public static final int et_sendmessage = 0x7f0701c2;

		public static final int exFriendListView = 0x7f07020a;

		public static final int exitbtn = 0x7f070151;

		public static final int faceViewLayout = 0x7f0701c7;

		public static final int faceViewPager = 0x7f0701c8;

		public static final int fileName = 0x7f070149;

		public static final int fill = 0x7f070001;

		public static final int fl_inner = 0x7f070177;

		public static final int flip = 0x7f07000a;

		public static final int foot_layout = 0x7f070103;

		public static final int foot_text = 0x7f070102;

		public static final int forbitDisturbSwitch = 0x7f070226;

		public static final int forget = 0x7f0700eb;

		public static final int framelayout = 0x7f0700de;

		public static final int fresh = 0x7f07017c;

		public static final int friendLayout = 0x7f0701b0;

		public static final int friendListView = 0x7f0701b8;

		public static final int friendListViews = 0x7f070208;

		public static final int friendStatus = 0x7f0701b2;

		public static final int friend_refresh_view = 0x7f070209;

		public static final int fullWebView = 0x7f0700fd;

		public static final int get_activotion_code = 0x7f070199;

		public static final int goupNameLine = 0x7f070225;

		public static final int gridview = 0x7f07003c;

		public static final int groupName = 0x7f070224;

		public static final int groupNameLayout = 0x7f070223;

		public static final int groupTitle = 0x7f0701ae;

		public static final int group_indicator = 0x7f070097;

		public static final int group_item_layout = 0x7f070096;

		public static final int group_name = 0x7f070098;

		public static final int group_position = 0x7f070014;

		public static final int head_content = 0x7f07007b;

		public static final int head_img = 0x7f07003e;

		public static final int head_layout = 0x7f070104;

		public static final int head_view = 0x7f070182;

		public static final int headview_layout = 0x7f070071;

		public static final int horizontal_scroll = 0x7f070086;

		public static final int icon = 0x7f07005e;

		public static final int id_content = 0x7f07010c;

		public static final int imSearchIcon = 0x7f070207;

		public static final int image = 0x7f0701b6;

		public static final int imageLayout = 0x7f070065;

		public static final int imageView = 0x7f070148;

		public static final int imageView1 = 0x7f070033;

		public static final int img = 0x7f0700c8;

		public static final int imgRichpushBtnBack = 0x7f0700fa;

		public static final int imgView = 0x7f0700fb;

		public static final int indicator = 0x7f0700c7;

		public static final int inputArea = 0x7f07000d;

		public static final int is_child_item = 0x7f070013;

		public static final int item_bg = 0x7f070089;

		public static final int item_button = 0x7f070171;

		public static final int item_check = 0x7f0701a7;

		public static final int item_check_img = 0x7f0701a9;

		public static final int item_content = 0x7f0700af;

		public static final int item_del = 0x7f0701ab;

		public static final int item_exp = 0x7f07008c;

		public static final int item_finish = 0x7f07017e;

		public static final int item_free_1 = 0x7f07015c;

		public static final int item_free_2 = 0x7f07015f;

		public static final int item_free_3 = 0x7f070162;

		public static final int item_head = 0x7f0700aa;

		public static final int item_img = 0x7f07008a;

		public static final int item_layout = 0x7f07007d;

		public static final int item_month_1 = 0x7f07015b;

		public static final int item_month_2 = 0x7f07015e;

		public static final int item_month_3 = 0x7f070161;

		public static final int item_name = 0x7f0700ab;

		public static final int item_operation = 0x7f070170;

		public static final int item_person_count = 0x7f07013c;

		public static final int item_ph = 0x7f07017d;

		public static final int item_pm = 0x7f070180;

		public static final int item_progress = 0x7f0701aa;

		public static final int item_project_title = 0x7f07017f;

		public static final int item_score = 0x7f070134;

		public static final int item_size = 0x7f0701a8;

		public static final int item_status = 0x7f070132;

		public static final int item_study = 0x7f07016f;

		public static final int item_study_class = 0x7f07008b;

		public static final int item_testdate = 0x7f070133;

		public static final int item_testnum = 0x7f070130;

		public static final int item_text = 0x7f0700b5;

		public static final int item_time = 0x7f0700ac;

		public static final int item_title = 0x7f070022;

		public static final int item_txt = 0x7f07007e;

		public static final int item_type = 0x7f070131;

		public static final int item_zan = 0x7f0700ad;

		public static final int item_zan_num = 0x7f0700ae;

		public static final int ivBack = 0x7f07013d;

		public static final int ivSearchIcon = 0x7f070215;

		public static final int iv_arrow = 0x7f070173;

		public static final int iv_emoticons_checked = 0x7f0701c4;

		public static final int iv_emoticons_normal = 0x7f0701c3;

		public static final int iv_expression = 0x7f070216;

		public static final int iv_loading = 0x7f07020b;

		public static final int iv_sendPicture = 0x7f070066;

		public static final int keyboardView = 0x7f0701f9;

		public static final int layout_content = 0x7f070094;

		public static final int line_1 = 0x7f07003f;

		public static final int line_2 = 0x7f070043;

		public static final int line_3 = 0x7f07004c;

		public static final int line_4 = 0x7f070050;

		public static final int line_5 = 0x7f070056;

		public static final int linearLayout1 = 0x7f0701ef;

		public static final int list = 0x7f070023;

		public static final int ll_constact_serach = 0x7f070205;

		public static final int loadFull = 0x7f0700ff;

		public static final int load_more_pb = 0x7f07010a;

		public static final int load_more_tv = 0x7f07010b;

		public static final int loading = 0x7f0700fe;

		public static final int loadingView = 0x7f070095;

		public static final int loading_icon = 0x7f070108;

		public static final int loading_process_dialog_progressBar = 0x7f07019b;

		public static final int loadmore_layout = 0x7f070107;

		public static final int loadmore_tv = 0x7f070109;

		public static final int log_out = 0x7f07005a;

		public static final int login3p = 0x7f070024;

		public static final int mail = 0x7f070189;

		public static final int mailText = 0x7f070146;

		public static final int mail_num = 0x7f070059;

		public static final int mail_pwd = 0x7f07018c;

		public static final int mainMenu = 0x7f07010d;

		public static final int main_bottombg = 0x7f070112;

		public static final int main_pull_refresh_view = 0x7f07007a;

		public static final int manualOnly = 0x7f070006;

		public static final int media_bg = 0x7f070080;

		public static final int media_play = 0x7f070081;

		public static final int menuFind = 0x7f07010f;

		public static final int menuFriend = 0x7f070110;

		public static final int menuList = 0x7f070200;

		public static final int menuMine = 0x7f070111;

		public static final int menuName = 0x7f07020d;

		public static final int menuNews = 0x7f07010e;

		public static final int menull = 0x7f070113;

		public static final int message = 0x7f0700bc;

		public static final int mic_image = 0x7f0701bb;

		public static final int mobileText = 0x7f070144;

		public static final int mobile_auth_code_btTv = 0x7f070055;

		public static final int mobile_num = 0x7f070052;

		public static final int more = 0x7f070101;

		public static final int more_class = 0x7f07013a;

		public static final int msgLayout = 0x7f070069;

		public static final int my_cert_item_bg = 0x7f070129;

		public static final int my_cert_item_button = 0x7f07012b;

		public static final int my_cert_item_jp = 0x7f07012c;

		public static final int my_cert_item_title = 0x7f07012a;

		public static final int my_cert_item_xz = 0x7f07012d;

		public static final int my_cert_tip = 0x7f07003b;

		public static final int my_service_tip = 0x7f07005b;

		public static final int near_bottom_view = 0x7f0700e2;

		public static final int near_classfy_bg = 0x7f070137;

		public static final int near_gridview_item_star = 0x7f07013b;

		public static final int near_rightbt = 0x7f070139;

		public static final int near_scroll = 0x7f0700dd;

		public static final int near_viewflow = 0x7f0700df;

		public static final int near_viewflowindic = 0x7f0700e0;

		public static final int newAddRequestTips = 0x7f07021b;

		public static final int newMsgTips = 0x7f070203;

		public static final int newTips = 0x7f0700dc;

		public static final int new_center_exit_out = 0x7f070147;

		public static final int next_playerbg = 0x7f070116;

		public static final int nextbtn = 0x7f070117;

		public static final int nickname = 0x7f07021e;

		public static final int noClassroomdataimg = 0x7f07007c;

		public static final int noData = 0x7f070100;

		public static final int none = 0x7f070016;

		public static final int online_count = 0x7f070099;

		public static final int outline_collapse = 0x7f070153;

		public static final int outline_pageindex = 0x7f070154;

		public static final int outline_space = 0x7f070152;

		public static final int outline_title = 0x7f070155;

		public static final int pageIndex = 0x7f070219;

		public static final int pageTitleBarLayout = 0x7f070211;

		public static final int pager = 0x7f070085;

		public static final int pager_next = 0x7f0700a2;

		public static final int pager_previous = 0x7f0700a1;

		public static final int pager_submit = 0x7f0700a3;

		public static final int pass_cancel = 0x7f070159;

		public static final int pass_ok = 0x7f070158;

		public static final int pass_req = 0x7f070157;

		public static final int pass_text = 0x7f070156;

		public static final int password = 0x7f0700e7;

		public static final int pay_agreement = 0x7f07016a;

		public static final int pay_agreement1 = 0x7f070169;

		public static final int pay_button = 0x7f07016b;

		public static final int pay_check = 0x7f070168;

		public static final int pay_gold = 0x7f070167;

		public static final int pay_item_1 = 0x7f07015a;

		public static final int pay_item_2 = 0x7f07015d;

		public static final int pay_item_3 = 0x7f070160;

		public static final int pb_refresh = 0x7f070174;

		public static final int pdfBookName = 0x7f070213;

		public static final int phone_1 = 0x7f0700b6;

		public static final int phone_2 = 0x7f0700b7;

		public static final int phone_num = 0x7f070197;

		public static final int playDuration = 0x7f070120;

		public static final int playScreenSizeBtn = 0x7f070124;

		public static final int playerBottomLayout = 0x7f07011e;

		public static final int playerSurfaceView = 0x7f070115;

		public static final int playerTopLayout = 0x7f070119;

		public static final int popLayoutId = 0x7f0700f6;

		public static final int popu_comment = 0x7f07006c;

		public static final int popu_praise = 0x7f07006b;

		public static final int positionText = 0x7f070143;

		public static final int proBarImg = 0x7f070068;

		public static final int proBarVoice = 0x7f070062;

		public static final int progress = 0x7f07014a;

		public static final int progressBar1 = 0x7f0701ac;

		public static final int progressRate = 0x7f07014b;

		public static final int progress_bar = 0x7f07009c;

		public static final int project_list_jp = 0x7f07016d;

		public static final int project_list_title = 0x7f07016c;

		public static final int project_list_xz = 0x7f07016e;

		public static final int ptlv = 0x7f070025;

		public static final int pullDownFromTop = 0x7f070007;

		public static final int pullFromEnd = 0x7f070004;

		public static final int pullFromStart = 0x7f070003;

		public static final int pullUpFromBottom = 0x7f070008;

		public static final int pull_icon = 0x7f070183;

		public static final int pull_to_load_image = 0x7f070181;

		public static final int pull_to_load_progress = 0x7f070039;

		public static final int pull_to_load_text = 0x7f07003a;

		public static final int pull_to_refresh_header = 0x7f070035;

		public static final int pull_to_refresh_image = 0x7f070178;

		public static final int pull_to_refresh_progress = 0x7f070179;

		public static final int pull_to_refresh_sub_text = 0x7f07017b;

		public static final int pull_to_refresh_text = 0x7f07017a;

		public static final int pull_to_refresh_updated_at = 0x7f070187;

		public static final int pwd_layout = 0x7f07018b;

		public static final int pwd_line = 0x7f07018a;

		public static final int qqText = 0x7f070145;

		public static final int qq_auth = 0x7f0700e3;

		public static final int qq_num = 0x7f07004d;

		public static final int question_title = 0x7f0700b0;

		public static final int radioGroup = 0x7f070045;

		public static final int radio_1 = 0x7f070163;

		public static final int radio_1_img = 0x7f070164;

		public static final int radio_2 = 0x7f070165;

		public static final int radio_2_img = 0x7f070166;

		public static final int radio_keep = 0x7f07004a;

		public static final int radio_keep_img = 0x7f07004b;

		public static final int radio_men = 0x7f070046;

		public static final int radio_men_img = 0x7f070047;

		public static final int radio_women = 0x7f070048;

		public static final int radio_women_img = 0x7f070049;

		public static final int recording_container = 0x7f0701b9;

		public static final int recording_hint = 0x7f0701bc;

		public static final int recording_time = 0x7f0701ba;

		public static final int refreshLayout = 0x7f070038;

		public static final int refresh_view = 0x7f0701fb;

		public static final int refreshing_icon = 0x7f070184;

		public static final int reg_scrollview = 0x7f070188;

		public static final int regist_content_view = 0x7f0700f2;

		public static final int regist_forget_button = 0x7f070196;

		public static final int regist_tip = 0x7f070195;

		public static final int register = 0x7f0700e9;

		public static final int register_button = 0x7f0700f5;

		public static final int register_check = 0x7f0700f3;

		public static final int register_line = 0x7f0700ea;

		public static final int register_mail_button = 0x7f0700ef;

		public static final int register_mail_button_text = 0x7f0700f0;

		public static final int register_mail_button_view = 0x7f0700f1;

		public static final int register_phone_button = 0x7f0700ec;

		public static final int register_phone_button_text = 0x7f0700ed;

		public static final int register_phone_button_view = 0x7f0700ee;

		public static final int register_phone_scroll = 0x7f070190;

		public static final int register_phone_user_checkbox = 0x7f07018f;

		public static final int relativeLayout1 = 0x7f070036;

		public static final int reportGroup = 0x7f070228;

		public static final int resendPic = 0x7f070067;

		public static final int resendVoice = 0x7f070063;

		public static final int rlRichpushTitleBar = 0x7f0700f9;

		public static final int rl_bottom = 0x7f0701bd;

		public static final int rl_description = 0x7f070172;

		public static final int rotate = 0x7f070009;

		public static final int scrollBar = 0x7f070210;

		public static final int scroll_layout = 0x7f070087;

		public static final int scrollview = 0x7f07000f;

		public static final int searchFriendListView = 0x7f070217;

		public static final int search_1 = 0x7f070029;

		public static final int search_2 = 0x7f07002c;

		public static final int search_3 = 0x7f07002a;

		public static final int search_4 = 0x7f07002b;

		public static final int search_5 = 0x7f07002d;

		public static final int search_6 = 0x7f07002e;

		public static final int search_7 = 0x7f07002f;

		public static final int search_button = 0x7f070027;

		public static final int search_cancel = 0x7f07019d;

		public static final int search_keywd = 0x7f070028;

		public static final int search_msg = 0x7f070026;

		public static final int seekbarLayout = 0x7f070121;

		public static final int selUser = 0x7f070204;

		public static final int selected_view = 0x7f07000e;

		public static final int sendMsgtofriend = 0x7f070150;

		public static final int send_msg_edit = 0x7f070090;

		public static final int sengmsgbtn = 0x7f0701ff;

		public static final int service_button = 0x7f07005c;

		public static final int setting_about = 0x7f0701a6;

		public static final int setting_alterpwd = 0x7f07019e;

		public static final int setting_alterpwd_txt = 0x7f07019f;

		public static final int setting_cert = 0x7f0700d2;

		public static final int setting_clear = 0x7f0701a1;

		public static final int setting_clear_txt = 0x7f0701a2;

		public static final int setting_download = 0x7f0700d7;

		public static final int setting_feedback = 0x7f0701a5;

		public static final int setting_push_button = 0x7f0701a0;

		public static final int setting_update = 0x7f0701a3;

		public static final int setting_update_txt = 0x7f0701a4;

		public static final int shar_qq = 0x7f0700c0;

		public static final int shar_wb = 0x7f0700c1;

		public static final int shar_wx = 0x7f0700c2;

		public static final int shar_ztt = 0x7f0700bf;

		public static final int ztt_share_dialog_close = 0x7f0700bb;

		public static final int ztt_share_dialog_ok = 0x7f0700be;

		public static final int ztt_share_msgedit = 0x7f0700bd;

		public static final int show_finish = 0x7f0700a9;

		public static final int show_more = 0x7f0701e6;

		public static final int show_moretv = 0x7f0701e8;

		public static final int show_test = 0x7f0700a8;

		public static final int skbProgress = 0x7f070123;

		public static final int state_iv = 0x7f070186;

		public static final int state_tv = 0x7f070185;

		public static final int stroke = 0x7f070000;

		public static final int submit = 0x7f0700e8;

		public static final int subtitleBtn = 0x7f07011c;

		public static final int subtitleText = 0x7f070127;

		public static final int tab_indicator = 0x7f070083;

		public static final int table_bar = 0x7f070135;

		public static final int talk_submit = 0x7f070091;

		public static final int talkbg = 0x7f07008f;

		public static final int testbtn = 0x7f07012f;

		public static final int testimg = 0x7f07012e;

		public static final int textView1 = 0x7f070118;

		public static final int textView2 = 0x7f07006a;

		public static final int textView5 = 0x7f0701d2;

		public static final int textView6 = 0x7f0701d3;

		public static final int tip_answer = 0x7f0700b4;

		public static final int title = 0x7f0700ba;

		public static final int title_tv = 0x7f0701fe;

		public static final int top = 0x7f07001a;

		public static final int top_bg = 0x7f0700ca;

		public static final int topbar_down = 0x7f070082;

		public static final int topbar_left = 0x7f07001b;

		public static final int topbar_right = 0x7f07003d;

		public static final int topbar_shar = 0x7f07007f;

		public static final int topbar_txt = 0x7f07001c;

		public static final int triangle = 0x7f070017;

		public static final int tvRichpushTitle = 0x7f0700fc;

		public static final int tvTitle = 0x7f0701ce;

		public static final int tvTitle2 = 0x7f07021a;

		public static final int tv_loading = 0x7f07020c;

		public static final int tv_time = 0x7f070176;

		public static final int tv_title = 0x7f070175;

		public static final int txt = 0x7f0700db;

		public static final int underline = 0x7f070018;

		public static final int underline_indicator = 0x7f070084;

		public static final int userIcon = 0x7f0701af;

		public static final int userIcons = 0x7f070222;

		public static final int userLayout = 0x7f070220;

		public static final int user_agreement = 0x7f0700f4;

		public static final int user_full_name = 0x7f0700cb;

		public static final int user_name = 0x7f0700e6;

		public static final int username = 0x7f07005f;

		public static final int videoDuration = 0x7f070122;

		public static final int videoIdText = 0x7f07011b;

		public static final int viewPager = 0x7f070218;

		public static final int view_content = 0x7f070092;

		public static final int view_txt = 0x7f07019c;

		public static final int viewflow = 0x7f070105;

		public static final int viewflowindic = 0x7f070106;

		public static final int voice = 0x7f070061;

		public static final int voiceLayout = 0x7f070060;

		public static final int volumeLayout = 0x7f070125;

		public static final int volumeSeekBar = 0x7f070126;

		public static final int webView1 = 0x7f070031;

		public static final int webview = 0x7f070088;

		public static final int weibo_auth = 0x7f0700e4;

		public static final int windowView = 0x7f070030;

		public static final int windowtitlebg = 0x7f0701cc;

		public static final int wvPopwin = 0x7f0700f7;

		public static final int wx_auth = 0x7f0700e5;

		public static final int ztt_HorizontalScrollView = 0x7f0700e1;

		public static final int ztt_Near_item_name = 0x7f07020f;

		public static final int ztt_Near_item_rtv = 0x7f07020e;

		public static final int ztt_cercle_photo_relativeLayout = 0x7f0701d6;

		public static final int ztt_cercle_photo_selectTv = 0x7f0701da;

		public static final int ztt_cercle_viewpager = 0x7f0701db;

		public static final int ztt_circle_comment_Bg = 0x7f0701f3;

		public static final int ztt_circle_comment_ContentLists = 0x7f0701f6;

		public static final int ztt_circle_comment_Praiselists = 0x7f0701f5;

		public static final int ztt_circle_image = 0x7f0701de;

		public static final int ztt_circle_image_ViewPager = 0x7f0701dc;

		public static final int ztt_circle_image_dots = 0x7f0701dd;

		public static final int ztt_circle_isselected = 0x7f0701df;

		public static final int ztt_circle_item_grida_image = 0x7f0701d5;

		public static final int ztt_circle_nearbyfeeds_del = 0x7f0701f0;

		public static final int ztt_circle_nearbyfeeds_item_etv_content = 0x7f0701e7;

		public static final int ztt_circle_nearbyfeeds_item_etv_name = 0x7f0701e5;

		public static final int ztt_circle_nearbyfeeds_item_htv_time = 0x7f0701f2;

		public static final int ztt_circle_nearbyfeeds_item_iv_avatar = 0x7f0701e4;

		public static final int ztt_circle_nearbyfeeds_item_iv_content = 0x7f0701ed;

		public static final int ztt_circle_nearbyfeeds_item_layout_avatar = 0x7f0701e3;

		public static final int ztt_circle_nearbyfeeds_item_layout_bottomcontent = 0x7f0701ee;

		public static final int ztt_circle_noScrollgridview = 0x7f0701d4;

		public static final int ztt_circle_photo_gridview = 0x7f0701f8;

		public static final int ztt_circle_praiseicon = 0x7f0701f4;

		public static final int ztt_circle_progressBar = 0x7f0701f7;

		public static final int ztt_circle_publish_htv_textcount = 0x7f0701d1;

		public static final int ztt_circle_publishfeed_eet_content = 0x7f0701d0;

		public static final int ztt_circle_zoom_image_view = 0x7f0701e0;

		public static final int ztt_circle_zoom_image_view_checkBox = 0x7f0701e1;

		public static final int ztt_list_child_position = 0x7f070011;

		public static final int ztt_list_group_position = 0x7f070010;

		public static final int ztt_voice_json_parse_id = 0x7f070012;
	}

	public static final class integer {
		public static final int default_circle_indicator_orientation = 0x7f0e0000;

		public static final int default_title_indicator_footer_indicator_style = 0x7f0e0001;

		public static final int default_title_indicator_line_position = 0x7f0e0002;

		public static final int default_underline_indicator_fade_delay = 0x7f0e0003;

		public static final int default_underline_indicator_fade_length = 0x7f0e0004;
	}

	public static final class layout {

		public static final int activity_bottom_view = 0x7f030000;

		public static final int activity_class_room_detail = 0x7f030001;

		public static final int activity_login = 0x7f030002;

		public static final int activity_pulltorefresh = 0x7f030003;

		public static final int activity_register = 0x7f030004;

		public static final int activity_search = 0x7f030005;

		public static final int activity_webview = 0x7f030006;

		public static final int app_connection_tipbg = 0x7f030007;

		public static final int automatic_load_more_footer = 0x7f030008;

		public static final int center_certificate_item = 0x7f030009;

		public static final int center_personal_certificate = 0x7f03000a;

		public static final int center_personal_edit = 0x7f03000b;

		public static final int center_personal_service = 0x7f03000c;

		public static final int chat_item_left = 0x7f03000d;

		public static final int chat_item_right = 0x7f03000e;

		public static final int circle_comment_popu = 0x7f03000f;

		public static final int circle_notice_dialog_view = 0x7f030010;

		public static final int class_room_adv_one_head = 0x7f030011;

		public static final int class_room_advertising = 0x7f030012;

		public static final int class_room_class_head = 0x7f030013;

		public static final int class_room_content_listview = 0x7f030014;

		public static final int class_room_content_nodata = 0x7f030015;

		public static final int class_room_detail_induction_item = 0x7f030016;

		public static final int class_room_detail_media = 0x7f030017;

		public static final int class_room_introduction = 0x7f030018;

		public static final int class_room_list_item = 0x7f030019;

		public static final int class_room_talk = 0x7f03001a;

		public static final int classroom_activity = 0x7f03001b;

		public static final int common_loading_view = 0x7f03001c;

		public static final int contact_buddy_list_group = 0x7f03001d;

		public static final int contact_list_item_for_buddy = 0x7f03001e;

		public static final int coures_test = 0x7f03001f;

		public static final int course_discuss_item = 0x7f030020;

		public static final int course_item_list_head_view = 0x7f030021;

		public static final int course_item_list_item = 0x7f030022;

		public static final int course_test_view_item = 0x7f030023;

		public static final int dialog_about_view = 0x7f030024;

		public static final int dialog_camera_dialog = 0x7f030025;

		public static final int dialog_down_load_list_item = 0x7f030026;

		public static final int dialog_down_load_view = 0x7f030027;

		public static final int dialog_feedback_view = 0x7f030028;

		public static final int dialog_forget_view = 0x7f030029;

		public static final int dialog_shar_edit_view = 0x7f03002a;

		public static final int dialog_shar_view = 0x7f03002b;

		public static final int dialog_update_content = 0x7f03002c;

		public static final int download_list = 0x7f03002d;

		public static final int error = 0x7f03002e;

		public static final int first_install = 0x7f03002f;

		public static final int first_install_item = 0x7f030030;

		public static final int forget_pwd = 0x7f030031;

		public static final int fragmengt_find = 0x7f030032;

		public static final int fragment_center_person = 0x7f030033;

		public static final int fragment_center_person_item = 0x7f030034;

		public static final int fragment_circle = 0x7f030035;

		public static final int fragment_classroom = 0x7f030036;

		public static final int fragment_near = 0x7f030037;

		public static final int fragment_ranking = 0x7f030038;

		public static final int fragment_ranking_page = 0x7f030039;

		public static final int include_login_bottom = 0x7f03003a;

		public static final int include_login_center = 0x7f03003b;

		public static final int include_login_topbar = 0x7f03003c;

		public static final int include_register_center = 0x7f03003d;

		public static final int include_register_center_1 = 0x7f03003e;

		public static final int include_register_top = 0x7f03003f;

		public static final int jpush_popwin_layout = 0x7f030040;

		public static final int jpush_webview_layout = 0x7f030041;

		public static final int listview_footer = 0x7f030042;

		public static final int listview_footview = 0x7f030043;

		public static final int listview_head = 0x7f030044;

		public static final int listview_headview = 0x7f030045;

		public static final int load_more = 0x7f030046;

		public static final int load_more_footer = 0x7f030047;

		public static final int main = 0x7f030048;

		public static final int main_bottom = 0x7f030049;

		public static final int main_menu_item = 0x7f03004a;

		public static final int media_play = 0x7f03004b;

		public static final int my_cert_item = 0x7f03004c;

		public static final int my_test = 0x7f03004d;

		public static final int my_test_item = 0x7f03004e;

		public static final int my_test_page = 0x7f03004f;

		public static final int my_test_viewpager = 0x7f030050;

		public static final int near_advertising = 0x7f030051;

		public static final int near_classfy_item = 0x7f030052;

		public static final int near_fragment_2 = 0x7f030053;

		public static final int near_gredview_item = 0x7f030054;

		public static final int near_list_headview = 0x7f030055;

		public static final int near_more_class = 0x7f030056;

		public static final int near_scroll_head = 0x7f030057;

		public static final int new_fragment_center_person = 0x7f030058;

		public static final int notice_dialog_view = 0x7f030059;

		public static final int notification_layout = 0x7f03005a;

		public static final int othersinfo_mation_desc = 0x7f03005b;

		public static final int outline_item = 0x7f03005c;

		public static final int password = 0x7f03005d;

		public static final int pay_ment = 0x7f03005e;

		public static final int project_list = 0x7f03005f;

		public static final int project_list_item = 0x7f030060;

		public static final int pull_to_refresh_header = 0x7f030061;

		public static final int pull_to_refresh_header_horizontal = 0x7f030062;

		public static final int pull_to_refresh_header_vertical = 0x7f030063;

		public static final int ranking_content_item = 0x7f030064;

		public static final int ranking_fragment_content_viewpager = 0x7f030065;

		public static final int ranking_fragment_nodata = 0x7f030066;

		public static final int ranking_item = 0x7f030067;

		public static final int ranking_item_head = 0x7f030068;

		public static final int refresh_footer = 0x7f030069;

		public static final int refresh_head = 0x7f03006a;

		public static final int refresh_header = 0x7f03006b;

		public static final int register_mail_view = 0x7f03006c;

		public static final int register_phone_view = 0x7f03006d;

		public static final int register_user_agreement = 0x7f03006e;

		public static final int remote_alert_view = 0x7f03006f;

		public static final int search_result = 0x7f030070;

		public static final int setting = 0x7f030071;

		public static final int setting_download_item = 0x7f030072;

		public static final int setting_my_download = 0x7f030073;

		public static final int sh_fragmengt_news = 0x7f030074;

		public static final int sh_loading_view = 0x7f030075;

		public static final int splash = 0x7f030076;

		public static final int url_test_dialog = 0x7f030077;

		public static final int ztt_add_friend_child_item_layout = 0x7f030078;

		public static final int ztt_alert_dialog = 0x7f030079;

		public static final int ztt_chat_layout = 0x7f03007a;

		public static final int ztt_circle_activity_push = 0x7f03007b;

		public static final int ztt_circle_gridview_itemicon = 0x7f03007c;

		public static final int ztt_circle_image_desc = 0x7f03007d;

		public static final int ztt_circle_image_show_layout = 0x7f03007e;

		public static final int ztt_circle_item_image_gridview = 0x7f03007f;

		public static final int ztt_circle_item_pager_image = 0x7f030080;

		public static final int ztt_circle_item_published_grida = 0x7f030081;

		public static final int ztt_circle_listitem_nearbyfeeds = 0x7f030082;

		public static final int ztt_circle_pager_imageflipper = 0x7f030083;

		public static final int ztt_circle_photoimage_gridview = 0x7f030084;

		public static final int ztt_circus_activity = 0x7f030085;

		public static final int ztt_circus_layout = 0x7f030086;

		public static final int ztt_dialog_list_menu_layout = 0x7f030087;

		public static final int ztt_dialog_modify_group_name_layout = 0x7f030088;

		public static final int ztt_dialog_show_msg_layout = 0x7f030089;

		public static final int ztt_expression_gridview = 0x7f03008a;

		public static final int ztt_friend_child_item_layout = 0x7f03008b;

		public static final int ztt_friend_group_view = 0x7f03008c;

		public static final int ztt_friend_head_view = 0x7f03008d;

		public static final int ztt_friend_layout = 0x7f03008e;

		public static final int ztt_img_layout = 0x7f03008f;

		public static final int ztt_invite_friend_child_item_layout = 0x7f030090;

		public static final int ztt_invite_friend_layout = 0x7f030091;

		public static final int ztt_loading_view = 0x7f030092;

		public static final int ztt_menu_item_layout = 0x7f030093;

		public static final int ztt_neartab_item_large = 0x7f030094;

		public static final int ztt_pdf_layout = 0x7f030095;

		public static final int ztt_personal_friend_layout = 0x7f030096;

		public static final int ztt_row_expression = 0x7f030097;

		public static final int ztt_search_friend_layout = 0x7f030098;

		public static final int ztt_search_input_box_layout = 0x7f030099;

		public static final int ztt_show_image_layout = 0x7f03009a;

		public static final int ztt_title_bar_layout = 0x7f03009b;

		public static final int ztt_user_detail_info_layout = 0x7f03009c;

		public static final int ztt_user_icon_item_layout = 0x7f03009d;

		public static final int ztt_user_info_layout = 0x7f03009e;
	}

	public static final class menu {
		public static final int actions = 0x7f0f0000;
	}

	public static final class raw {
		public static final int beep = 0x7f060000;
		public static final int office = 0x7f060001;
	}

	public static final class string {

		public static final int activity_search_result_title = 0x7f0c016b;

		public static final int activity_search_title = 0x7f0c016a;

		public static final int alter_pwd = 0x7f0c0227;

		public static final int app_name = 0x7f0c032c;

		public static final int cache_moving_progress = 0x7f0c023a;

		public static final int cache_moving_text = 0x7f0c0239;

		public static final int center_personal_edit_keep = 0x7f0c0133;

		public static final int center_personal_edit_man = 0x7f0c0132;

		public static final int center_personal_edit_woman = 0x7f0c0134;

		public static final int center_personal_head = 0x7f0c012e;

		public static final int center_personal_logout = 0x7f0c0131;

		public static final int center_personal_lv_tip = 0x7f0c0185;

		public static final int center_personal_my_cert = 0x7f0c01ba;

		public static final int center_personal_my_circle = 0x7f0c018c;

		public static final int center_personal_my_gold = 0x7f0c0191;

		public static final int center_personal_my_service = 0x7f0c0190;

		public static final int center_personal_my_shalong = 0x7f0c018b;

		public static final int center_personal_my_study = 0x7f0c0188;

		public static final int center_personal_my_test = 0x7f0c0189;

		public static final int center_personal_my_vote = 0x7f0c018a;

		public static final int center_personal_name = 0x7f0c012f;

		public static final int center_personal_praisenum_tip = 0x7f0c0187;

		public static final int center_personal_star_tip = 0x7f0c0186;

		public static final int center_personal_status_txt = 0x7f0c0184;

		public static final int center_personal_xb = 0x7f0c0130;

		public static final int class_detail_class_date = 0x7f0c01d6;

		public static final int class_detail_class_exp = 0x7f0c01d7;

		public static final int class_detail_class_num = 0x7f0c01d4;

		public static final int class_detail_class_person = 0x7f0c01d5;

		public static final int class_detail_class_xz = 0x7f0c01d8;

		public static final int class_media_no_class = 0x7f0c0165;

		public static final int class_room_ad_item_xz = 0x7f0c01b9;

		public static final int class_room_adv_num = 0x7f0c01c5;

		public static final int class_room_adv_person = 0x7f0c01c4;

		public static final int class_room_adv_title = 0x7f0c01c6;

		public static final int class_room_detail_media_shr = 0x7f0c0148;

		public static final int class_room_detail_name = 0x7f0c0128;

		public static final int class_room_detail_title = 0x7f0c0127;

		public static final int class_room_item_exp = 0x7f0c0159;

		public static final int class_room_item_has_exam = 0x7f0c015f;

		public static final int class_room_item_has_rex = 0x7f0c0161;

		public static final int class_room_item_has_study = 0x7f0c0160;

		public static final int class_room_item_has_wtg = 0x7f0c0163;

		public static final int class_room_item_has_ytg = 0x7f0c0162;

		public static final int class_room_item_has_ywc = 0x7f0c0164;

		public static final int class_room_talk_edit_hint = 0x7f0c0166;

		public static final int class_room_talk_send = 0x7f0c0167;

		public static final int class_room_title = 0x7f0c0126;

		public static final int confirmclose_msg = 0x7f0c0229;

		public static final int confirmclose_title = 0x7f0c0228;

		public static final int connection_error = 0x7f0c0212;

		public static final int course_countdown_stop = 0x7f0c0183;

		public static final int course_test_beigin = 0x7f0c0175;

		public static final int course_test_djs = 0x7f0c0177;

		public static final int course_test_error = 0x7f0c0172;

		public static final int course_test_error_tip = 0x7f0c0174;

		public static final int course_test_finish = 0x7f0c017e;

		public static final int course_test_next = 0x7f0c0170;

		public static final int course_test_no_answar = 0x7f0c0176;

		public static final int course_test_pass_no = 0x7f0c0182;

		public static final int course_test_pass_yes = 0x7f0c0181;

		public static final int course_test_previous = 0x7f0c016f;

		public static final int course_test_score = 0x7f0c0180;

		public static final int course_test_show = 0x7f0c017f;

		public static final int course_test_submit = 0x7f0c0171;

		public static final int course_test_tips = 0x7f0c0178;

		public static final int course_test_true = 0x7f0c0173;

		public static final int course_test_up_lv = 0x7f0c017b;

		public static final int course_test_up_star = 0x7f0c017c;

		public static final int course_test_up_star_and_lv = 0x7f0c017d;

		public static final int definition = 0x7f0c01c8;

		public static final int dialog_button_login = 0x7f0c015e;

		public static final int dialog_camera_pz = 0x7f0c018e;

		public static final int dialog_camera_title = 0x7f0c018d;

		public static final int dialog_camera_xc = 0x7f0c018f;

		public static final int dialog_cancel = 0x7f0c017a;

		public static final int dialog_content_edit_login = 0x7f0c015c;

		public static final int dialog_content_login = 0x7f0c015b;

		public static final int dialog_content_ranking_login = 0x7f0c015d;

		public static final int dialog_download_title = 0x7f0c01cc;

		public static final int dialog_ok = 0x7f0c0179;

		public static final int dialog_title_notic = 0x7f0c015a;

		public static final int dialog_update_m_tip = 0x7f0c0192;

		public static final int dialog_update_ok = 0x7f0c0193;

		public static final int download_no_finish = 0x7f0c01cf;

		public static final int download_pdf_no_finish = 0x7f0c01d0;

		public static final int errcode_cancel = 0x7f0c01b0;

		public static final int errcode_deny = 0x7f0c01b1;

		public static final int errcode_success = 0x7f0c01af;

		public static final int errcode_unknown = 0x7f0c01b2;

		public static final int error_close = 0x7f0c0001;

		public static final int error_dlg_title = 0x7f0c022a;

		public static final int error_page_out_of_rande = 0x7f0c0236;

		public static final int http_error = 0x7f0c0146;

		public static final int list_align_auto = 0x7f0c02ac;

		public static final int list_align_by_height = 0x7f0c02ab;

		public static final int list_align_by_width = 0x7f0c02aa;

		public static final int list_animation_curler_dynamic = 0x7f0c02b1;

		public static final int list_animation_curler_simple = 0x7f0c02b0;

		public static final int list_animation_fader = 0x7f0c02b3;

		public static final int list_animation_none = 0x7f0c02af;

		public static final int list_animation_slider = 0x7f0c02b2;

		public static final int list_animation_slider2 = 0x7f0c02b5;

		public static final int list_animation_squeezer = 0x7f0c02b4;

		public static final int list_bitmapsize_1024 = 0x7f0c0287;

		public static final int list_bitmapsize_128 = 0x7f0c0284;

		public static final int list_bitmapsize_256 = 0x7f0c0285;

		public static final int list_bitmapsize_512 = 0x7f0c0286;

		public static final int list_bitmapsize_64 = 0x7f0c0283;

		public static final int list_bookbackuptype_all = 0x7f0c024f;

		public static final int list_bookbackuptype_none = 0x7f0c024d;

		public static final int list_bookbackuptype_recent = 0x7f0c024e;

		public static final int list_djvu_rendering_mode_0 = 0x7f0c02d2;

		public static final int list_djvu_rendering_mode_1 = 0x7f0c02d3;

		public static final int list_djvu_rendering_mode_2 = 0x7f0c02d4;

		public static final int list_djvu_rendering_mode_3 = 0x7f0c02d5;

		public static final int list_djvu_rendering_mode_4 = 0x7f0c02d6;

		public static final int list_djvu_rendering_mode_5 = 0x7f0c02d7;

		public static final int list_fb2_xmlparser_duckbill = 0x7f0c02f2;

		public static final int list_fb2_xmlparser_standard = 0x7f0c02f0;

		public static final int list_fb2_xmlparser_vtd_ex = 0x7f0c02f1;

		public static final int list_fontsize_huge = 0x7f0c02fb;

		public static final int list_fontsize_large = 0x7f0c02fa;

		public static final int list_fontsize_normal = 0x7f0c02f9;

		public static final int list_fontsize_small = 0x7f0c02f8;

		public static final int list_fontsize_tiny = 0x7f0c02f7;

		public static final int list_lang_de = 0x7f0c0307;

		public static final int list_lang_default = 0x7f0c0305;

		public static final int list_lang_en = 0x7f0c0306;

		public static final int list_lang_es = 0x7f0c0308;

		public static final int list_lang_fr = 0x7f0c0309;

		public static final int list_lang_it = 0x7f0c030a;

		public static final int list_lang_iw = 0x7f0c030f;

		public static final int list_lang_nl = 0x7f0c030b;

		public static final int list_lang_ru = 0x7f0c030c;

		public static final int list_lang_uk = 0x7f0c030d;

		public static final int list_lang_zh = 0x7f0c030e;

		public static final int list_rotation_auto = 0x7f0c0293;

		public static final int list_rotation_behind = 0x7f0c0292;

		public static final int list_rotation_land = 0x7f0c028f;

		public static final int list_rotation_nosensor = 0x7f0c0294;

		public static final int list_rotation_port = 0x7f0c0290;

		public static final int list_rotation_unspecified = 0x7f0c028e;

		public static final int list_rotation_user = 0x7f0c0291;

		public static final int list_thread_priority_higher = 0x7f0c027d;

		public static final int list_thread_priority_highest = 0x7f0c027e;

		public static final int list_thread_priority_lower = 0x7f0c027b;

		public static final int list_thread_priority_lowest = 0x7f0c027a;

		public static final int list_thread_priority_normal = 0x7f0c027c;

		public static final int list_toastposition_bottom = 0x7f0c0328;

		public static final int list_toastposition_invisible = 0x7f0c0324;

		public static final int list_toastposition_leftbottom = 0x7f0c0327;

		public static final int list_toastposition_lefttop = 0x7f0c0325;

		public static final int list_toastposition_righbottom = 0x7f0c0329;

		public static final int list_toastposition_righttop = 0x7f0c0326;

		public static final int list_viewmode_horizontal_scroll = 0x7f0c02a4;

		public static final int list_viewmode_single_page = 0x7f0c02a5;

		public static final int list_viewmode_vertical_scroll = 0x7f0c02a3;

		public static final int loading = 0x7f0c0156;

		public static final int loadmore = 0x7f0c0155;

		public static final int login_error_wb = 0x7f0c0136;

		public static final int login_forget_dialog_hint = 0x7f0c0197;

		public static final int login_forget_dialog_title = 0x7f0c0147;

		public static final int login_forget_pwd = 0x7f0c00fc;

		public static final int login_froget_by_mail_success = 0x7f0c019a;

		public static final int login_input_user_name = 0x7f0c012b;

		public static final int login_no_wx = 0x7f0c0135;

		public static final int login_notic = 0x7f0c01c3;

		public static final int login_orther_user = 0x7f0c00fd;

		public static final int login_quick_regist = 0x7f0c00fb;

		public static final int login_top_name = 0x7f0c00f9;

		public static final int login_user_password_input = 0x7f0c00fa;

		public static final int login_user_qq = 0x7f0c00fe;

		public static final int login_user_wb = 0x7f0c00ff;

		public static final int login_user_wx = 0x7f0c0100;

		public static final int mainmenu_close = 0x7f0c0233;

		public static final int manual_cropping_all = 0x7f0c023f;

		public static final int manual_cropping_back = 0x7f0c0242;

		public static final int manual_cropping_current = 0x7f0c023c;

		public static final int manual_cropping_even = 0x7f0c023d;

		public static final int manual_cropping_even_symm = 0x7f0c023e;

		public static final int manual_cropping_remove_all = 0x7f0c0241;

		public static final int manual_cropping_remove_current = 0x7f0c0240;

		public static final int manual_cropping_title = 0x7f0c023b;

		public static final int media_error = 0x7f0c01cb;

		public static final int more = 0x7f0c0158;

		public static final int msg_bad_intent = 0x7f0c022b;

		public static final int msg_getting_page_size = 0x7f0c0238;

		public static final int msg_loading = 0x7f0c0237;

		public static final int msg_loading_book = 0x7f0c0234;

		public static final int msg_no_intent_data = 0x7f0c022c;

		public static final int msg_no_text_found = 0x7f0c0232;

		public static final int msg_password_required = 0x7f0c022f;

		public static final int msg_search_text_on_page = 0x7f0c0231;

		public static final int msg_unexpected_error = 0x7f0c0230;

		public static final int msg_unknown_intent_data_type = 0x7f0c022d;

		public static final int msg_wrong_password = 0x7f0c022e;

		public static final int my_cert_item_button = 0x7f0c01b6;

		public static final int my_cert_item_exp = 0x7f0c01b7;

		public static final int my_cert_item_tip = 0x7f0c01bd;

		public static final int my_cert_item_xz = 0x7f0c01b8;

		public static final int my_cert_tip = 0x7f0c01bb;

		public static final int my_cert_toast = 0x7f0c01bc;

		public static final int near_gridview_button_text = 0x7f0c012a;

		public static final int near_gridview_personal_count = 0x7f0c0149;

		public static final int near_title = 0x7f0c0129;

		public static final int no_data = 0x7f0c0157;

		public static final int outline_title = 0x7f0c0235;

		public static final int password_cancel = 0x7f0c0004;

		public static final int password_ok = 0x7f0c0003;

		public static final int password_text = 0x7f0c0002;

		public static final int pay_agreement = 0x7f0c0336;

		public static final int pay_agreement_1 = 0x7f0c01a6;

		public static final int pay_agreement_2 = 0x7f0c0335;

		public static final int pay_button_text = 0x7f0c01a7;

		public static final int pay_gold = 0x7f0c01a5;

		public static final int pay_gold_detail = 0x7f0c01a8;

		public static final int pay_gold_error = 0x7f0c01ae;

		public static final int pay_item_hot = 0x7f0c01a3;

		public static final int pay_item_month = 0x7f0c01a1;

		public static final int pay_item_zs = 0x7f0c01a2;

		public static final int pay_ment_faild = 0x7f0c01ab;

		public static final int pay_ment_success = 0x7f0c01aa;

		public static final int pay_ment_true = 0x7f0c01ac;

		public static final int pay_month_notice = 0x7f0c01a9;

		public static final int pay_times = 0x7f0c019f;

		public static final int pay_title = 0x7f0c01a0;

		public static final int pay_type = 0x7f0c01a4;

		public static final int payt_not_pay = 0x7f0c01ad;

		public static final int personal_edit_mail = 0x7f0c0139;

		public static final int personal_edit_mobile = 0x7f0c0138;

		public static final int personal_edit_qq = 0x7f0c0137;

		public static final int pref_align_auto = 0x7f0c0090;

		public static final int pref_align_by_height = 0x7f0c008f;

		public static final int pref_align_by_width = 0x7f0c008e;

		public static final int pref_align_id = 0x7f0c008d;

		public static final int pref_align_summary = 0x7f0c02a9;

		public static final int pref_align_title = 0x7f0c02a8;

		public static final int pref_animate_scrolling_defvalue = 0x7f0c00a0;

		public static final int pref_animate_scrolling_id = 0x7f0c009f;

		public static final int pref_animate_scrolling_summary = 0x7f0c02cb;

		public static final int pref_animate_scrolling_title = 0x7f0c02ca;

		public static final int pref_animation_type_curler_dynamic = 0x7f0c0094;

		public static final int pref_animation_type_curler_simple = 0x7f0c0093;

		public static final int pref_animation_type_fader = 0x7f0c0096;

		public static final int pref_animation_type_id = 0x7f0c0091;

		public static final int pref_animation_type_none = 0x7f0c0092;

		public static final int pref_animation_type_slider = 0x7f0c0095;

		public static final int pref_animation_type_slider2 = 0x7f0c0098;

		public static final int pref_animation_type_squeezer = 0x7f0c0097;

		public static final int pref_animationtype_summary = 0x7f0c02ae;

		public static final int pref_animationtype_title = 0x7f0c02ad;

		public static final int pref_autolevels_defvalue = 0x7f0c0082;

		public static final int pref_autolevels_id = 0x7f0c0081;

		public static final int pref_autolevels_summary = 0x7f0c02c3;

		public static final int pref_autolevels_title = 0x7f0c02c2;

		public static final int pref_backup_category = 0x7f0c0243;

		public static final int pref_backup_category_summary = 0x7f0c0244;

		public static final int pref_backuponbookclose_defvalue = 0x7f0c0008;

		public static final int pref_backuponbookclose_id = 0x7f0c0007;

		public static final int pref_backuponbookclose_summary = 0x7f0c0248;

		public static final int pref_backuponbookclose_title = 0x7f0c0247;

		public static final int pref_backuponexit_defvalue = 0x7f0c0006;

		public static final int pref_backuponexit_id = 0x7f0c0005;

		public static final int pref_backuponexit_summary = 0x7f0c0246;

		public static final int pref_backuponexit_title = 0x7f0c0245;

		public static final int pref_bitmapsize_1024 = 0x7f0c0057;

		public static final int pref_bitmapsize_128 = 0x7f0c0054;

		public static final int pref_bitmapsize_256 = 0x7f0c0055;

		public static final int pref_bitmapsize_512 = 0x7f0c0056;

		public static final int pref_bitmapsize_64 = 0x7f0c0053;

		public static final int pref_bitmapsize_id = 0x7f0c0052;

		public static final int pref_bitmapsize_summary = 0x7f0c0282;

		public static final int pref_bitmapsize_title = 0x7f0c0281;

		public static final int pref_book_align_id = 0x7f0c0022;

		public static final int pref_book_animation_type_id = 0x7f0c0023;

		public static final int pref_book_autolevels_id = 0x7f0c001c;

		public static final int pref_book_category = 0x7f0c0297;

		public static final int pref_book_category_summary = 0x7f0c0298;

		public static final int pref_book_contrast_id = 0x7f0c0019;

		public static final int pref_book_croppages_id = 0x7f0c001f;

		public static final int pref_book_exposure_id = 0x7f0c001b;

		public static final int pref_book_firstpageoffset_defvalue = 0x7f0c0014;

		public static final int pref_book_firstpageoffset_id = 0x7f0c0013;

		public static final int pref_book_firstpageoffset_maxvalue = 0x7f0c0016;

		public static final int pref_book_firstpageoffset_minvalue = 0x7f0c0015;

		public static final int pref_book_gamma_id = 0x7f0c001a;

		public static final int pref_book_id = 0x7f0c0012;

		public static final int pref_book_nightmode_id = 0x7f0c0017;

		public static final int pref_book_posimages_in_nightmode_id = 0x7f0c0018;

		public static final int pref_book_rotation_id = 0x7f0c0020;

		public static final int pref_book_splitpages_id = 0x7f0c001d;

		public static final int pref_book_splitpages_rtl_id = 0x7f0c001e;

		public static final int pref_book_viewmode_id = 0x7f0c0021;

		public static final int pref_bookbackuptype_all = 0x7f0c0011;

		public static final int pref_bookbackuptype_defvalue = 0x7f0c000e;

		public static final int pref_bookbackuptype_id = 0x7f0c000d;

		public static final int pref_bookbackuptype_none = 0x7f0c0010;

		public static final int pref_bookbackuptype_recent = 0x7f0c000f;

		public static final int pref_bookbackuptype_summary = 0x7f0c024c;

		public static final int pref_bookbackuptype_title = 0x7f0c024b;

		public static final int pref_brfiletypespecific_summary = 0x7f0c02cd;

		public static final int pref_brfiletypespecific_title = 0x7f0c02cc;

		public static final int pref_brfiletypespecificdjvu_summary = 0x7f0c02cf;

		public static final int pref_brfiletypespecificdjvu_title = 0x7f0c02ce;

		public static final int pref_brfiletypespecificfb2_summary = 0x7f0c02ed;

		public static final int pref_brfiletypespecificfb2_title = 0x7f0c02ec;

		public static final int pref_brfiletypespecificpdf_summary = 0x7f0c02d9;

		public static final int pref_brfiletypespecificpdf_title = 0x7f0c02d8;

		public static final int pref_brightness_defvalue = 0x7f0c00e2;

		public static final int pref_brightness_id = 0x7f0c00e1;

		public static final int pref_brightness_maxvalue = 0x7f0c00e4;

		public static final int pref_brightness_minvalue = 0x7f0c00e3;

		public static final int pref_brightness_summary = 0x7f0c0315;

		public static final int pref_brightness_title = 0x7f0c0314;

		public static final int pref_brightnessnightmodeonly_defvalue = 0x7f0c00e0;

		public static final int pref_brightnessnightmodeonly_id = 0x7f0c00df;

		public static final int pref_brightnessnightmodeonly_summary = 0x7f0c0317;

		public static final int pref_brightnessnightmodeonly_title = 0x7f0c0316;

		public static final int pref_cachelocation_custom = 0x7f0c0025;

		public static final int pref_cachelocation_system = 0x7f0c0024;

		public static final int pref_confirmclose_defvalue = 0x7f0c00de;

		public static final int pref_confirmclose_id = 0x7f0c00dd;

		public static final int pref_confirmclose_summary = 0x7f0c0313;

		public static final int pref_confirmclose_title = 0x7f0c0312;

		public static final int pref_contrast_defvalue = 0x7f0c0076;

		public static final int pref_contrast_id = 0x7f0c0075;

		public static final int pref_contrast_maxvalue = 0x7f0c0078;

		public static final int pref_contrast_minvalue = 0x7f0c0077;

		public static final int pref_contrast_summary = 0x7f0c02bd;

		public static final int pref_contrast_title = 0x7f0c02bc;

		public static final int pref_croppages_defvalue = 0x7f0c0088;

		public static final int pref_croppages_id = 0x7f0c0087;

		public static final int pref_croppages_summary = 0x7f0c02a0;

		public static final int pref_croppages_title = 0x7f0c029f;

		public static final int pref_current_search_highlight_defvalue = 0x7f0c002d;

		public static final int pref_current_search_highlight_id = 0x7f0c002c;

		public static final int pref_current_search_highlight_summary = 0x7f0c0258;

		public static final int pref_current_search_highlight_title = 0x7f0c0259;

		public static final int pref_customdpi_defvalue = 0x7f0c00a9;

		public static final int pref_customdpi_id = 0x7f0c00a8;

		public static final int pref_customdpi_summary = 0x7f0c02db;

		public static final int pref_customdpi_title = 0x7f0c02da;

		public static final int pref_decodethread_priority_id = 0x7f0c0045;

		public static final int pref_decodethread_priority_summary = 0x7f0c0277;

		public static final int pref_decodethread_priority_title = 0x7f0c0276;

		public static final int pref_decoding_threads_defvalue = 0x7f0c004d;

		public static final int pref_decoding_threads_id = 0x7f0c004c;

		public static final int pref_decoding_threads_maxvalue = 0x7f0c004f;

		public static final int pref_decoding_threads_minvalue = 0x7f0c004e;

		public static final int pref_decoding_threads_summary = 0x7f0c0275;

		public static final int pref_decoding_threads_title = 0x7f0c0274;

		public static final int pref_decodingonscroll_defvalue = 0x7f0c0051;

		public static final int pref_decodingonscroll_id = 0x7f0c0050;

		public static final int pref_decodingonscroll_summary = 0x7f0c0280;

		public static final int pref_decodingonscroll_title = 0x7f0c027f;

		public static final int pref_dingbatfontpack_defvalue = 0x7f0c00bb;

		public static final int pref_dingbatfontpack_id = 0x7f0c00ba;

		public static final int pref_dingbatfontpack_summary = 0x7f0c02e9;

		public static final int pref_dingbatfontpack_title = 0x7f0c02e8;

		public static final int pref_djvu_rendering_mode_0 = 0x7f0c00a2;

		public static final int pref_djvu_rendering_mode_1 = 0x7f0c00a3;

		public static final int pref_djvu_rendering_mode_2 = 0x7f0c00a4;

		public static final int pref_djvu_rendering_mode_3 = 0x7f0c00a5;

		public static final int pref_djvu_rendering_mode_4 = 0x7f0c00a6;

		public static final int pref_djvu_rendering_mode_5 = 0x7f0c00a7;

		public static final int pref_djvu_rendering_mode_id = 0x7f0c00a1;

		public static final int pref_djvu_rendering_mode_summary = 0x7f0c02d1;

		public static final int pref_djvu_rendering_mode_title = 0x7f0c02d0;

		public static final int pref_drawthread_priority_id = 0x7f0c0046;

		public static final int pref_drawthread_priority_summary = 0x7f0c0279;

		public static final int pref_drawthread_priority_title = 0x7f0c0278;

		public static final int pref_exposure_defvalue = 0x7f0c007e;

		public static final int pref_exposure_id = 0x7f0c007d;

		public static final int pref_exposure_maxvalue = 0x7f0c0080;

		public static final int pref_exposure_minvalue = 0x7f0c007f;

		public static final int pref_exposure_summary = 0x7f0c02c1;

		public static final int pref_exposure_title = 0x7f0c02c0;

		public static final int pref_fb2_xmlparser_duckbill = 0x7f0c00c1;

		public static final int pref_fb2_xmlparser_id = 0x7f0c00be;

		public static final int pref_fb2_xmlparser_standard = 0x7f0c00bf;

		public static final int pref_fb2_xmlparser_summary = 0x7f0c02ef;

		public static final int pref_fb2_xmlparser_title = 0x7f0c02ee;

		public static final int pref_fb2_xmlparser_vtd_ex = 0x7f0c00c0;

		public static final int pref_fb2cacheimages_defvalue = 0x7f0c00cd;

		public static final int pref_fb2cacheimages_id = 0x7f0c00cc;

		public static final int pref_fb2cacheimages_summary = 0x7f0c02ff;

		public static final int pref_fb2cacheimages_title = 0x7f0c02fe;

		public static final int pref_fb2fontpack_defvalue = 0x7f0c00c3;

		public static final int pref_fb2fontpack_id = 0x7f0c00c2;

		public static final int pref_fb2fontpack_summary = 0x7f0c02f6;

		public static final int pref_fb2fontpack_title = 0x7f0c02f5;

		public static final int pref_fb2hyphen_defvalue = 0x7f0c00cb;

		public static final int pref_fb2hyphen_id = 0x7f0c00ca;

		public static final int pref_fb2hyphen_summary = 0x7f0c02fd;

		public static final int pref_fb2hyphen_title = 0x7f0c02fc;

		public static final int pref_firstpageoffset_summary = 0x7f0c029a;

		public static final int pref_firstpageoffset_title = 0x7f0c0299;

		public static final int pref_fontsize_huge = 0x7f0c00c9;

		public static final int pref_fontsize_id = 0x7f0c00c4;

		public static final int pref_fontsize_large = 0x7f0c00c8;

		public static final int pref_fontsize_normal = 0x7f0c00c7;

		public static final int pref_fontsize_small = 0x7f0c00c6;

		public static final int pref_fontsize_summary = 0x7f0c02f4;

		public static final int pref_fontsize_tiny = 0x7f0c00c5;

		public static final int pref_fontsize_title = 0x7f0c02f3;

		public static final int pref_fullscreen_defvalue = 0x7f0c00e8;

		public static final int pref_fullscreen_id = 0x7f0c00e7;

		public static final int pref_fullscreen_summary = 0x7f0c031b;

		public static final int pref_fullscreen_title = 0x7f0c031a;

		public static final int pref_gamma_defvalue = 0x7f0c007a;

		public static final int pref_gamma_id = 0x7f0c0079;

		public static final int pref_gamma_maxvalue = 0x7f0c007c;

		public static final int pref_gamma_minvalue = 0x7f0c007b;

		public static final int pref_gamma_summary = 0x7f0c02bf;

		public static final int pref_gamma_title = 0x7f0c02be;

		public static final int pref_heappreallocate_defvalue = 0x7f0c0059;

		public static final int pref_heappreallocate_id = 0x7f0c0058;

		public static final int pref_heappreallocate_maxvalue = 0x7f0c005b;

		public static final int pref_heappreallocate_minvalue = 0x7f0c005a;

		public static final int pref_heappreallocate_summary = 0x7f0c0289;

		public static final int pref_heappreallocate_title = 0x7f0c0288;

		public static final int pref_keepscreenon_defvalue = 0x7f0c00e6;

		public static final int pref_keepscreenon_id = 0x7f0c00e5;

		public static final int pref_keepscreenon_summary = 0x7f0c0319;

		public static final int pref_keepscreenon_title = 0x7f0c0318;

		public static final int pref_keys_binding_defvalue = 0x7f0c0063;

		public static final int pref_keys_binding_id = 0x7f0c0062;

		public static final int pref_lang_de = 0x7f0c00d2;

		public static final int pref_lang_default = 0x7f0c00d0;

		public static final int pref_lang_defvalue = 0x7f0c00cf;

		public static final int pref_lang_en = 0x7f0c00d1;

		public static final int pref_lang_es = 0x7f0c00d3;

		public static final int pref_lang_fr = 0x7f0c00d4;

		public static final int pref_lang_id = 0x7f0c00ce;

		public static final int pref_lang_it = 0x7f0c00d5;

		public static final int pref_lang_iw = 0x7f0c00da;

		public static final int pref_lang_nl = 0x7f0c00d6;

		public static final int pref_lang_ru = 0x7f0c00d7;

		public static final int pref_lang_summary = 0x7f0c0304;

		public static final int pref_lang_title = 0x7f0c0303;

		public static final int pref_lang_uk = 0x7f0c00d8;

		public static final int pref_lang_zh = 0x7f0c00d9;

		public static final int pref_link_highlight_defvalue = 0x7f0c0029;

		public static final int pref_link_highlight_id = 0x7f0c0028;

		public static final int pref_link_highlight_summary = 0x7f0c0254;

		public static final int pref_link_highlight_title = 0x7f0c0255;

		public static final int pref_loadrecent_defvalue = 0x7f0c00dc;

		public static final int pref_loadrecent_id = 0x7f0c00db;

		public static final int pref_loadrecent_summary = 0x7f0c0311;

		public static final int pref_loadrecent_title = 0x7f0c0310;

		public static final int pref_lowlevel_category = 0x7f0c0272;

		public static final int pref_lowlevel_category_summary = 0x7f0c0273;

		public static final int pref_maxnumberofautobackups_defvalue = 0x7f0c000a;

		public static final int pref_maxnumberofautobackups_id = 0x7f0c0009;

		public static final int pref_maxnumberofautobackups_maxvalue = 0x7f0c000c;

		public static final int pref_maxnumberofautobackups_minvalue = 0x7f0c000b;

		public static final int pref_maxnumberofautobackups_summary = 0x7f0c024a;

		public static final int pref_maxnumberofautobackups_title = 0x7f0c0249;

		public static final int pref_monofontpack_defvalue = 0x7f0c00b3;

		public static final int pref_monofontpack_id = 0x7f0c00b2;

		public static final int pref_monofontpack_summary = 0x7f0c02e1;

		public static final int pref_monofontpack_title = 0x7f0c02e0;

		public static final int pref_navigation_category = 0x7f0c0250;

		public static final int pref_navigation_category_summary = 0x7f0c0251;

		public static final int pref_nightmode_defvalue = 0x7f0c0072;

		public static final int pref_nightmode_id = 0x7f0c0071;

		public static final int pref_nightmode_summary = 0x7f0c02b9;

		public static final int pref_nightmode_title = 0x7f0c02b8;

		public static final int pref_opds_catalogs_id = 0x7f0c0036;

		public static final int pref_opds_category = 0x7f0c0262;

		public static final int pref_opds_category_summary = 0x7f0c0263;

		public static final int pref_opds_deletearchives_defvalue = 0x7f0c0040;

		public static final int pref_opds_deletearchives_id = 0x7f0c003f;

		public static final int pref_opds_deletearchives_summary = 0x7f0c026d;

		public static final int pref_opds_deletearchives_title = 0x7f0c026c;

		public static final int pref_opds_downloadarchives_defvalue = 0x7f0c003c;

		public static final int pref_opds_downloadarchives_id = 0x7f0c003b;

		public static final int pref_opds_downloadarchives_summary = 0x7f0c0269;

		public static final int pref_opds_downloadarchives_title = 0x7f0c0268;

		public static final int pref_opds_downloaddir_defvalue = 0x7f0c0038;

		public static final int pref_opds_downloaddir_id = 0x7f0c0037;

		public static final int pref_opds_downloaddir_summary = 0x7f0c0265;

		public static final int pref_opds_downloaddir_title = 0x7f0c0264;

		public static final int pref_opds_filterbooktypes_defvalue = 0x7f0c003a;

		public static final int pref_opds_filterbooktypes_id = 0x7f0c0039;

		public static final int pref_opds_filterbooktypes_summary = 0x7f0c0267;

		public static final int pref_opds_filterbooktypes_title = 0x7f0c0266;

		public static final int pref_opds_unpackarchives_defvalue = 0x7f0c003e;

		public static final int pref_opds_unpackarchives_id = 0x7f0c003d;

		public static final int pref_opds_unpackarchives_summary = 0x7f0c026b;

		public static final int pref_opds_unpackarchives_title = 0x7f0c026a;

		public static final int pref_pageintitle_defvalue = 0x7f0c00ec;

		public static final int pref_pageintitle_id = 0x7f0c00eb;

		public static final int pref_pageintitle_summary = 0x7f0c031f;

		public static final int pref_pageintitle_title = 0x7f0c031e;

		public static final int pref_pagenumbertoastposition_id = 0x7f0c00ed;

		public static final int pref_pagenumbertoastposition_summary = 0x7f0c0321;

		public static final int pref_pagenumbertoastposition_title = 0x7f0c0320;

		public static final int pref_pagesinmemory_defvalue = 0x7f0c0042;

		public static final int pref_pagesinmemory_id = 0x7f0c0041;

		public static final int pref_pagesinmemory_maxvalue = 0x7f0c0044;

		public static final int pref_pagesinmemory_minvalue = 0x7f0c0043;

		public static final int pref_pagesinmemory_summary = 0x7f0c0271;

		public static final int pref_pagesinmemory_title = 0x7f0c0270;

		public static final int pref_pdfstoragesize_defvalue = 0x7f0c005d;

		public static final int pref_pdfstoragesize_id = 0x7f0c005c;

		public static final int pref_pdfstoragesize_maxvalue = 0x7f0c005f;

		public static final int pref_pdfstoragesize_minvalue = 0x7f0c005e;

		public static final int pref_pdfstoragesize_summary = 0x7f0c028b;

		public static final int pref_pdfstoragesize_title = 0x7f0c028a;

		public static final int pref_performance_category = 0x7f0c026e;

		public static final int pref_performance_category_summary = 0x7f0c026f;

		public static final int pref_posimages_in_nightmode_defvalue = 0x7f0c0074;

		public static final int pref_posimages_in_nightmode_id = 0x7f0c0073;

		public static final int pref_posimages_in_nightmode_summary = 0x7f0c02bb;

		public static final int pref_posimages_in_nightmode_title = 0x7f0c02ba;

		public static final int pref_postprocessing_category = 0x7f0c02b6;

		public static final int pref_postprocessing_summary = 0x7f0c02b7;

		public static final int pref_render_category = 0x7f0c0295;

		public static final int pref_render_category_summary = 0x7f0c0296;

		public static final int pref_rotation_auto = 0x7f0c006a;

		public static final int pref_rotation_behind = 0x7f0c0069;

		public static final int pref_rotation_full_sensor = 0x7f0c0070;

		public static final int pref_rotation_id = 0x7f0c0064;

		public static final int pref_rotation_land = 0x7f0c0066;

		public static final int pref_rotation_nosensor = 0x7f0c006b;

		public static final int pref_rotation_port = 0x7f0c0067;

		public static final int pref_rotation_reverse_landscape = 0x7f0c006e;

		public static final int pref_rotation_reverse_portrait = 0x7f0c006f;

		public static final int pref_rotation_sensor_landscape = 0x7f0c006c;

		public static final int pref_rotation_sensor_portrait = 0x7f0c006d;

		public static final int pref_rotation_summary = 0x7f0c028d;

		public static final int pref_rotation_title = 0x7f0c028c;

		public static final int pref_rotation_unspecified = 0x7f0c0065;

		public static final int pref_rotation_user = 0x7f0c0068;

		public static final int pref_sansfontpack_defvalue = 0x7f0c00b5;

		public static final int pref_sansfontpack_id = 0x7f0c00b4;

		public static final int pref_sansfontpack_summary = 0x7f0c02e3;

		public static final int pref_sansfontpack_title = 0x7f0c02e2;

		public static final int pref_scroll_category = 0x7f0c02c4;

		public static final int pref_scroll_category_summary = 0x7f0c02c5;

		public static final int pref_scroll_summary = 0x7f0c02c9;

		public static final int pref_scroll_title = 0x7f0c02c8;

		public static final int pref_scrollheight_defvalue = 0x7f0c009c;

		public static final int pref_scrollheight_id = 0x7f0c009b;

		public static final int pref_scrollheight_maxvalue = 0x7f0c009e;

		public static final int pref_scrollheight_minvalue = 0x7f0c009d;

		public static final int pref_search_highlight_defvalue = 0x7f0c002b;

		public static final int pref_search_highlight_id = 0x7f0c002a;

		public static final int pref_search_highlight_summary = 0x7f0c0256;

		public static final int pref_search_highlight_title = 0x7f0c0257;

		public static final int pref_seriffontpack_defvalue = 0x7f0c00b7;

		public static final int pref_seriffontpack_id = 0x7f0c00b6;

		public static final int pref_seriffontpack_summary = 0x7f0c02e5;

		public static final int pref_seriffontpack_title = 0x7f0c02e4;

		public static final int pref_showanimicon_defvalue = 0x7f0c00f6;

		public static final int pref_showanimicon_id = 0x7f0c00f5;

		public static final int pref_showanimicon_summary = 0x7f0c032b;

		public static final int pref_showanimicon_title = 0x7f0c032a;

		public static final int pref_showbookmarksmenu_defvalue = 0x7f0c0027;

		public static final int pref_showbookmarksmenu_id = 0x7f0c0026;

		public static final int pref_showbookmarksmenu_summary = 0x7f0c0252;

		public static final int pref_showbookmarksmenu_title = 0x7f0c0253;

		public static final int pref_singlepage_category = 0x7f0c02a6;

		public static final int pref_singlepage_category_summary = 0x7f0c02a7;

		public static final int pref_slowcmyk_defvalue = 0x7f0c00bd;

		public static final int pref_slowcmyk_id = 0x7f0c00bc;

		public static final int pref_slowcmyk_summary = 0x7f0c02eb;

		public static final int pref_slowcmyk_title = 0x7f0c02ea;

		public static final int pref_splitpages_defvalue = 0x7f0c0084;

		public static final int pref_splitpages_id = 0x7f0c0083;

		public static final int pref_splitpages_rtl_defvalue = 0x7f0c0086;

		public static final int pref_splitpages_rtl_id = 0x7f0c0085;

		public static final int pref_splitpages_rtl_summary = 0x7f0c029e;

		public static final int pref_splitpages_rtl_title = 0x7f0c029d;

		public static final int pref_splitpages_summary = 0x7f0c029c;

		public static final int pref_splitpages_title = 0x7f0c029b;

		public static final int pref_storeGotoHistory_defvalue = 0x7f0c002f;

		public static final int pref_storeGotoHistory_id = 0x7f0c002e;

		public static final int pref_storeGotoHistory_summary = 0x7f0c025b;

		public static final int pref_storeGotoHistory_title = 0x7f0c025a;

		public static final int pref_storeLinkGotoHistory_defvalue = 0x7f0c0031;

		public static final int pref_storeLinkGotoHistory_id = 0x7f0c0030;

		public static final int pref_storeLinkGotoHistory_summary = 0x7f0c025d;

		public static final int pref_storeLinkGotoHistory_title = 0x7f0c025c;

		public static final int pref_storeOutlineGotoHistory_defvalue = 0x7f0c0033;

		public static final int pref_storeOutlineGotoHistory_id = 0x7f0c0032;

		public static final int pref_storeOutlineGotoHistory_summary = 0x7f0c025f;

		public static final int pref_storeOutlineGotoHistory_title = 0x7f0c025e;

		public static final int pref_storeSearchGotoHistory_defvalue = 0x7f0c0035;

		public static final int pref_storeSearchGotoHistory_id = 0x7f0c0034;

		public static final int pref_storeSearchGotoHistory_summary = 0x7f0c0261;

		public static final int pref_storeSearchGotoHistory_title = 0x7f0c0260;

		public static final int pref_symbolfontpack_defvalue = 0x7f0c00b9;

		public static final int pref_symbolfontpack_id = 0x7f0c00b8;

		public static final int pref_symbolfontpack_summary = 0x7f0c02e7;

		public static final int pref_symbolfontpack_title = 0x7f0c02e6;

		public static final int pref_systemfontpack = 0x7f0c0300;

		public static final int pref_tapprofiles_defvalue = 0x7f0c0061;

		public static final int pref_tapprofiles_id = 0x7f0c0060;

		public static final int pref_tapsenabled_defvalue = 0x7f0c009a;

		public static final int pref_tapsenabled_id = 0x7f0c0099;

		public static final int pref_tapsenabled_summary = 0x7f0c02c7;

		public static final int pref_tapsenabled_title = 0x7f0c02c6;

		public static final int pref_thread_priority_higher = 0x7f0c004a;

		public static final int pref_thread_priority_highest = 0x7f0c004b;

		public static final int pref_thread_priority_lower = 0x7f0c0048;

		public static final int pref_thread_priority_lowest = 0x7f0c0047;

		public static final int pref_thread_priority_normal = 0x7f0c0049;

		public static final int pref_title_defvalue = 0x7f0c00ea;

		public static final int pref_title_id = 0x7f0c00e9;

		public static final int pref_title_summary = 0x7f0c031d;

		public static final int pref_title_title = 0x7f0c031c;

		public static final int pref_toastposition_bottom = 0x7f0c00f3;

		public static final int pref_toastposition_invisible = 0x7f0c00ef;

		public static final int pref_toastposition_leftbottom = 0x7f0c00f2;

		public static final int pref_toastposition_lefttop = 0x7f0c00f0;

		public static final int pref_toastposition_righbottom = 0x7f0c00f4;

		public static final int pref_toastposition_righttop = 0x7f0c00f1;

		public static final int pref_ui_category = 0x7f0c0301;

		public static final int pref_ui_category_summary = 0x7f0c0302;

		public static final int pref_viewmode_horizontal_scroll = 0x7f0c008b;

		public static final int pref_viewmode_id = 0x7f0c0089;

		public static final int pref_viewmode_single_page = 0x7f0c008c;

		public static final int pref_viewmode_summary = 0x7f0c02a2;

		public static final int pref_viewmode_title = 0x7f0c02a1;

		public static final int pref_viewmode_vertical_scroll = 0x7f0c008a;

		public static final int pref_xdpi_defvalue = 0x7f0c00ab;

		public static final int pref_xdpi_id = 0x7f0c00aa;

		public static final int pref_xdpi_maxvalue = 0x7f0c00ad;

		public static final int pref_xdpi_minvalue = 0x7f0c00ac;

		public static final int pref_xdpi_summary = 0x7f0c02dd;

		public static final int pref_xdpi_title = 0x7f0c02dc;

		public static final int pref_ydpi_defvalue = 0x7f0c00af;

		public static final int pref_ydpi_id = 0x7f0c00ae;

		public static final int pref_ydpi_maxvalue = 0x7f0c00b1;

		public static final int pref_ydpi_minvalue = 0x7f0c00b0;

		public static final int pref_ydpi_summary = 0x7f0c02df;

		public static final int pref_ydpi_title = 0x7f0c02de;

		public static final int pref_zoomtoastposition_id = 0x7f0c00ee;

		public static final int pref_zoomtoastposition_summary = 0x7f0c0323;

		public static final int pref_zoomtoastposition_title = 0x7f0c0322;

		public static final int project_list_item_test = 0x7f0c01c1;

		public static final int project_list_item_test_end = 0x7f0c01c2;

		public static final int project_list_title_1 = 0x7f0c01be;

		public static final int project_list_title_2 = 0x7f0c01bf;

		public static final int project_list_title_4 = 0x7f0c01c0;

		public static final int pull_to_refresh = 0x7f0c0150;

		public static final int pull_to_refresh_footer_pull_label = 0x7f0c014e;

		public static final int pull_to_refresh_footer_refreshing_label = 0x7f0c014f;

		public static final int pull_to_refresh_footer_release_label = 0x7f0c014d;

		public static final int pull_to_refresh_pull_label = 0x7f0c014a;

		public static final int pull_to_refresh_refreshing_label = 0x7f0c014c;

		public static final int pull_to_refresh_release_label = 0x7f0c014b;

		public static final int radio_main1 = 0x7f0c011d;

		public static final int radio_main2 = 0x7f0c011e;

		public static final int radio_main3 = 0x7f0c011f;

		public static final int radio_main4 = 0x7f0c0120;

		public static final int radio_main_circle = 0x7f0c0125;

		public static final int radio_main_contactlist = 0x7f0c0123;

		public static final int radio_main_find = 0x7f0c0121;

		public static final int radio_main_mine = 0x7f0c0124;

		public static final int radio_main_news = 0x7f0c0122;

		public static final int ranking_item_ph = 0x7f0c0168;

		public static final int ranking_item_positon = 0x7f0c01d3;

		public static final int ranking_item_score = 0x7f0c0169;

		public static final int ranking_item_title = 0x7f0c01d2;

		public static final int refresh_fail = 0x7f0c0154;

		public static final int refresh_succeed = 0x7f0c0153;

		public static final int refreshing = 0x7f0c0152;

		public static final int register_agreement = 0x7f0c0337;

		public static final int register_check_code = 0x7f0c0116;

		public static final int register_check_company_department = 0x7f0c011b;

		public static final int register_check_company_name = 0x7f0c011a;

		public static final int register_check_mail = 0x7f0c0119;

		public static final int register_check_phone = 0x7f0c0115;

		public static final int register_check_pwd = 0x7f0c0118;

		public static final int register_check_pwd_is_empty = 0x7f0c0117;

		public static final int register_get_activiton_code_success = 0x7f0c011c;

		public static final int register_mail_button = 0x7f0c0110;

		public static final int register_mail_title = 0x7f0c0106;

		public static final int register_mail_user_mail = 0x7f0c0113;

		public static final int register_phone_button = 0x7f0c0111;

		public static final int register_phone_is_empty = 0x7f0c0114;

		public static final int register_phone_title = 0x7f0c0105;

		public static final int register_phone_user_activation_code = 0x7f0c0108;

		public static final int register_phone_user_company = 0x7f0c010b;

		public static final int register_phone_user_company_department = 0x7f0c010d;

		public static final int register_phone_user_company_full_name = 0x7f0c010c;

		public static final int register_phone_user_company_name = 0x7f0c010f;

		public static final int register_phone_user_company_position = 0x7f0c010e;

		public static final int register_phone_user_get_activation_code = 0x7f0c0109;

		public static final int register_phone_user_name = 0x7f0c0107;

		public static final int register_phone_user_password = 0x7f0c010a;

		public static final int register_phone_user_tip = 0x7f0c0112;

		public static final int register_top_name = 0x7f0c0104;

		public static final int register_user_agreement = 0x7f0c032d;

		public static final int release_to_refresh = 0x7f0c0151;

		public static final int screensize = 0x7f0c01c7;

		public static final int search_edit_hint = 0x7f0c016c;

		public static final int search_no_msg = 0x7f0c016d;

		public static final int search_result_no_mes = 0x7f0c016e;

		public static final int setting_about = 0x7f0c0141;

		public static final int setting_about_content = 0x7f0c032e;

		public static final int setting_about_tip_1 = 0x7f0c032f;

		public static final int setting_about_tip_2 = 0x7f0c0330;

		public static final int setting_about_tip_3 = 0x7f0c0332;

		public static final int setting_about_tip_4 = 0x7f0c0331;

		public static final int setting_clear = 0x7f0c013c;

		public static final int setting_clear_computer = 0x7f0c013d;

		public static final int setting_clear_tip = 0x7f0c01d1;

		public static final int setting_feedback = 0x7f0c0196;

		public static final int setting_feedback_ok = 0x7f0c0198;

		public static final int setting_feedback_submit = 0x7f0c0199;

		public static final int setting_msg = 0x7f0c0140;

		public static final int setting_my_download = 0x7f0c0142;

		public static final int setting_my_download_compelete = 0x7f0c0144;

		public static final int setting_my_download_edit = 0x7f0c0143;

		public static final int setting_my_test = 0x7f0c0145;

		public static final int setting_push = 0x7f0c013b;

		public static final int setting_service_button_text = 0x7f0c019d;

		public static final int setting_service_button_text_agin = 0x7f0c019e;

		public static final int setting_service_tip_1 = 0x7f0c0333;

		public static final int setting_service_tip_2 = 0x7f0c0334;

		public static final int setting_service_tip_3 = 0x7f0c019b;

		public static final int setting_service_tip_4 = 0x7f0c019c;

		public static final int setting_title = 0x7f0c013a;

		public static final int setting_update = 0x7f0c013e;

		public static final int setting_update_dailog_title = 0x7f0c013f;

		public static final int shar_content_txt = 0x7f0c0338;

		public static final int shar_qq = 0x7f0c0101;

		public static final int shar_wb = 0x7f0c0102;

		public static final int shar_wx = 0x7f0c0103;

		public static final int sign_in = 0x7f0c012c;

		public static final int sign_in_over = 0x7f0c012d;

		public static final int startplay_next_title = 0x7f0c01ca;

		public static final int str_modify_failed = 0x7f0c00f8;

		public static final int str_modify_success = 0x7f0c00f7;

		public static final int subtitle = 0x7f0c01c9;

		public static final int talk_emput_msg = 0x7f0c01b3;

		public static final int test_dialog_exit = 0x7f0c01b5;

		public static final int test_dialog_submit = 0x7f0c01b4;

		public static final int test_expired = 0x7f0c0216;

		public static final int test_is_over = 0x7f0c0218;

		public static final int test_item_bdate = 0x7f0c0225;

		public static final int test_item_edate = 0x7f0c0226;

		public static final int test_item_status = 0x7f0c0223;

		public static final int test_item_testdate = 0x7f0c0224;

		public static final int test_item_testnum = 0x7f0c0221;

		public static final int test_item_time = 0x7f0c0220;

		public static final int test_item_type = 0x7f0c0222;

		public static final int test_join = 0x7f0c0215;

		public static final int test_noscore = 0x7f0c021d;

		public static final int test_not_start = 0x7f0c0217;

		public static final int test_passed = 0x7f0c021a;

		public static final int test_rejoin = 0x7f0c0213;

		public static final int test_score = 0x7f0c021c;

		public static final int test_see_detail = 0x7f0c0214;

		public static final int test_type_alone = 0x7f0c021f;

		public static final int test_type_course = 0x7f0c021e;

		public static final int test_unjoin = 0x7f0c0219;

		public static final int test_unpassed = 0x7f0c021b;

		public static final int text_page = 0x7f0c0000;

		public static final int update_head_error = 0x7f0c01cd;

		public static final int update_head_success = 0x7f0c01ce;

		public static final int update_no_sdcard = 0x7f0c0194;

		public static final int update_no_update = 0x7f0c0195;

		public static final int ztt_add_friend = 0x7f0c01dc;

		public static final int ztt_add_friend_failed = 0x7f0c0203;

		public static final int ztt_add_friend_success = 0x7f0c0202;

		public static final int ztt_add_to_friend = 0x7f0c0200;

		public static final int ztt_agree_your_requirement = 0x7f0c020b;

		public static final int ztt_button_pushtotalk = 0x7f0c01df;

		public static final int ztt_button_send = 0x7f0c01e0;

		public static final int ztt_circle_del_friend = 0x7f0c0211;

		public static final int ztt_circle_pulish_msgtip = 0x7f0c020e;

		public static final int ztt_circle_selectimg = 0x7f0c020f;

		public static final int ztt_circle_selectimgmax_msg = 0x7f0c020d;

		public static final int ztt_circle_showpulishimg = 0x7f0c0210;

		public static final int ztt_clear_chat_records = 0x7f0c01e9;

		public static final int ztt_clear_chat_records_tips = 0x7f0c01f2;

		public static final int ztt_clear_success = 0x7f0c01f1;

		public static final int ztt_confirm_friend_tips = 0x7f0c01ef;

		public static final int ztt_del_friend = 0x7f0c01f0;

		public static final int ztt_dialog_btn_saved = 0x7f0c01ed;

		public static final int ztt_forbit_disturb = 0x7f0c01e8;

		public static final int ztt_friend_circus_recomm = 0x7f0c01dd;

		public static final int ztt_friend_status_added = 0x7f0c01f7;

		public static final int ztt_friend_status_agree = 0x7f0c01fa;

		public static final int ztt_friend_status_agreed = 0x7f0c01f8;

		public static final int ztt_friend_status_ignore = 0x7f0c01fb;

		public static final int ztt_friend_status_ignored = 0x7f0c01f9;

		public static final int ztt_friend_status_wait_verify = 0x7f0c01fc;

		public static final int ztt_group_name = 0x7f0c01e7;

		public static final int ztt_input_group_name_hint = 0x7f0c01ec;

		public static final int ztt_input_keyword_tips = 0x7f0c01fd;

		public static final int ztt_invite_group_chat = 0x7f0c01ee;

		public static final int ztt_loading = 0x7f0c01d9;

		public static final int ztt_my_friends = 0x7f0c01f3;

		public static final int ztt_my_groups = 0x7f0c01f4;

		public static final int ztt_my_sort = 0x7f0c01de;

		public static final int ztt_new_friends = 0x7f0c01f6;

		public static final int ztt_prompt = 0x7f0c01e1;

		public static final int ztt_quit_group_tips = 0x7f0c020a;

		public static final int ztt_recent_chat = 0x7f0c01f5;

		public static final int ztt_refuse_your_requirement = 0x7f0c020c;

		public static final int ztt_report_group = 0x7f0c01ea;

		public static final int ztt_report_person = 0x7f0c01eb;

		public static final int ztt_resend_msg = 0x7f0c01fe;

		public static final int ztt_search_contact = 0x7f0c01da;

		public static final int ztt_search_contact_tips = 0x7f0c01db;

		public static final int ztt_start_chat = 0x7f0c01ff;

		public static final int ztt_start_to_chat = 0x7f0c0201;

		public static final int ztt_str_customer_service_cannot_del = 0x7f0c0209;

		public static final int ztt_str_del = 0x7f0c0205;

		public static final int ztt_str_del_friend_failed = 0x7f0c0208;

		public static final int ztt_str_open = 0x7f0c0204;

		public static final int ztt_str_quiit_group_failed = 0x7f0c0207;

		public static final int ztt_str_quit_group = 0x7f0c0206;

		public static final int ztt_voice_move_up_to_cancel = 0x7f0c01e3;

		public static final int ztt_voice_need_sdcard = 0x7f0c01e2;

		public static final int ztt_voice_recoding_fail = 0x7f0c01e5;

		public static final int ztt_voice_recoding_time_so_short = 0x7f0c01e6;

		public static final int ztt_voice_release_to_cancel = 0x7f0c01e4;
	}

	public static final class style {

		public static final int AppBaseTheme = 0x7f0b000a;

		public static final int AppTheme = 0x7f0b000f;

		public static final int CustomTabPageIndicator = 0x7f0b0012;

		public static final int CustomTabPageIndicator_Text = 0x7f0b0014;

		public static final int CustomUnderlinePageIndicator = 0x7f0b0016;

		public static final int DialogStyle = 0x7f0b0017;

		public static final int G1_Font = 0x7f0b0018;

		public static final int LoginFormContainer = 0x7f0b000c;

		public static final int MyDialogStyle = 0x7f0b0000;

		public static final int RankingCustomTabPageIndicator = 0x7f0b0013;

		public static final int RankingCustomUnderlinePageIndicator = 0x7f0b0015;

		public static final int RankingStyledIndicators = 0x7f0b0011;

		public static final int StyledIndicators = 0x7f0b0010;

		public static final int TextAppearance_TabPageIndicator = 0x7f0b001e;

		public static final int Theme_PageIndicatorDefaults = 0x7f0b001b;

		public static final int Widget = 0x7f0b001c;

		public static final int Widget_IconPageIndicator = 0x7f0b001f;

		public static final int Widget_TabPageIndicator = 0x7f0b001d;

		public static final int action_bar = 0x7f0b0002;

		public static final int action_bar_action = 0x7f0b0004;

		public static final int action_bar_icon = 0x7f0b0003;

		public static final int action_bar_progress = 0x7f0b0006;

		public static final int action_bar_separator = 0x7f0b0005;

		public static final int action_bar_title = 0x7f0b0007;

		public static final int browser_item_info = 0x7f0b0009;

		public static final int browser_item_title = 0x7f0b0008;

		public static final int cricleBottomAnimation = 0x7f0b000d;

		public static final int customProgressBar = 0x7f0b000b;

		public static final int ebookdroid = 0x7f0b0001;

		public static final int styleName = 0x7f0b000e;

		public static final int B5_Font = 0x7f0b0019;

		public static final int myProgressBarStyleLarge = 0x7f0b001a;
	}

	public static final class styleable {
		public static final int[] CircleFlowIndicator = {0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01003a, 0x7f010040};

		public static final int CircleFlowIndicator_activeColor = 0;

		public static final int CircleFlowIndicator_activeRadius = 6;

		public static final int CircleFlowIndicator_activeType = 4;

		public static final int CircleFlowIndicator_centered = 7;

		public static final int CircleFlowIndicator_circleSeparation = 5;

		public static final int CircleFlowIndicator_fadeOut = 2;

		public static final int CircleFlowIndicator_inactiveColor = 1;

		public static final int CircleFlowIndicator_inactiveType = 3;

		public static final int CircleFlowIndicator_radius = 8;

		public static final int[] CircleImageView = {0x7f01000c, 0x7f01000d, 0x7f01000e};

		public static final int CircleImageView_border_color = 1;

		public static final int CircleImageView_border_overlay = 2;

		public static final int CircleImageView_border_width = 0;

		public static final int[] CirclePageIndicator = {0x010100c4, 0x010100d4, 0x7f01003a, 0x7f01003c, 0x7f01003e,
				0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042};

		public static final int CirclePageIndicator_android_background = 1;

		public static final int CirclePageIndicator_android_orientation = 0;

		public static final int CirclePageIndicator_centered = 2;

		public static final int CirclePageIndicator_fillColor = 4;

		public static final int CirclePageIndicator_pageColor = 5;

		public static final int CirclePageIndicator_radius = 6;

		public static final int CirclePageIndicator_snap = 7;

		public static final int CirclePageIndicator_strokeColor = 8;

		public static final int CirclePageIndicator_strokeWidth = 3;

		public static final int[] LinePageIndicator = {0x010100d4, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
				0x7f010043, 0x7f010044};

		public static final int LinePageIndicator_android_background = 0;

		public static final int LinePageIndicator_centered = 1;

		public static final int LinePageIndicator_gapWidth = 6;

		public static final int LinePageIndicator_lineWidth = 5;

		public static final int LinePageIndicator_selectedColor = 2;

		public static final int LinePageIndicator_strokeWidth = 3;

		public static final int LinePageIndicator_unselectedColor = 4;

		public static final int[] MainMenuItem = {0x7f010002, 0x7f01002a, 0x7f01002b};

		public static final int MainMenuItem_activeBtnBg = 1;

		public static final int MainMenuItem_text = 0;

		public static final int MainMenuItem_unActiveBtnBg = 2;

		public static final int[] PersonalCenterItem = {0x7f010002, 0x7f010003};

		public static final int PersonalCenterItem_icon = 1;

		public static final int PersonalCenterItem_text = 0;

		public static final int[] PullToRefresh = {0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
				0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021};

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;

		public static final int PullToRefresh_ptrAnimationStyle = 12;

		public static final int PullToRefresh_ptrDrawable = 6;

		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int PullToRefresh_ptrDrawableEnd = 8;

		public static final int PullToRefresh_ptrDrawableStart = 7;

		public static final int PullToRefresh_ptrDrawableTop = 17;

		public static final int PullToRefresh_ptrHeaderBackground = 1;

		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

		public static final int PullToRefresh_ptrHeaderTextColor = 2;

		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

		public static final int PullToRefresh_ptrMode = 4;

		public static final int PullToRefresh_ptrOverScroll = 9;

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

		public static final int PullToRefresh_ptrShowIndicator = 5;

		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

		public static final int[] RoundProgressBar = {0x7f010000, 0x7f010001, 0x7f010022, 0x7f010023, 0x7f010024,
				0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029};

		public static final int RoundProgressBar_defaultText = 6;

		public static final int RoundProgressBar_max = 7;

		public static final int RoundProgressBar_roundColor = 2;

		public static final int RoundProgressBar_roundProgressColor = 4;

		public static final int RoundProgressBar_roundWidth = 3;

		public static final int RoundProgressBar_style = 9;

		public static final int RoundProgressBar_textColor = 0;

		public static final int RoundProgressBar_textIsDisplayable = 8;

		public static final int RoundProgressBar_textSize = 1;

		public static final int[] RoundTextView = {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010022, 0x7f010023};

		public static final int RoundTextView_roundColor = 3;

		public static final int RoundTextView_roundWidth = 4;

		public static final int RoundTextView_text = 2;

		public static final int RoundTextView_textColor = 0;

		public static final int RoundTextView_textSize = 1;

		public static final int[] TitlePageIndicator = {0x01010095, 0x01010098, 0x010100d4, 0x7f01003b, 0x7f010045,
				0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d,
				0x7f01004e, 0x7f01004f};

		public static final int TitlePageIndicator_android_background = 2;

		public static final int TitlePageIndicator_android_textColor = 1;

		public static final int TitlePageIndicator_android_textSize = 0;

		public static final int TitlePageIndicator_clipPadding = 4;

		public static final int TitlePageIndicator_footerColor = 5;

		public static final int TitlePageIndicator_footerIndicatorHeight = 8;

		public static final int TitlePageIndicator_footerIndicatorStyle = 7;

		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;

		public static final int TitlePageIndicator_footerLineHeight = 6;

		public static final int TitlePageIndicator_footerPadding = 10;

		public static final int TitlePageIndicator_linePosition = 11;

		public static final int TitlePageIndicator_selectedBold = 12;

		public static final int TitlePageIndicator_selectedColor = 3;

		public static final int TitlePageIndicator_titlePadding = 13;

		public static final int TitlePageIndicator_topPadding = 14;

		public static final int[] UnderlinePageIndicator = {0x010100d4, 0x7f01003b, 0x7f010050, 0x7f010051, 0x7f010052};

		public static final int UnderlinePageIndicator_android_background = 0;

		public static final int UnderlinePageIndicator_fadeDelay = 3;

		public static final int UnderlinePageIndicator_fadeLength = 4;

		public static final int UnderlinePageIndicator_fades = 2;

		public static final int UnderlinePageIndicator_selectedColor = 1;

		public static final int[] ViewFlow = {0x7f010004};

		public static final int ViewFlow_sidebuffer = 0;

		public static final int[] ViewPagerIndicator = {0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
				0x7f010039};

		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;

		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;

		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;

		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;

		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		public static final int[] org_emdev_ui_preference_FontPickerPreference = {0x7f010033};

		public static final int org_emdev_ui_preference_FontPickerPreference_fontFamily = 0;

		public static final int[] org_emdev_ui_preference_JsonSwitchPreferenceEx = {0x7f01002f};

		public static final int org_emdev_ui_preference_JsonSwitchPreferenceEx_jsonProperty = 0;

		public static final int[] org_emdev_ui_preference_SeekBarPreference = {0x7f010030, 0x7f010031};

		public static final int org_emdev_ui_preference_SeekBarPreference_maxValue = 1;

		public static final int org_emdev_ui_preference_SeekBarPreference_minValue = 0;

		public static final int[] org_emdev_ui_widget_TextViewMultilineEllipse = {0x7f010000, 0x7f010001, 0x7f010002,
				0x7f010032};

		public static final int org_emdev_ui_widget_TextViewMultilineEllipse_maxLines = 3;

		public static final int org_emdev_ui_widget_TextViewMultilineEllipse_text = 2;

		public static final int org_emdev_ui_widget_TextViewMultilineEllipse_textColor = 0;

		public static final int org_emdev_ui_widget_TextViewMultilineEllipse_textSize = 1;

		public static final int[] windwowView = {0x7f010002, 0x7f01002c, 0x7f01002d, 0x7f01002e};

		public static final int windwowView_leftbtn_visibility = 3;

		public static final int windwowView_right_icon = 1;

		public static final int windwowView_rightbtn_visibility = 2;

		public static final int windwowView_text = 0;
	}

	public static final class xml {

		public static final int fragment_backup = 0x7f050000;

		public static final int fragment_book = 0x7f050001;

		public static final int fragment_navigation = 0x7f050002;

		public static final int fragment_opds = 0x7f050003;

		public static final int fragment_performance = 0x7f050004;

		public static final int fragment_render = 0x7f050005;

		public static final int fragment_scroll = 0x7f050006;

		public static final int fragment_typespec = 0x7f050007;

		public static final int fragment_ui = 0x7f050008;
	}
}
