package com.ralneza;

public final class R {
    public static final class anim {
        public static final int com_mixpanel_android_fade_in = 0x7f040000;
        public static final int com_mixpanel_android_fade_out = 0x7f040001;
        public static final int com_mixpanel_android_slide_down = 0x7f040002;
    }
    public static final class array {
        public static final int gplus_colors = 0x7f070000;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int appTheme = 0x7f01001e;
        public static final int auxiliary_view_position = 0x7f010031;
        public static final int buyButtonAppearance = 0x7f010025;
        public static final int buyButtonHeight = 0x7f010022;
        public static final int buyButtonText = 0x7f010024;
        public static final int buyButtonWidth = 0x7f010023;
        public static final int cameraBearing = 0x7f01000f;
        public static final int cameraTargetLat = 0x7f010010;
        public static final int cameraTargetLng = 0x7f010011;
        public static final int cameraTilt = 0x7f010012;
        public static final int cameraZoom = 0x7f010013;
        public static final int circleCrop = 0x7f01000d;
        public static final int confirm_logout = 0x7f010033;
        public static final int cpbStyle = 0x7f010003;
        public static final int cpb_color = 0x7f010004;
        public static final int cpb_colors = 0x7f010005;
        public static final int cpb_max_sweep_angle = 0x7f010008;
        public static final int cpb_min_sweep_angle = 0x7f010007;
        public static final int cpb_rotation_speed = 0x7f01000a;
        public static final int cpb_stroke_width = 0x7f010006;
        public static final int cpb_sweep_speed = 0x7f010009;
        public static final int done_button_background = 0x7f01003d;
        public static final int done_button_text = 0x7f01003b;
        public static final int environment = 0x7f01001f;
        public static final int extra_fields = 0x7f010038;
        public static final int fetch_user_info = 0x7f010034;
        public static final int foreground_color = 0x7f01002e;
        public static final int fragmentMode = 0x7f010021;
        public static final int fragmentStyle = 0x7f010020;
        public static final int horizontal_alignment = 0x7f010032;
        public static final int imageAspectRatio = 0x7f01000c;
        public static final int imageAspectRatioAdjust = 0x7f01000b;
        public static final int is_cropped = 0x7f010043;
        public static final int liteMode = 0x7f010014;
        public static final int login_text = 0x7f010035;
        public static final int logout_text = 0x7f010036;
        public static final int mapType = 0x7f01000e;
        public static final int maskedWalletDetailsBackground = 0x7f010028;
        public static final int maskedWalletDetailsButtonBackground = 0x7f01002a;
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010029;
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f010027;
        public static final int maskedWalletDetailsLogoImageType = 0x7f01002c;
        public static final int maskedWalletDetailsLogoTextColor = 0x7f01002b;
        public static final int maskedWalletDetailsTextAppearance = 0x7f010026;
        public static final int multi_select = 0x7f01002d;
        public static final int object_id = 0x7f01002f;
        public static final int preset_size = 0x7f010042;
        public static final int radius_in_meters = 0x7f01003e;
        public static final int results_limit = 0x7f01003f;
        public static final int search_text = 0x7f010040;
        public static final int show_pictures = 0x7f010037;
        public static final int show_search_box = 0x7f010041;
        public static final int show_title_bar = 0x7f010039;
        public static final int style = 0x7f010030;
        public static final int title_bar_background = 0x7f01003c;
        public static final int title_text = 0x7f01003a;
        public static final int uiCompass = 0x7f010015;
        public static final int uiMapToolbar = 0x7f01001d;
        public static final int uiRotateGestures = 0x7f010016;
        public static final int uiScrollGestures = 0x7f010017;
        public static final int uiTiltGestures = 0x7f010018;
        public static final int uiZoomControls = 0x7f010019;
        public static final int uiZoomGestures = 0x7f01001a;
        public static final int useViewLifecycle = 0x7f01001b;
        public static final int zOrderOnTop = 0x7f01001c;
    }
    public static final class color {
        public static final int bg_page_indicator = 0x7f080000;
        public static final int com_facebook_blue = 0x7f080001;
        public static final int com_facebook_likeboxcountview_border_color = 0x7f080002;
        public static final int com_facebook_likeboxcountview_text_color = 0x7f080003;
        public static final int com_facebook_likebutton_text_color = 0x7f080004;
        public static final int com_facebook_likeview_text_color = 0x7f080005;
        public static final int com_facebook_loginview_text_color = 0x7f080006;
        public static final int com_facebook_picker_search_bar_background = 0x7f080007;
        public static final int com_facebook_picker_search_bar_text = 0x7f080008;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f080009;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f08000a;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f08000b;
        public static final int com_mixpanel_android_selected = 0x7f08000c;
        public static final int common_action_bar_splitter = 0x7f08000d;
        public static final int common_signin_btn_dark_text_default = 0x7f08000e;
        public static final int common_signin_btn_dark_text_disabled = 0x7f08000f;
        public static final int common_signin_btn_dark_text_focused = 0x7f080010;
        public static final int common_signin_btn_dark_text_pressed = 0x7f080011;
        public static final int common_signin_btn_default_background = 0x7f080012;
        public static final int common_signin_btn_light_text_default = 0x7f080013;
        public static final int common_signin_btn_light_text_disabled = 0x7f080014;
        public static final int common_signin_btn_light_text_focused = 0x7f080015;
        public static final int common_signin_btn_light_text_pressed = 0x7f080016;
        public static final int common_signin_btn_text_dark = 0x7f080030;
        public static final int common_signin_btn_text_light = 0x7f080031;
        public static final int cpb_default_color = 0x7f080017;
        public static final int dark_gray = 0x7f080018;
        public static final int default_background = 0x7f080019;
        public static final int gplus_color_1 = 0x7f08001a;
        public static final int gplus_color_2 = 0x7f08001b;
        public static final int gplus_color_3 = 0x7f08001c;
        public static final int gplus_color_4 = 0x7f08001d;
        public static final int light_gray = 0x7f08001e;
        public static final int paco_blue = 0x7f08001f;
        public static final int paco_green = 0x7f080020;
        public static final int summary_item_pressed = 0x7f080021;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f080022;
        public static final int wallet_bright_foreground_holo_dark = 0x7f080023;
        public static final int wallet_bright_foreground_holo_light = 0x7f080024;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f080025;
        public static final int wallet_dim_foreground_holo_dark = 0x7f080026;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f080027;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f080028;
        public static final int wallet_highlighted_text_holo_dark = 0x7f080029;
        public static final int wallet_highlighted_text_holo_light = 0x7f08002a;
        public static final int wallet_hint_foreground_holo_dark = 0x7f08002b;
        public static final int wallet_hint_foreground_holo_light = 0x7f08002c;
        public static final int wallet_holo_blue_light = 0x7f08002d;
        public static final int wallet_link_text_light = 0x7f08002e;
        public static final int wallet_primary_text_holo_light = 0x7f080032;
        public static final int wallet_secondary_text_holo_dark = 0x7f080033;
        public static final int white = 0x7f08002f;
    }
    public static final class dimen {
        public static final int ab_button_size = 0x7f090000;
        public static final int activity_horizontal_margin = 0x7f090001;
        public static final int activity_vertical_margin = 0x7f090002;
        public static final int button_min_height = 0x7f090003;
        public static final int button_min_width = 0x7f090004;
        public static final int com_facebook_likeboxcountview_border_radius = 0x7f090005;
        public static final int com_facebook_likeboxcountview_border_width = 0x7f090006;
        public static final int com_facebook_likeboxcountview_caret_height = 0x7f090007;
        public static final int com_facebook_likeboxcountview_caret_width = 0x7f090008;
        public static final int com_facebook_likeboxcountview_text_padding = 0x7f090009;
        public static final int com_facebook_likeboxcountview_text_size = 0x7f09000a;
        public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f09000b;
        public static final int com_facebook_likebutton_padding_bottom = 0x7f09000c;
        public static final int com_facebook_likebutton_padding_left = 0x7f09000d;
        public static final int com_facebook_likebutton_padding_right = 0x7f09000e;
        public static final int com_facebook_likebutton_padding_top = 0x7f09000f;
        public static final int com_facebook_likebutton_text_size = 0x7f090010;
        public static final int com_facebook_likeview_edge_padding = 0x7f090011;
        public static final int com_facebook_likeview_internal_padding = 0x7f090012;
        public static final int com_facebook_likeview_text_size = 0x7f090013;
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7f090014;
        public static final int com_facebook_loginview_padding_bottom = 0x7f090015;
        public static final int com_facebook_loginview_padding_left = 0x7f090016;
        public static final int com_facebook_loginview_padding_right = 0x7f090017;
        public static final int com_facebook_loginview_padding_top = 0x7f090018;
        public static final int com_facebook_loginview_text_size = 0x7f090019;
        public static final int com_facebook_picker_divider_width = 0x7f09002d;
        public static final int com_facebook_picker_place_image_size = 0x7f09001a;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f09001b;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f09001c;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f09001d;
        public static final int com_facebook_tooltip_horizontal_padding = 0x7f09001e;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f09001f;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f090020;
        public static final int cpb_default_stroke_width = 0x7f090021;
        public static final int default_margin = 0x7f090022;
        public static final int default_padding = 0x7f090023;
        public static final int default_screen_margin = 0x7f090024;
        public static final int explanation_margin = 0x7f090025;
        public static final int icon_size = 0x7f090026;
        public static final int icon_small_size = 0x7f090027;
        public static final int peak_height = 0x7f090028;
        public static final int screenshots_height = 0x7f090029;
        public static final int screenshots_width = 0x7f09002a;
        public static final int text_size_medium = 0x7f09002b;
        public static final int text_size_micro = 0x7f09002c;
    }
    public static final class drawable {
        public static final int app_icon_shadow = 0x7f020000;
        public static final int apptheme_switch_bg_disabled_holo_light = 0x7f020001;
        public static final int apptheme_switch_bg_focused_holo_light = 0x7f020002;
        public static final int apptheme_switch_bg_holo_light = 0x7f020003;
        public static final int apptheme_switch_thumb_activated_holo_light = 0x7f020004;
        public static final int apptheme_switch_thumb_disabled_holo_light = 0x7f020005;
        public static final int apptheme_switch_thumb_holo_light = 0x7f020006;
        public static final int apptheme_switch_thumb_pressed_holo_light = 0x7f020007;
        public static final int ara_general_shadow = 0x7f020008;
        public static final int ara_general_shadow_top = 0x7f020009;
        public static final int avg_icon = 0x7f02000a;
        public static final int avg_sc_1 = 0x7f02000b;
        public static final int avg_sc_2 = 0x7f02000c;
        public static final int avg_sc_3 = 0x7f02000d;
        public static final int back_azure = 0x7f02000e;
        public static final int back_blue = 0x7f02000f;
        public static final int back_chartreuse = 0x7f020010;
        public static final int back_cyan = 0x7f020011;
        public static final int back_green = 0x7f020012;
        public static final int back_magenta = 0x7f020013;
        public static final int back_orange = 0x7f020014;
        public static final int back_red = 0x7f020015;
        public static final int back_rose = 0x7f020016;
        public static final int back_springgreen = 0x7f020017;
        public static final int back_violet = 0x7f020018;
        public static final int back_yellow = 0x7f020019;
        public static final int bring_icon = 0x7f02001a;
        public static final int bring_sc_1 = 0x7f02001b;
        public static final int bring_sc_2 = 0x7f02001c;
        public static final int bring_sc_3 = 0x7f02001d;
        public static final int button_default = 0x7f02001e;
        public static final int button_focused = 0x7f02001f;
        public static final int button_pressed = 0x7f020020;
        public static final int button_shortcut = 0x7f020021;
        public static final int circle = 0x7f020022;
        public static final int cleaner_icon = 0x7f020023;
        public static final int cleaner_sc_1 = 0x7f020024;
        public static final int cleaner_sc_2 = 0x7f020025;
        public static final int cleaner_sc_3 = 0x7f020026;
        public static final int cm_icon = 0x7f020027;
        public static final int cm_sc_1 = 0x7f020028;
        public static final int cm_sc_2 = 0x7f020029;
        public static final int cm_sc_3 = 0x7f02002a;
        public static final int com_facebook_button_blue = 0x7f02002b;
        public static final int com_facebook_button_blue_focused = 0x7f02002c;
        public static final int com_facebook_button_blue_normal = 0x7f02002d;
        public static final int com_facebook_button_blue_pressed = 0x7f02002e;
        public static final int com_facebook_button_check = 0x7f02002f;
        public static final int com_facebook_button_check_off = 0x7f020030;
        public static final int com_facebook_button_check_on = 0x7f020031;
        public static final int com_facebook_button_grey_focused = 0x7f020032;
        public static final int com_facebook_button_grey_normal = 0x7f020033;
        public static final int com_facebook_button_grey_pressed = 0x7f020034;
        public static final int com_facebook_button_like = 0x7f020035;
        public static final int com_facebook_button_like_background = 0x7f020036;
        public static final int com_facebook_button_like_background_selected = 0x7f020037;
        public static final int com_facebook_button_like_icon = 0x7f020038;
        public static final int com_facebook_button_like_icon_selected = 0x7f020039;
        public static final int com_facebook_button_like_pressed = 0x7f02003a;
        public static final int com_facebook_button_like_selected = 0x7f02003b;
        public static final int com_facebook_close = 0x7f02003c;
        public static final int com_facebook_inverse_icon = 0x7f02003d;
        public static final int com_facebook_list_divider = 0x7f02003e;
        public static final int com_facebook_list_section_header_background = 0x7f02003f;
        public static final int com_facebook_loginbutton_silver = 0x7f020040;
        public static final int com_facebook_logo = 0x7f020041;
        public static final int com_facebook_picker_default_separator_color = 0x7f0200fc;
        public static final int com_facebook_picker_item_background = 0x7f020042;
        public static final int com_facebook_picker_list_focused = 0x7f020043;
        public static final int com_facebook_picker_list_longpressed = 0x7f020044;
        public static final int com_facebook_picker_list_pressed = 0x7f020045;
        public static final int com_facebook_picker_list_selector = 0x7f020046;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f020047;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f020048;
        public static final int com_facebook_picker_magnifier = 0x7f020049;
        public static final int com_facebook_picker_top_button = 0x7f02004a;
        public static final int com_facebook_place_default_icon = 0x7f02004b;
        public static final int com_facebook_profile_default_icon = 0x7f02004c;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f02004d;
        public static final int com_facebook_profile_picture_blank_square = 0x7f02004e;
        public static final int com_facebook_tooltip_black_background = 0x7f02004f;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020050;
        public static final int com_facebook_tooltip_black_topnub = 0x7f020051;
        public static final int com_facebook_tooltip_black_xout = 0x7f020052;
        public static final int com_facebook_tooltip_blue_background = 0x7f020053;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020054;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020055;
        public static final int com_facebook_tooltip_blue_xout = 0x7f020056;
        public static final int com_facebook_top_background = 0x7f020057;
        public static final int com_facebook_top_button = 0x7f020058;
        public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020059;
        public static final int com_mixpanel_android_arrowleft = 0x7f02005a;
        public static final int com_mixpanel_android_arrowleft_faded = 0x7f02005b;
        public static final int com_mixpanel_android_arrowleft_insets = 0x7f02005c;
        public static final int com_mixpanel_android_arrowleft_states = 0x7f02005d;
        public static final int com_mixpanel_android_arrowright = 0x7f02005e;
        public static final int com_mixpanel_android_arrowright_faded = 0x7f02005f;
        public static final int com_mixpanel_android_arrowright_insets = 0x7f020060;
        public static final int com_mixpanel_android_arrowright_states = 0x7f020061;
        public static final int com_mixpanel_android_checkmark = 0x7f020062;
        public static final int com_mixpanel_android_checkmark_states = 0x7f020063;
        public static final int com_mixpanel_android_choice_first_states = 0x7f020064;
        public static final int com_mixpanel_android_choice_last_states = 0x7f020065;
        public static final int com_mixpanel_android_choice_middle_states = 0x7f020066;
        public static final int com_mixpanel_android_close = 0x7f020067;
        public static final int com_mixpanel_android_cta_button = 0x7f020068;
        public static final int com_mixpanel_android_cta_button_highlight = 0x7f020069;
        public static final int com_mixpanel_android_logo = 0x7f02006a;
        public static final int com_mixpanel_android_nocolor_list = 0x7f02006b;
        public static final int com_mixpanel_android_rounded_bottom = 0x7f02006c;
        public static final int com_mixpanel_android_rounded_bottom_selected = 0x7f02006d;
        public static final int com_mixpanel_android_rounded_top = 0x7f02006e;
        public static final int com_mixpanel_android_rounded_top_selected = 0x7f02006f;
        public static final int com_mixpanel_android_square = 0x7f020070;
        public static final int com_mixpanel_android_square_dropshadow = 0x7f020071;
        public static final int com_mixpanel_android_square_nodropshadow = 0x7f020072;
        public static final int com_mixpanel_android_square_selected = 0x7f020073;
        public static final int com_mixpanel_android_text_answer_border = 0x7f020074;
        public static final int common_full_open_on_phone = 0x7f020075;
        public static final int common_ic_googleplayservices = 0x7f020076;
        public static final int common_signin_btn_icon_dark = 0x7f020077;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020078;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020079;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02007a;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02007b;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02007c;
        public static final int common_signin_btn_icon_focus_light = 0x7f02007d;
        public static final int common_signin_btn_icon_light = 0x7f02007e;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02007f;
        public static final int common_signin_btn_icon_normal_light = 0x7f020080;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020081;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020082;
        public static final int common_signin_btn_text_dark = 0x7f020083;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020084;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020085;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020086;
        public static final int common_signin_btn_text_disabled_light = 0x7f020087;
        public static final int common_signin_btn_text_focus_dark = 0x7f020088;
        public static final int common_signin_btn_text_focus_light = 0x7f020089;
        public static final int common_signin_btn_text_light = 0x7f02008a;
        public static final int common_signin_btn_text_normal_dark = 0x7f02008b;
        public static final int common_signin_btn_text_normal_light = 0x7f02008c;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02008d;
        public static final int common_signin_btn_text_pressed_light = 0x7f02008e;
        public static final int dialog_background = 0x7f02008f;
        public static final int digihud_icon = 0x7f020090;
        public static final int digihud_sc_1 = 0x7f020091;
        public static final int digihud_sc_2 = 0x7f020092;
        public static final int digihud_sc_3 = 0x7f020093;
        public static final int fake_loading_animation = 0x7f020094;
        public static final int fake_loading_background = 0x7f020095;
        public static final int fast_icon = 0x7f020096;
        public static final int fast_sc_1 = 0x7f020097;
        public static final int fast_sc_2 = 0x7f020098;
        public static final int fast_sc_3 = 0x7f020099;
        public static final int fb_logo = 0x7f02009a;
        public static final int fb_share = 0x7f02009b;
        public static final int fb_share_button = 0x7f02009c;
        public static final int fb_share_pressed = 0x7f02009d;
        public static final int finger = 0x7f02009e;
        public static final int gps_icon = 0x7f02009f;
        public static final int gps_sc_1 = 0x7f0200a0;
        public static final int gps_sc_2 = 0x7f0200a1;
        public static final int gps_sc_3 = 0x7f0200a2;
        public static final int handy_icon = 0x7f0200a3;
        public static final int handy_sc_1 = 0x7f0200a4;
        public static final int handy_sc_2 = 0x7f0200a5;
        public static final int handy_sc_3 = 0x7f0200a6;
        public static final int ic_action_overflow = 0x7f0200a7;
        public static final int ic_launcher = 0x7f0200a8;
        public static final int ic_notification_paco_large = 0x7f0200a9;
        public static final int ic_plusone_medium_off_client = 0x7f0200aa;
        public static final int ic_plusone_small_off_client = 0x7f0200ab;
        public static final int ic_plusone_standard_off_client = 0x7f0200ac;
        public static final int ic_plusone_tall_off_client = 0x7f0200ad;
        public static final int icon_placeholder = 0x7f0200ae;
        public static final int install_button = 0x7f0200af;
        public static final int install_button_activated = 0x7f0200b0;
        public static final int install_button_deactivated = 0x7f0200b1;
        public static final int install_button_text_colour = 0x7f0200b2;
        public static final int lippe_icon = 0x7f0200b3;
        public static final int lippe_sc_1 = 0x7f0200b4;
        public static final int lippe_sc_2 = 0x7f0200b5;
        public static final int lippe_sc_3 = 0x7f0200b6;
        public static final int load_ani_1 = 0x7f0200b7;
        public static final int load_ani_10 = 0x7f0200b8;
        public static final int load_ani_11 = 0x7f0200b9;
        public static final int load_ani_12 = 0x7f0200ba;
        public static final int load_ani_2 = 0x7f0200bb;
        public static final int load_ani_3 = 0x7f0200bc;
        public static final int load_ani_4 = 0x7f0200bd;
        public static final int load_ani_5 = 0x7f0200be;
        public static final int load_ani_6 = 0x7f0200bf;
        public static final int load_ani_7 = 0x7f0200c0;
        public static final int load_ani_8 = 0x7f0200c1;
        public static final int load_ani_9 = 0x7f0200c2;
        public static final int next_button = 0x7f0200c3;
        public static final int notification_icon = 0x7f0200c4;
        public static final int oesterreich_icon = 0x7f0200c5;
        public static final int oesterreich_sc_1 = 0x7f0200c6;
        public static final int oesterreich_sc_2 = 0x7f0200c7;
        public static final int oesterreich_sc_3 = 0x7f0200c8;
        public static final int paco_app_screen_1 = 0x7f0200c9;
        public static final int paco_app_screen_2 = 0x7f0200ca;
        public static final int paco_app_screen_3 = 0x7f0200cb;
        public static final int paco_app_screen_4 = 0x7f0200cc;
        public static final int paco_app_screen_5 = 0x7f0200cd;
        public static final int paco_app_screen_6 = 0x7f0200ce;
        public static final int paco_bigsmile = 0x7f0200cf;
        public static final int paco_service_screen = 0x7f0200d0;
        public static final int paco_smile_ok = 0x7f0200d1;
        public static final int paco_specials_1 = 0x7f0200d2;
        public static final int paco_specials_2 = 0x7f0200d3;
        public static final int paco_specials_3 = 0x7f0200d4;
        public static final int paco_specials_4 = 0x7f0200d5;
        public static final int paco_specials_5 = 0x7f0200d6;
        public static final int paco_specials_6 = 0x7f0200d7;
        public static final int paco_winking = 0x7f0200d8;
        public static final int phone = 0x7f0200d9;
        public static final int powered_by_google_dark = 0x7f0200da;
        public static final int powered_by_google_light = 0x7f0200db;
        public static final int screenshot_placeholder = 0x7f0200dc;
        public static final int settings_top = 0x7f0200dd;
        public static final int skip_button = 0x7f0200de;
        public static final int skip_button_activated = 0x7f0200df;
        public static final int skip_button_deactivated = 0x7f0200e0;
        public static final int sky_icon = 0x7f0200e1;
        public static final int sky_sc_1 = 0x7f0200e2;
        public static final int sky_sc_2 = 0x7f0200e3;
        public static final int sky_sc_3 = 0x7f0200e4;
        public static final int special_gradient = 0x7f0200e5;
        public static final int square = 0x7f0200e6;
        public static final int summary_item_selector = 0x7f0200e7;
        public static final int switch_inner_holo_light = 0x7f0200e8;
        public static final int switch_track_holo_light = 0x7f0200e9;
        public static final int switcher = 0x7f0200ea;
        public static final int transparent_icon = 0x7f0200eb;
        public static final int transparent_sc_1 = 0x7f0200ec;
        public static final int transparent_sc_2 = 0x7f0200ed;
        public static final int transparent_sc_3 = 0x7f0200ee;
        public static final int trapoca_icon = 0x7f0200ef;
        public static final int tutorial_background = 0x7f0200f0;
        public static final int tv_icon = 0x7f0200f1;
        public static final int tv_sc_1 = 0x7f0200f2;
        public static final int tv_sc_2 = 0x7f0200f3;
        public static final int tv_sc_3 = 0x7f0200f4;
        public static final int unwetteralarm_icon = 0x7f0200f5;
        public static final int unwetteralarm_sc_1 = 0x7f0200f6;
        public static final int unwetteralarm_sc_2 = 0x7f0200f7;
        public static final int unwetternetzwerk_icon = 0x7f0200f8;
        public static final int unwetternetzwerk_sc_1 = 0x7f0200f9;
        public static final int unwetternetzwerk_sc_2 = 0x7f0200fa;
        public static final int welcome_background = 0x7f0200fb;
    }
    public static final class id {
        public static final int accept_button = 0x7f0d0070;
        public static final int accept_terms_button = 0x7f0d002a;
        public static final int action_feedback = 0x7f0d00ab;
        public static final int action_history = 0x7f0d00ac;
        public static final int action_settings = 0x7f0d00aa;
        public static final int adjust_height = 0x7f0d0000;
        public static final int adjust_width = 0x7f0d0001;
        public static final int app_description = 0x7f0d002d;
        public static final int app_description2 = 0x7f0d0031;
        public static final int app_icon = 0x7f0d0028;
        public static final int app_icon1 = 0x7f0d00a3;
        public static final int app_icon2 = 0x7f0d00a6;
        public static final int app_icon3 = 0x7f0d0099;
        public static final int app_icon4 = 0x7f0d009c;
        public static final int app_icon5 = 0x7f0d009f;
        public static final int app_name = 0x7f0d002c;
        public static final int app_name1 = 0x7f0d00a4;
        public static final int app_name2 = 0x7f0d0030;
        public static final int app_name3 = 0x7f0d0032;
        public static final int app_name4 = 0x7f0d0034;
        public static final int app_name5 = 0x7f0d00a0;
        public static final int app_screenshots = 0x7f0d0038;
        public static final int ara_icon = 0x7f0d006e;
        public static final int back_1 = 0x7f0d00a7;
        public static final int back_2 = 0x7f0d00a8;
        public static final int back_3 = 0x7f0d0098;
        public static final int back_4 = 0x7f0d009b;
        public static final int back_5 = 0x7f0d009e;
        public static final int book_now = 0x7f0d0010;
        public static final int bottom = 0x7f0d001a;
        public static final int box_count = 0x7f0d0017;
        public static final int button = 0x7f0d0018;
        public static final int buyButton = 0x7f0d000c;
        public static final int buy_now = 0x7f0d0011;
        public static final int buy_with_google = 0x7f0d0012;
        public static final int category_text = 0x7f0d0044;
        public static final int center = 0x7f0d001d;
        public static final int classic = 0x7f0d0014;
        public static final int com_facebook_body_frame = 0x7f0d0058;
        public static final int com_facebook_button_xout = 0x7f0d005a;
        public static final int com_facebook_login_activity_progress_bar = 0x7f0d0048;
        public static final int com_facebook_picker_activity_circle = 0x7f0d0047;
        public static final int com_facebook_picker_checkbox = 0x7f0d004a;
        public static final int com_facebook_picker_checkbox_stub = 0x7f0d004e;
        public static final int com_facebook_picker_divider = 0x7f0d0052;
        public static final int com_facebook_picker_done_button = 0x7f0d0051;
        public static final int com_facebook_picker_image = 0x7f0d004b;
        public static final int com_facebook_picker_list_section_header = 0x7f0d004f;
        public static final int com_facebook_picker_list_view = 0x7f0d0046;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f0d004c;
        public static final int com_facebook_picker_row_activity_circle = 0x7f0d0049;
        public static final int com_facebook_picker_search_text = 0x7f0d0057;
        public static final int com_facebook_picker_title = 0x7f0d004d;
        public static final int com_facebook_picker_title_bar = 0x7f0d0054;
        public static final int com_facebook_picker_title_bar_stub = 0x7f0d0053;
        public static final int com_facebook_picker_top_bar = 0x7f0d0050;
        public static final int com_facebook_search_bar_view = 0x7f0d0056;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d005c;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0d005b;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d0059;
        public static final int com_facebook_usersettingsfragment_login_button = 0x7f0d005f;
        public static final int com_facebook_usersettingsfragment_logo_image = 0x7f0d005d;
        public static final int com_facebook_usersettingsfragment_profile_name = 0x7f0d005e;
        public static final int com_mixpanel_android_activity_survey_id = 0x7f0d0067;
        public static final int com_mixpanel_android_button_exit = 0x7f0d006c;
        public static final int com_mixpanel_android_button_exit_wrapper = 0x7f0d0061;
        public static final int com_mixpanel_android_button_next = 0x7f0d006a;
        public static final int com_mixpanel_android_button_previous = 0x7f0d0068;
        public static final int com_mixpanel_android_multiple_choice_answer_text = 0x7f0d006d;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 0x7f0d0062;
        public static final int com_mixpanel_android_notification_button = 0x7f0d0065;
        public static final int com_mixpanel_android_notification_gradient = 0x7f0d0060;
        public static final int com_mixpanel_android_notification_image = 0x7f0d0066;
        public static final int com_mixpanel_android_notification_subtext = 0x7f0d0064;
        public static final int com_mixpanel_android_notification_title = 0x7f0d0063;
        public static final int com_mixpanel_android_progress_text = 0x7f0d0069;
        public static final int com_mixpanel_android_question_card_holder = 0x7f0d006b;
        public static final int countdown_timer_container = 0x7f0d0088;
        public static final int description_container = 0x7f0d003e;
        public static final int donate_with_google = 0x7f0d0013;
        public static final int done_label = 0x7f0d0087;
        public static final int error_message = 0x7f0d0077;
        public static final int explanationText = 0x7f0d0075;
        public static final int explanations = 0x7f0d0039;
        public static final int fake_loading_image = 0x7f0d007a;
        public static final int fb_button = 0x7f0d0033;
        public static final int fifthCircle = 0x7f0d0083;
        public static final int finger = 0x7f0d0093;
        public static final int firstCircle = 0x7f0d007f;
        public static final int forthCircle = 0x7f0d0082;
        public static final int grayscale = 0x7f0d0015;
        public static final int headerImage = 0x7f0d0041;
        public static final int headerSummary = 0x7f0d0079;
        public static final int holo_dark = 0x7f0d0007;
        public static final int holo_light = 0x7f0d0008;
        public static final int hybrid = 0x7f0d0003;
        public static final int improve_button = 0x7f0d008d;
        public static final int inline = 0x7f0d001b;
        public static final int install_button = 0x7f0d0045;
        public static final int install_shortcut_app_button = 0x7f0d0072;
        public static final int large = 0x7f0d0020;
        public static final int left = 0x7f0d001e;
        public static final int legal_button = 0x7f0d0035;
        public static final int llBarIndicator = 0x7f0d007e;
        public static final int llBarIndicatorCover = 0x7f0d007c;
        public static final int load_new_apps_btn = 0x7f0d008c;
        public static final int loading_progress_text = 0x7f0d007b;
        public static final int loading_progressbar = 0x7f0d0023;
        public static final int match_parent = 0x7f0d000e;
        public static final int monochrome = 0x7f0d0016;
        public static final int new_apps_available_container = 0x7f0d008b;
        public static final int new_apps_textview = 0x7f0d0089;
        public static final int next_button = 0x7f0d0078;
        public static final int no_history_label = 0x7f0d0022;
        public static final int none = 0x7f0d0002;
        public static final int normal = 0x7f0d0004;
        public static final int ongoing_switcher = 0x7f0d002f;
        public static final int open_shortcut_app_button = 0x7f0d0074;
        public static final int overflow = 0x7f0d0085;
        public static final int paco_badge = 0x7f0d0076;
        public static final int pager = 0x7f0d002b;
        public static final int phone = 0x7f0d0090;
        public static final int picker_subtitle = 0x7f0d0055;
        public static final int production = 0x7f0d0009;
        public static final int recommendations_fragment = 0x7f0d0025;
        public static final int recommendations_pager = 0x7f0d007d;
        public static final int reject_button = 0x7f0d006f;
        public static final int reject_terms_button = 0x7f0d0029;
        public static final int right = 0x7f0d001f;
        public static final int rowApps = 0x7f0d00a1;
        public static final int rowApps2 = 0x7f0d0096;
        public static final int sandbox = 0x7f0d000a;
        public static final int satellite = 0x7f0d0005;
        public static final int screen_base = 0x7f0d0091;
        public static final int screen_sw = 0x7f0d0092;
        public static final int screenshot = 0x7f0d0086;
        public static final int scroll_view = 0x7f0d0037;
        public static final int secondCircle = 0x7f0d0080;
        public static final int selected = 0x7f0d00a9;
        public static final int selectionDetails = 0x7f0d000d;
        public static final int session_date = 0x7f0d0095;
        public static final int share_button = 0x7f0d003d;
        public static final int shortcut_install_view = 0x7f0d0071;
        public static final int shortcut_open_view = 0x7f0d0073;
        public static final int shorten_time_button = 0x7f0d008e;
        public static final int show_more_less = 0x7f0d003f;
        public static final int small = 0x7f0d0021;
        public static final int special_container = 0x7f0d003a;
        public static final int special_paco_badge = 0x7f0d003b;
        public static final int special_stripe = 0x7f0d0042;
        public static final int special_text = 0x7f0d003c;
        public static final int square = 0x7f0d0084;
        public static final int standard = 0x7f0d0019;
        public static final int sticky = 0x7f0d0040;
        public static final int stickyOverflow = 0x7f0d0043;
        public static final int strict_sandbox = 0x7f0d000b;
        public static final int suggestions = 0x7f0d008f;
        public static final int switcher = 0x7f0d002e;
        public static final int terms_container = 0x7f0d0027;
        public static final int terrain = 0x7f0d0006;
        public static final int thirdCircle = 0x7f0d0081;
        public static final int tile1 = 0x7f0d00a2;
        public static final int tile2 = 0x7f0d00a5;
        public static final int tile3 = 0x7f0d0097;
        public static final int tile4 = 0x7f0d009a;
        public static final int tile5 = 0x7f0d009d;
        public static final int timer = 0x7f0d008a;
        public static final int title = 0x7f0d0024;
        public static final int top = 0x7f0d001c;
        public static final int version = 0x7f0d0036;
        public static final int welcome_fragment = 0x7f0d0026;
        public static final int welcome_pager = 0x7f0d0094;
        public static final int wrap_content = 0x7f0d000f;
    }
    public static final class integer {
        public static final int cpb_default_max_sweep_angle = 0x7f0a0000;
        public static final int cpb_default_min_sweep_angle = 0x7f0a0001;
         public static final int google_play_services_version = 0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_history = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_screenshots = 0x7f030002;
        public static final int activity_settings = 0x7f030003;
        public static final int app_content = 0x7f030004;
        public static final int com_facebook_friendpickerfragment = 0x7f030005;
        public static final int com_facebook_login_activity_layout = 0x7f030006;
        public static final int com_facebook_picker_activity_circle_row = 0x7f030007;
        public static final int com_facebook_picker_checkbox = 0x7f030008;
        public static final int com_facebook_picker_image = 0x7f030009;
        public static final int com_facebook_picker_list_row = 0x7f03000a;
        public static final int com_facebook_picker_list_section_header = 0x7f03000b;
        public static final int com_facebook_picker_search_box = 0x7f03000c;
        public static final int com_facebook_picker_title_bar = 0x7f03000d;
        public static final int com_facebook_picker_title_bar_stub = 0x7f03000e;
        public static final int com_facebook_placepickerfragment = 0x7f03000f;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f030010;
        public static final int com_facebook_search_bar_layout = 0x7f030011;
        public static final int com_facebook_tooltip_bubble = 0x7f030012;
        public static final int com_facebook_usersettingsfragment = 0x7f030013;
        public static final int com_mixpanel_android_activity_notification_full = 0x7f030014;
        public static final int com_mixpanel_android_activity_notification_mini = 0x7f030015;
        public static final int com_mixpanel_android_activity_survey = 0x7f030016;
        public static final int com_mixpanel_android_first_choice_answer = 0x7f030017;
        public static final int com_mixpanel_android_last_choice_answer = 0x7f030018;
        public static final int com_mixpanel_android_middle_choice_answer = 0x7f030019;
        public static final int com_mixpanel_android_question_card = 0x7f03001a;
        public static final int dialog_paco = 0x7f03001b;
        public static final int dialog_share = 0x7f03001c;
        public static final int dialog_shortcut = 0x7f03001d;
        public static final int explanation = 0x7f03001e;
        public static final int explanation_with_paco = 0x7f03001f;
        public static final int fragment_error = 0x7f030020;
        public static final int fragment_fake_loading = 0x7f030021;
        public static final int fragment_loading = 0x7f030022;
        public static final int fragment_recommendation = 0x7f030023;
        public static final int fragment_recommendations_pager = 0x7f030024;
        public static final int fragment_screenshot = 0x7f030025;
        public static final int fragment_summary = 0x7f030026;
        public static final int fragment_transparent = 0x7f030027;
        public static final int fragment_tutorial = 0x7f030028;
        public static final int fragment_welcome = 0x7f030029;
        public static final int fragment_welcome_back = 0x7f03002a;
        public static final int fragment_welcome_pager = 0x7f03002b;
        public static final int row_five_tiles = 0x7f03002c;
        public static final int row_three_tiles = 0x7f03002d;
        public static final int row_two_tiles = 0x7f03002e;
    }
    public static final class menu {
        public static final int overflow_menu = 0x7f0c0000;
    }
    public static final class raw {
        public static final int gtm_analytics = 0x7f050000;
    }
    public static final class string {
        public static final int about_paco = 0x7f060001;
        public static final int about_paco_text = 0x7f060002;
        public static final int accept = 0x7f060003;
        public static final int analysing_your_apps = 0x7f060004;
        public static final int app_name = 0x7f060005;
        public static final int ask_for_rating = 0x7f060006;
        public static final int ask_permission = 0x7f060007;
        public static final int com_crashlytics_android_build_id = 0x7f060000;
        public static final int com_facebook_choose_friends = 0x7f060008;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f060009;
        public static final int com_facebook_internet_permission_error_message = 0x7f06000a;
        public static final int com_facebook_internet_permission_error_title = 0x7f06000b;
        public static final int com_facebook_like_button_liked = 0x7f06000c;
        public static final int com_facebook_like_button_not_liked = 0x7f06000d;
        public static final int com_facebook_loading = 0x7f06000e;
        public static final int com_facebook_loginview_cancel_action = 0x7f06000f;
        public static final int com_facebook_loginview_log_in_button = 0x7f060010;
        public static final int com_facebook_loginview_log_out_action = 0x7f060011;
        public static final int com_facebook_loginview_log_out_button = 0x7f060012;
        public static final int com_facebook_loginview_logged_in_as = 0x7f060013;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f060014;
        public static final int com_facebook_logo_content_description = 0x7f060015;
        public static final int com_facebook_nearby = 0x7f060016;
        public static final int com_facebook_picker_done_button_text = 0x7f060017;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f060018;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f060019;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f06001a;
        public static final int com_facebook_requesterror_password_changed = 0x7f06001b;
        public static final int com_facebook_requesterror_permissions = 0x7f06001c;
        public static final int com_facebook_requesterror_reconnect = 0x7f06001d;
        public static final int com_facebook_requesterror_relogin = 0x7f06001e;
        public static final int com_facebook_requesterror_web_login = 0x7f06001f;
        public static final int com_facebook_tooltip_default = 0x7f060020;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f060021;
        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f060022;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f060023;
        public static final int com_mixpanel_android_close = 0x7f060024;
        public static final int com_mixpanel_android_done = 0x7f060025;
        public static final int com_mixpanel_android_exit = 0x7f060026;
        public static final int com_mixpanel_android_logo = 0x7f060027;
        public static final int com_mixpanel_android_next = 0x7f060028;
        public static final int com_mixpanel_android_notification_image = 0x7f060029;
        public static final int com_mixpanel_android_previous = 0x7f06002a;
        public static final int common_android_wear_notification_needs_update_text = 0x7f06002b;
        public static final int common_android_wear_update_text = 0x7f06002c;
        public static final int common_android_wear_update_title = 0x7f06002d;
        public static final int common_google_play_services_enable_button = 0x7f06002e;
        public static final int common_google_play_services_enable_text = 0x7f06002f;
        public static final int common_google_play_services_enable_title = 0x7f060030;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f060031;
        public static final int common_google_play_services_install_button = 0x7f060032;
        public static final int common_google_play_services_install_text_phone = 0x7f060033;
        public static final int common_google_play_services_install_text_tablet = 0x7f060034;
        public static final int common_google_play_services_install_title = 0x7f060035;
        public static final int common_google_play_services_invalid_account_text = 0x7f060036;
        public static final int common_google_play_services_invalid_account_title = 0x7f060037;
        public static final int common_google_play_services_needs_enabling_title = 0x7f060038;
        public static final int common_google_play_services_network_error_text = 0x7f060039;
        public static final int common_google_play_services_network_error_title = 0x7f06003a;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f06003b;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f06003c;
        public static final int common_google_play_services_notification_ticker = 0x7f06003d;
        public static final int common_google_play_services_unknown_issue = 0x7f06003e;
        public static final int common_google_play_services_unsupported_text = 0x7f06003f;
        public static final int common_google_play_services_unsupported_title = 0x7f060040;
        public static final int common_google_play_services_update_button = 0x7f060041;
        public static final int common_google_play_services_update_text = 0x7f060042;
        public static final int common_google_play_services_update_title = 0x7f060043;
        public static final int common_open_on_phone = 0x7f060044;
        public static final int common_signin_button_text = 0x7f060045;
        public static final int common_signin_button_text_long = 0x7f060046;
        public static final int cpb_default_rotation_speed = 0x7f060047;
        public static final int cpb_default_sweep_speed = 0x7f060048;
        public static final int create_calendar_message = 0x7f060049;
        public static final int create_calendar_title = 0x7f06004a;
        public static final int decline = 0x7f06004b;
        public static final int display_notification = 0x7f06004c;
        public static final int done_for_now = 0x7f06004d;
        public static final int enable_this = 0x7f06004e;
        public static final int error_app_version_killed = 0x7f06004f;
        public static final int error_cant_launch = 0x7f060050;
        public static final int error_network = 0x7f060051;
        public static final int error_not_enough_apps = 0x7f060052;
        public static final int error_oops = 0x7f060053;
        public static final int facebook_app_id = 0x7f060054;
        public static final int facebook_error = 0x7f060055;
        public static final int facebook_share_caption = 0x7f060056;
        public static final int facebook_share_link = 0x7f060057;
        public static final int facebook_share_name = 0x7f060058;
        public static final int follow_on_facebook = 0x7f060059;
        public static final int follow_paco = 0x7f06005a;
        public static final int generating_recommendations = 0x7f06005b;
        public static final int hide_description = 0x7f06005c;
        public static final int history = 0x7f06005d;
        public static final int hola = 0x7f06005e;
        public static final int i_have_got_your_new_batch = 0x7f06005f;
        public static final int improve_button = 0x7f060060;
        public static final int information = 0x7f060061;
        public static final int install = 0x7f060062;
        public static final int legal = 0x7f060063;
        public static final int lets_start = 0x7f060064;
        public static final int maybe_later = 0x7f060065;
        public static final int new_apps_available = 0x7f060066;
        public static final int new_apps_in = 0x7f060067;
        public static final int next = 0x7f060068;
        public static final int no_history = 0x7f060069;
        public static final int nope = 0x7f06006a;
        public static final int notifications = 0x7f06006b;
        public static final int ongoing_notification = 0x7f06006c;
        public static final int oops = 0x7f06006d;
        public static final int open = 0x7f06006e;
        public static final int paco_app_recommendations = 0x7f06006f;
        public static final int paco_has_apps_text = 0x7f060070;
        public static final int paco_has_apps_title = 0x7f060071;
        public static final int paco_hunting_text = 0x7f060072;
        public static final int paco_hunting_title = 0x7f060073;
        public static final int paco_special = 0x7f060074;
        public static final int permission_not_granted = 0x7f060075;
        public static final int policy_warning = 0x7f060076;
        public static final int rate = 0x7f060077;
        public static final int ready_for_apps = 0x7f060078;
        public static final int retry = 0x7f060079;
        public static final int see_now = 0x7f06007a;
        public static final int settings = 0x7f06007b;
        public static final int share_dialog = 0x7f06007c;
        public static final int shorten_time = 0x7f06007d;
        public static final int show_description = 0x7f06007e;
        public static final int show_notifications = 0x7f06007f;
        public static final int store_picture_message = 0x7f060080;
        public static final int store_picture_title = 0x7f060081;
        public static final int terms_accept = 0x7f060082;
        public static final int terms_reject = 0x7f060083;
        public static final int terms_text = 0x7f060084;
        public static final int thanks = 0x7f060085;
        public static final int to_settings = 0x7f060086;
        public static final int turn_off_notification = 0x7f060087;
        public static final int tutorial = 0x7f060088;
        public static final int update = 0x7f060089;
        public static final int version = 0x7f06008a;
        public static final int wallet_buy_button_place_holder = 0x7f06008b;
        public static final int welcome_back = 0x7f06008c;
    }
    public static final class style {
        public static final int AppTheme = 0x7f0b0000;
        public static final int CircularProgressBar = 0x7f0b0001;
        public static final int PacoButton = 0x7f0b0002;
        public static final int PacoDialog = 0x7f0b0003;
        public static final int PacoShortcutDialog = 0x7f0b0004;
        public static final int Theme_IAPTheme = 0x7f0b0005;
        public static final int Theme_SmoothProgressBarDefaults = 0x7f0b0006;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0b0007;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0b0008;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0b0009;
        public static final int WalletFragmentDefaultStyle = 0x7f0b000a;
        public static final int com_facebook_loginview_default_style = 0x7f0b000b;
        public static final int com_facebook_loginview_silver_style = 0x7f0b000c;
        public static final int com_mixpanel_android_SurveyActivityAnimation = 0x7f0b000d;
        public static final int com_mixpanel_android_SurveyActivityTheme = 0x7f0b000e;
        public static final int tooltip_bubble_text = 0x7f0b000f;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.ralneza:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.ralneza:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.ralneza:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a CircularProgressBar.
           @see #CircularProgressBar_cpbStyle
           @see #CircularProgressBar_cpb_color
           @see #CircularProgressBar_cpb_colors
           @see #CircularProgressBar_cpb_max_sweep_angle
           @see #CircularProgressBar_cpb_min_sweep_angle
           @see #CircularProgressBar_cpb_rotation_speed
           @see #CircularProgressBar_cpb_stroke_width
           @see #CircularProgressBar_cpb_sweep_speed
         */
        public static final int[] CircularProgressBar = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpbStyle}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpbStyle
        */
        public static final int CircularProgressBar_cpbStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_color}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_color
        */
        public static final int CircularProgressBar_cpb_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_colors}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_colors
        */
        public static final int CircularProgressBar_cpb_colors = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_stroke_width}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_stroke_width
        */
        public static final int CircularProgressBar_cpb_stroke_width = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_min_sweep_angle}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_min_sweep_angle
        */
        public static final int CircularProgressBar_cpb_min_sweep_angle = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_max_sweep_angle}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_max_sweep_angle
        */
        public static final int CircularProgressBar_cpb_max_sweep_angle = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_sweep_speed}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_sweep_speed
        */
        public static final int CircularProgressBar_cpb_sweep_speed = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cpb_rotation_speed}
          attribute's value can be found in the {@link #CircularProgressBar} array.

          @attr name com.ralneza:cpb_rotation_speed
        */
        public static final int CircularProgressBar_cpb_rotation_speed = 7;
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.ralneza:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.ralneza:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.ralneza:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_liteMode
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiMapToolbar
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#liteMode}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:liteMode
        */
        public static final int MapAttrs_liteMode = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiCompass
        */
        public static final int MapAttrs_uiCompass = 7;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 10;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 11;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 12;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 13;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 14;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#uiMapToolbar}
          attribute's value can be found in the {@link #MapAttrs} array.

          @attr name com.ralneza:uiMapToolbar
        */
        public static final int MapAttrs_uiMapToolbar = 15;
        /** Attributes that can be used with a PlutoTextView.
           @see #PlutoTextView_android_fontFamily
           @see #PlutoTextView_android_textStyle
         */
        public static final int[] PlutoTextView = {
            0x01010097, 0x010103ac
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#fontFamily}
          attribute's value can be found in the {@link #PlutoTextView} array.

          @attr name android:fontFamily
        */
        public static final int PlutoTextView_android_fontFamily = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textStyle}
          attribute's value can be found in the {@link #PlutoTextView} array.

          @attr name android:textStyle
        */
        public static final int PlutoTextView_android_textStyle = 0;
        /** Attributes that can be used with a WalletFragmentOptions.
           @see #WalletFragmentOptions_appTheme
           @see #WalletFragmentOptions_environment
           @see #WalletFragmentOptions_fragmentMode
           @see #WalletFragmentOptions_fragmentStyle
         */
        public static final int[] WalletFragmentOptions = {
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#appTheme}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.

          @attr name com.ralneza:appTheme
        */
        public static final int WalletFragmentOptions_appTheme = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#environment}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.

          @attr name com.ralneza:environment
        */
        public static final int WalletFragmentOptions_environment = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#fragmentStyle}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.

          @attr name com.ralneza:fragmentStyle
        */
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#fragmentMode}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.

          @attr name com.ralneza:fragmentMode
        */
        public static final int WalletFragmentOptions_fragmentMode = 3;
        /** Attributes that can be used with a WalletFragmentStyle.
           @see #WalletFragmentStyle_buyButtonAppearance
           @see #WalletFragmentStyle_buyButtonHeight
           @see #WalletFragmentStyle_buyButtonText
           @see #WalletFragmentStyle_buyButtonWidth
           @see #WalletFragmentStyle_maskedWalletDetailsBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
           @see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
           @see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
         */
        public static final int[] WalletFragmentStyle = {
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#buyButtonAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:buyButtonAppearance
        */
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#buyButtonHeight}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:buyButtonHeight
        */
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#buyButtonText}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:buyButtonText
        */
        public static final int WalletFragmentStyle_buyButtonText = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#buyButtonWidth}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:buyButtonWidth
        */
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsBackground
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsButtonBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsButtonBackground
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsButtonTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsButtonTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsHeaderTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsHeaderTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsLogoImageType}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsLogoImageType
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsLogoTextColor}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsLogoTextColor
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#maskedWalletDetailsTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.

          @attr name com.ralneza:maskedWalletDetailsTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f01002d
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.

          @attr name com.ralneza:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_like_view.
           @see #com_facebook_like_view_foreground_color
           @see #com_facebook_like_view_object_id
           @see #com_facebook_like_view_style
           @see #com_facebook_like_view_auxiliary_view_position
           @see #com_facebook_like_view_horizontal_alignment
         */
        public static final int[] com_facebook_like_view = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.ralneza:auxiliary_view_position
        */
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.ralneza:foreground_color
        */
        public static final int com_facebook_like_view_foreground_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.ralneza:horizontal_alignment
        */
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.ralneza:object_id
        */
        public static final int com_facebook_like_view_object_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.ralneza:style
        */
        public static final int com_facebook_like_view_style = 2;
        /** Attributes that can be used with a com_facebook_login_view.
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name com.ralneza:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name com.ralneza:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name com.ralneza:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          @attr name com.ralneza:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          @attr name com.ralneza:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.ralneza:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.ralneza:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.ralneza:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.ralneza:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010042, 0x7f010043
        };
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name com.ralneza:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralneza.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          @attr name com.ralneza:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
}
