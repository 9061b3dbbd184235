package com.qualadex.android;

/**
 * Everything about your application that is not code is represented here.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_in_bottom = 2130772012;
        public static int view_animate_alpha_in = 2130772015;
        public static int view_animate_translate_alpha_in = 2130772016;
        public static int view_animate_translate_alpha_out = 2130772017;
    }

    public static final class animator {
        private animator() {}

        public static int card_flip_left_in = 2130837504;
        public static int card_flip_left_out = 2130837505;
        public static int card_flip_right_in = 2130837506;
        public static int card_flip_right_out = 2130837507;
    }

    public static final class attr {
        private attr() {}

        public static int background_fill_color = 2130968676;
        public static int background_ring_color = 2130968677;
        public static int disabled_background_ring_color = 2130969037;
        public static int font_size_interpolator = 2130969215;
        public static int foreground_ring_color = 2130969219;
        public static int highlightAttributeId = 2130969255;
        public static int icon = 2130969269;
        public static int show_progress_numbers = 2130969817;
        public static int state_correct = 2130969871;
        public static int stroke = 2130969882;
        public static int text = 2130969950;
        public static int textColor = 2130970010;
        public static int textSize = 2130970028;
        public static int title = 2130970066;
    }

    public static final class color {
        private color() {}

        public static int accent_12 = 2131099673;
        public static int accent_13 = 2131099674;
        public static int accent_14 = 2131099675;
        public static int accent_15 = 2131099676;
        public static int accent_eight = 2131099677;
        public static int accent_eleven = 2131099678;
        public static int accent_eleven_darkened = 2131099679;
        public static int accent_five = 2131099680;
        public static int accent_five_10_transparent = 2131099681;
        public static int accent_five_60_transparent = 2131099682;
        public static int accent_four = 2131099683;
        public static int accent_four_10_transparent = 2131099684;
        public static int accent_four_60_transparent = 2131099685;
        public static int accent_nine = 2131099688;
        public static int accent_one = 2131099689;
        public static int accent_one_10_transparent = 2131099690;
        public static int accent_one_20_transparent = 2131099691;
        public static int accent_one_60_transparent = 2131099692;
        public static int accent_seven = 2131099693;
        public static int accent_six = 2131099694;
        public static int accent_ten = 2131099695;
        public static int accent_three = 2131099696;
        public static int accent_three_10_transparent = 2131099697;
        public static int accent_three_60_transparent = 2131099698;
        public static int accent_two = 2131099699;
        public static int accent_two_10_transparent = 2131099700;
        public static int accent_two_60_transparent = 2131099701;
        public static int answer_green = 2131099704;
        public static int answer_red = 2131099705;
        public static int background_dark = 2131099706;
        public static int background_default = 2131099707;
        public static int background_disabled_default = 2131099708;
        public static int background_header_default = 2131099711;
        public static int bg_today_widget_progress_card = 2131099714;
        public static int bg_toggle_group = 2131099715;
        public static int black = 2131099717;
        public static int black_10_transparent = 2131099718;
        public static int black_30_transparent = 2131099719;
        public static int black_60_transparent = 2131099720;
        public static int black_90_transparent = 2131099721;
        public static int bottom_navigation_selector = 2131099722;
        public static int bowtie_column_one = 2131099723;
        public static int bowtie_column_one_accent = 2131099724;
        public static int bowtie_column_one_accent_30 = 2131099725;
        public static int bowtie_column_three = 2131099726;
        public static int bowtie_column_three_accent = 2131099727;
        public static int bowtie_column_three_accent_30 = 2131099728;
        public static int bowtie_column_two = 2131099729;
        public static int bowtie_column_two_accent = 2131099730;
        public static int bowtie_column_two_accent_30 = 2131099731;
        public static int bth_progress_filter_text = 2131099742;
        public static int btn_floater_two_bg = 2131099743;
        public static int btn_floater_two_outline = 2131099744;
        public static int btn_floater_two_text = 2131099745;
        public static int btn_mastery_blue = 2131099746;
        public static int btn_mastery_blue_outline = 2131099747;
        public static int btn_mastery_red = 2131099748;
        public static int btn_mastery_red_outline = 2131099749;
        public static int btn_mastery_semi_transparent = 2131099750;
        public static int btn_mastery_semi_transparent_outline = 2131099751;
        public static int btn_mastery_text = 2131099752;
        public static int btn_mastery_text_900 = 2131099753;
        public static int btn_mastery_text_dark = 2131099754;
        public static int btn_mastery_toggle = 2131099755;
        public static int btn_mastery_white = 2131099756;
        public static int btn_mastery_white_outline = 2131099757;
        public static int btn_positive_color = 2131099758;
        public static int button_text_primary_state_list = 2131099761;
        public static int check_status_tint = 2131099768;
        public static int day_night_background_primary = 2131099793;
        public static int day_night_background_quaternary = 2131099794;
        public static int day_night_background_secondary = 2131099795;
        public static int day_night_background_secondary_subtle = 2131099796;
        public static int day_night_border_secondary = 2131099797;
        public static int day_night_brand_background_primary = 2131099798;
        public static int day_night_brand_background_secondary = 2131099799;
        public static int day_night_brand_primary = 2131099800;
        public static int day_night_brand_secondary = 2131099801;
        public static int day_night_brand_utility = 2131099802;
        public static int day_night_foreground_quaternary = 2131099803;
        public static int day_night_red = 2131099804;
        public static int day_night_text_primary = 2131099805;
        public static int day_night_text_quaternary = 2131099806;
        public static int day_night_text_secondary = 2131099807;
        public static int day_night_text_tertiary = 2131099808;
        public static int day_night_white = 2131099809;
        public static int facebook = 2131099861;
        public static int floater_one = 2131099862;
        public static int floater_one_10_transparent = 2131099863;
        public static int floater_one_60_transparent = 2131099864;
        public static int floater_text_one = 2131099865;
        public static int floater_text_two = 2131099866;
        public static int floater_text_two_darkened = 2131099867;
        public static int floater_three = 2131099868;
        public static int floater_two = 2131099869;
        public static int list_divider = 2131099874;
        public static int list_item_count = 2131099875;
        public static int list_item_title = 2131099876;
        public static int mastery_blue_100 = 2131100483;
        public static int mastery_blue_200 = 2131100484;
        public static int mastery_blue_300 = 2131100485;
        public static int mastery_blue_50 = 2131100486;
        public static int mastery_blue_500 = 2131100487;
        public static int mastery_blue_600 = 2131100488;
        public static int mastery_blue_700 = 2131100489;
        public static int mastery_blue_85_transparent = 2131100490;
        public static int mastery_blue_grey_100 = 2131100491;
        public static int mastery_blue_grey_200 = 2131100492;
        public static int mastery_blue_grey_300 = 2131100493;
        public static int mastery_blue_grey_400 = 2131100494;
        public static int mastery_blue_grey_50 = 2131100495;
        public static int mastery_blue_grey_500 = 2131100496;
        public static int mastery_blue_grey_600 = 2131100497;
        public static int mastery_blue_grey_700 = 2131100498;
        public static int mastery_blue_grey_900 = 2131100499;
        public static int mastery_blue_light = 2131100500;
        public static int mastery_border_primary = 2131100501;
        public static int mastery_border_secondary = 2131100502;
        public static int mastery_button_secondary = 2131100503;
        public static int mastery_default_background = 2131100504;
        public static int mastery_disabled_fill = 2131100505;
        public static int mastery_disabled_outline = 2131100506;
        public static int mastery_disabled_text = 2131100507;
        public static int mastery_error = 2131100508;
        public static int mastery_error_outline = 2131100509;
        public static int mastery_foreground_quaternary_400 = 2131100510;
        public static int mastery_gold = 2131100511;
        public static int mastery_gold_light = 2131100512;
        public static int mastery_green = 2131100513;
        public static int mastery_grey = 2131100514;
        public static int mastery_grey_100 = 2131100515;
        public static int mastery_grey_200 = 2131100516;
        public static int mastery_grey_20_transparent = 2131100517;
        public static int mastery_grey_300 = 2131100518;
        public static int mastery_grey_50 = 2131100519;
        public static int mastery_grey_600 = 2131100520;
        public static int mastery_grey_800 = 2131100521;
        public static int mastery_grey_dark = 2131100522;
        public static int mastery_grey_light = 2131100523;
        public static int mastery_grey_xdark = 2131100524;
        public static int mastery_grey_xlight = 2131100525;
        public static int mastery_grey_xxdark = 2131100526;
        public static int mastery_grey_xxlight = 2131100527;
        public static int mastery_grey_xxxlight = 2131100528;
        public static int mastery_highlight_yellow = 2131100529;
        public static int mastery_navy = 2131100530;
        public static int mastery_navy_dark = 2131100531;
        public static int mastery_orange = 2131100532;
        public static int mastery_primary_100 = 2131100533;
        public static int mastery_primary_200 = 2131100534;
        public static int mastery_purple = 2131100535;
        public static int mastery_text_900 = 2131100536;
        public static int mastery_text_placeholder = 2131100537;
        public static int mastery_text_primary_900 = 2131100538;
        public static int mastery_text_secondary_700 = 2131100539;
        public static int mastery_text_tertiary_600 = 2131100540;
        public static int mastery_white_10 = 2131100541;
        public static int mastery_white_20 = 2131100542;
        public static int mastery_white_30 = 2131100543;
        public static int mastery_white_40 = 2131100544;
        public static int mastery_yellow = 2131100545;
        public static int mira_chat_input_stroke_color = 2131100710;
        public static int nav_item_1 = 2131100766;
        public static int nav_item_2 = 2131100767;
        public static int nav_item_3 = 2131100768;
        public static int nav_item_4 = 2131100769;
        public static int nav_item_5 = 2131100770;
        public static int nav_item_6 = 2131100771;
        public static int nav_item_7 = 2131100772;
        public static int nav_item_8 = 2131100773;
        public static int nav_item_9 = 2131100774;
        public static int primary = 2131100779;
        public static int primary_10_transparent = 2131100780;
        public static int primary_60_transparent = 2131100781;
        public static int secondary = 2131100792;
        public static int secondary_10_transparent = 2131100793;
        public static int secondary_60_transparent = 2131100794;
        public static int secondary_90_transparent = 2131100795;
        public static int switch_ripple_color = 2131100800;
        public static int switch_thumb_color = 2131100801;
        public static int switch_track_color = 2131100808;
        public static int tertiary = 2131100811;
        public static int text_input_box_outline_stroke = 2131100812;
        public static int text_light = 2131100813;
        public static int text_primary = 2131100814;
        public static int text_primary_90_transparent = 2131100815;
        public static int text_secondary = 2131100816;
        public static int text_secondary_20_transparent = 2131100817;
        public static int text_secondary_70_transparent = 2131100818;
        public static int text_tertiary = 2131100819;
        public static int text_tertiary_70_transparent = 2131100820;
        public static int user_account = 2131100831;
        public static int user_account_action = 2131100832;
        public static int white = 2131100833;
        public static int white_10_transparent = 2131100834;
        public static int white_70_transparent = 2131100835;
        public static int white_90_transparent = 2131100836;
    }
}
