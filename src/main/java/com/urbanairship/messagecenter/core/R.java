package com.urbanairship.messagecenter.core;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ua_message_center_accent = 2131100823;

    public static int ua_message_center_background = 2131100824;

    public static int ua_message_center_error = 2131100825;

    public static int ua_message_center_secondary_variant = 2131100826;

    public static int ua_message_center_surface = 2131100827;

    public static int ua_message_center_surface_container = 2131100828;

    public static int ua_message_center_surface_variant = 2131100829;

    public static int ua_message_center_ui_text_color = 2131100830;
  }

  public static final class drawable {
    private drawable() {}

    public static int ua_ic_edit_24 = 2131231735;

    public static int ua_ic_edit_off_24 = 2131231736;

    public static int ua_ic_message_center_arrow_back = 2131231738;

    public static int ua_ic_message_center_delete = 2131231739;

    public static int ua_ic_message_center_info = 2131231740;

    public static int ua_ic_message_center_more_vertical = 2131231741;

    public static int ua_ic_message_center_round_error_outline = 2131231742;

    public static int ua_ic_refresh_24 = 2131231764;

    public static int ua_ic_thumbnail_placeholder_24 = 2131231765;

    public static int ua_ic_thumbnail_placeholder_36 = 2131231766;

    public static int ua_message_item_thumbnail_placeholder = 2131231783;

    public static int ua_message_item_unread_indicator = 2131231784;

    public static int ua_message_list_item_background = 2131231785;
  }

  public static final class plurals {
    private plurals() {}

    public static int ua_mc_description_deleted = 2131820547;

    public static int ua_mc_description_marked_read = 2131820548;
  }

  public static final class string {
    private string() {}

    public static int ua_announce_enter_edit_mode = 2131953389;

    public static int ua_announce_leave_edit_mode = 2131953390;

    public static int ua_delete_all = 2131953402;

    public static int ua_description_delete = 2131953403;

    public static int ua_description_delete_all = 2131953404;

    public static int ua_description_mark_all_read = 2131953405;

    public static int ua_description_mark_read = 2131953406;

    public static int ua_description_mark_unread = 2131953407;

    public static int ua_description_message_list_pane = 2131953408;

    public static int ua_description_message_pane = 2131953409;

    public static int ua_edit_toolbar_item_title_with_count = 2131953411;

    public static int ua_enter_edit_mode = 2131953418;

    public static int ua_leave_edit_mode = 2131953431;

    public static int ua_mark_all_read = 2131953436;

    public static int ua_mark_unread = 2131953438;

    public static int ua_mc_action_click = 2131953439;

    public static int ua_mc_action_select = 2131953440;

    public static int ua_mc_action_unselect = 2131953441;

    public static int ua_mc_description_state_selected = 2131953442;

    public static int ua_mc_description_state_unread = 2131953443;

    public static int ua_mc_description_title_and_date = 2131953444;
  }
}
