package com.qualadex.android;

// String resource IDs, mapping resource names to their numeric IDs.
public final class R {
  public static final class string {
    public static int api_purchase_receipt_payment_method_unknown=0x7f14006f;

    public static int api_purchase_receipt_platform_android=0x7f140070;

    public static int api_purchase_receipt_platform_web_app=0x7f140071;

    public static int api_user_account_email_has_already_been_taken=0x7f140072;

    public static int api_user_account_no_token_returned=0x7f140073;

    public static int app=0x7f140074;

    public static int app_feedback=0x7f140075;

    public static int app_is_upgrading=0x7f140076;

    public static int app_name=0x7f140077;

    public static int app_update_notification_text=0x7f140078;

    public static int app_update_notification_title=0x7f140079;

    public static int approx=0x7f14007b;

    public static int approx_hr=0x7f14007c;

    public static int approx_hrs=0x7f14007d;

    public static int approx_min=0x7f14007e;

    public static int approx_mins=0x7f14007f;

    public static int approx_none=0x7f140080;

    public static int approx_x_min_read=0x7f140081;

    public static int apptimize_key=0x7f140082;

    public static int appwidget_answer_questions=0x7f140083;

    public static int appwidget_header_get_started=0x7f140084;

    public static int appwidget_header_long=0x7f140085;

    public static int appwidget_header_short=0x7f140086;

    public static int are_you_sure=0x7f140087;

    public static int are_you_sure_you_want_to_close_this_case_study=0x7f140088;

    public static int articles=0x7f140089;

    public static int ask_mira=0x7f14008a;

    public static int aspect_ratio_16_9=0x7f14008b;

    public static int aspect_ratio_1_1=0x7f14008c;

    public static int aspect_ratio_3_2=0x7f14008d;

    public static int asset_description_1_view=0x7f14008e;

    public static int asset_description_x_views=0x7f14008f;

    public static int assistant_config=0x7f140090;

    public static int assistant_config_staging=0x7f140091;

    public static int assistant_in_app_message_dismiss=0x7f140092;

    public static int assistant_in_app_message_show_me=0x7f140093;

    public static int assistant_rate_limit_safeguards=0x7f140094;

    public static int audio=0x7f140095;

    public static int average_time_per_question=0x7f140096;

    public static int avg_time_per_question=0x7f140097;

    public static int badge_first_friend_description=0x7f140098;

    public static int badge_first_friend_name=0x7f140099;

    public static int badge_five_friends_description=0x7f14009a;

    public static int badge_five_friends_name=0x7f14009b;

    public static int badge_five_hundred_questions_description=0x7f14009c;

    public static int badge_five_hundred_questions_name=0x7f14009d;

    public static int badge_hundred_day_streak_description=0x7f14009e;

    public static int badge_hundred_day_streak_name=0x7f14009f;

    public static int badge_hundred_questions_description=0x7f1400a0;

    public static int badge_hundred_questions_name=0x7f1400a1;

    public static int badge_perfect_score_description=0x7f1400a2;

    public static int badge_perfect_score_name=0x7f1400a3;

    public static int badge_seven_day_streak_description=0x7f1400a4;

    public static int badge_seven_day_streak_name=0x7f1400a5;

    public static int badge_ten_friends_description=0x7f1400a6;

    public static int badge_ten_friends_name=0x7f1400a7;

    public static int badge_ten_questions_description=0x7f1400a8;

    public static int badge_ten_questions_name=0x7f1400a9;

    public static int badge_thirty_day_streak_description=0x7f1400aa;

    public static int badge_thirty_day_streak_name=0x7f1400ab;

    public static int badge_top_performer_description=0x7f1400ac;

    public static int badge_top_performer_name=0x7f1400ad;

    public static int battery_level=0x7f1400ae;

    public static int be_a_member=0x7f1400af;

    public static int become_a_member=0x7f1400b0;

    public static int before_you_start_we_have_questions=0x7f1400b1;

    public static int begin=0x7f1400b2;

    public static int blank_text_completion_header=0x7f1400b3;

    public static int bookmark=0x7f1400b4;

    public static int bookmark_deleted=0x7f1400b5;

    public static int bookmark_tip=0x7f1400b6;

    public static int bookmarked=0x7f1400b7;

    public static int bookmarked_description=0x7f1400b8;

    public static int bookmarks=0x7f1400b9;

    public static int bookmarks_empty_attachments=0x7f1400ba;

    public static int bookmarks_empty_flashcards=0x7f1400bb;

    public static int bookmarks_empty_topics=0x7f1400bc;

    public static int boom=0x7f1400bd;

    public static int buy_now=0x7f1400c3;

    public static int by_continuing_you_agree_to_the=0x7f1400c4;

    public static int cannot_delete_highlight=0x7f1400cc;

    public static int cannot_highlight_multiple_sections=0x7f1400cd;

    public static int cannot_modify_subscription=0x7f1400ce;

    public static int cannot_save_highlight=0x7f1400cf;

    public static int card_lock_x=0x7f1400d0;

    public static int card_title_font_size=0x7f1400d1;

    public static int card_view_back=0x7f1400d2;

    public static int card_view_front=0x7f1400d3;

    public static int card_x=0x7f1400d4;

    public static int case_studies=0x7f1400d5;

    public static int catalog_activate_add_on=0x7f1400d6;

    public static int catalog_button_add=0x7f1400d7;

    public static int catalog_button_disable=0x7f1400d8;

    public static int catalog_button_enable=0x7f1400d9;

    public static int catalog_button_open=0x7f1400da;

    public static int catalog_failed_to_activate=0x7f1400db;

    public static int catalog_im_ready=0x7f1400dc;

    public static int catalog_is_it_go_time=0x7f1400dd;

    public static int catalog_not_yet=0x7f1400de;

    public static int catalog_plan_selection_base_plan=0x7f1400df;

    public static int catalog_ready_to_activate=0x7f1400e0;

    public static int catalog_recommended_addon=0x7f1400e1;

    public static int catalog_text_try_free=0x7f1400e2;

    public static int catalog_user_profile=0x7f1400e3;

    public static int catalog_want_to_start_your_x_day_access=0x7f1400e4;

    public static int categories=0x7f1400e5;

    public static int category=0x7f1400e6;

    public static int category_complete=0x7f1400e7;

    public static int category_status=0x7f1400e8;

    public static int category_status_bold=0x7f1400e9;

    public static int category_status_partial_free=0x7f1400ea;

    public static int category_status_partial_free_bold=0x7f1400eb;

    public static int challenge=0x7f1400ec;

    public static int change_password=0x7f1400ed;

    public static int change_plan=0x7f1400ee;

    public static int change_theme_in_settings=0x7f1400ef;

    public static int check_your_internet_connection=0x7f1400f3;

    public static int choice_continue=0x7f1400f4;

    public static int choice_specific_explanations=0x7f1400f5;

    public static int choice_start_over=0x7f1400f6;

    public static int choose_a_tag_to_continue=0x7f1400f7;

    public static int choose_question_quantity=0x7f1400f8;

    public static int choose_your_plan=0x7f1400f9;

    public static int clear_all=0x7f1400fa;

    public static int clear_all_results=0x7f1400fb;

    public static int close=0x7f1400fd;

    public static int cloze_dropdown_select=0x7f1400fe;

    public static int column_number_x=0x7f1400ff;

    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f140100;

    public static int com_google_firebase_crashlytics_version_control_info=0x7f140101;

    public static int comment_deleted=0x7f140119;

    public static int comment_reported=0x7f14011a;

    public static int comment_reported_message=0x7f14011b;

    public static int comment_submitted=0x7f14011c;

    public static int complete=0x7f140135;

    public static int complete_questionnaire=0x7f140136;

    public static int completed=0x7f140137;

    public static int completed_button=0x7f140138;

    public static int condition=0x7f140139;

    public static int conditions_most_likely_experiencing=0x7f14013a;

    public static int contact_us=0x7f14013c;

    public static int contact_us_account=0x7f14013d;

    public static int content=0x7f14013e;

    public static int continue_button=0x7f14013f;

    public static int continue_or_start_over=0x7f140140;

    public static int continue_series=0x7f140141;

    public static int continue_studying=0x7f140142;

    public static int continue_text=0x7f140143;

    public static int conversations_will_be_saved_here=0x7f140144;

    public static int copied_to_clipboard=0x7f140145;

    public static int correct=0x7f140148;

    public static int correct_answer=0x7f140149;

    public static int correct_answers=0x7f14014a;

    public static int could_not_display_items=0x7f14014b;

    public static int could_not_download_image=0x7f14014c;

    public static int could_not_reset_progress=0x7f14014d;

    public static int create_a_note_for_x=0x7f14014e;

    public static int create_a_password=0x7f14014f;

    public static int create_account_screen_action_button_text=0x7f140150;

    public static int create_account_screen_main_header_text=0x7f140151;

    public static int create_account_screen_main_subheader_text=0x7f140152;

    public static int create_free_account=0x7f140153;

    public static int create_new_chat=0x7f140154;

    public static int create_new_password=0x7f140155;

    public static int create_your_session=0x7f140156;

    public static int critical_update_required=0x7f140157;

    public static int current_plan=0x7f140158;

    public static int current_subscription=0x7f140159;

    public static int current_version_html=0x7f14015a;

    public static int currently_using_search_offline=0x7f14015b;

    public static int custom_quiz_max=0x7f14015c;

    public static int custom_quiz_questions_limit=0x7f14015d;

    public static int custom_test_x=0x7f14015e;

    public static int customize_your_first_study_session=0x7f14015f;

    public static int customize_your_study_session=0x7f140160;

    public static int daily_free_questions=0x7f140161;

    public static int daily_goal=0x7f140162;

    public static int daily_goal_achieved=0x7f140163;

    public static int daily_study_goal=0x7f140164;

    public static int dark=0x7f140165;

    public static int date=0x7f140166;

    public static int day=0x7f140167;

    public static int days=0x7f140168;

    public static int days_goal_was_met=0x7f140169;

    public static int debug_view_flashcard_id_x_category_id_x=0x7f14016a;

    public static int deck_type_article=0x7f14016b;

    public static int deck_type_articles=0x7f14016c;

    public static int deck_type_episode=0x7f14016d;

    public static int deck_type_episodes=0x7f14016e;

    public static int deck_type_item=0x7f14016f;

    public static int deck_type_items=0x7f140170;

    public static int default_web_client_id=0x7f140173;

    public static int delete=0x7f140174;

    public static int delete_account=0x7f140175;

    public static int delete_note_confirmation=0x7f140176;

    public static int delete_photo_subtitle=0x7f140177;

    public static int delete_photo_title=0x7f140178;

    public static int device=0x7f140179;

    public static int dialog_enjoying_app_title=0x7f14017a;

    public static int dialog_improve_app_button=0x7f14017b;

    public static int dialog_improve_app_description=0x7f14017c;

    public static int dialog_improve_app_title=0x7f14017d;

    public static int did_you_mean_x=0x7f14017e;

    public static int difficulty=0x7f14017f;

    public static int difficulty_text=0x7f140180;

    public static int difficulty_text_disclaimer=0x7f140181;

    public static int disable_preferred_subs_screen=0x7f140182;

    public static int discussion_auto_follow=0x7f140183;

    public static int discussion_enabled=0x7f140184;

    public static int discussion_follow=0x7f140185;

    public static int discussion_offline_dialog_text=0x7f140186;

    public static int discussion_offline_dialog_title=0x7f140187;

    public static int discussions=0x7f140188;

    public static int display_upgrade_session_interval=0x7f140189;

    public static int do_not_know=0x7f14018a;

    public static int do_not_know_description=0x7f14018b;

    public static int done=0x7f14018c;

    public static int dont_have_an_account=0x7f14018d;

    public static int dot_spacer=0x7f14018e;

    public static int dynamic_var_alternate_dashboard_nav=0x7f14018f;

    public static int dynamic_var_alternate_home_dashboard_id=0x7f140190;

    public static int dynamic_var_enable_lessons=0x7f140191;

    public static int dynamic_var_enable_share_free_trial=0x7f140192;

    public static int dynamic_var_enable_social_lobby=0x7f140193;

    public static int dynamic_var_item_delivery_config=0x7f140194;

    public static int dynamic_var_preferred_purchase_orders=0x7f140195;

    public static int dynamic_var_rate_limit=0x7f140196;

    public static int dynamic_var_rate_limit_cycle_credits=0x7f140197;

    public static int dynamic_var_rate_limit_cycle_day=0x7f140198;

    public static int easy=0x7f140199;

    public static int edit=0x7f14019a;

    public static int edit_name_profile=0x7f14019b;

    public static int edit_profile=0x7f14019c;

    public static int edit_subscription=0x7f14019d;

    public static int email=0x7f14019e;

    public static int email_address=0x7f14019f;

    public static int email_intro=0x7f1401a0;

    public static int empty_search_description=0x7f1401a1;

    public static int empty_search_title=0x7f1401a2;

    public static int empty_value=0x7f1401a3;

    public static int enable_notifications=0x7f1401a4;

    public static int enable_notifications_for_qotd_reminders=0x7f1401a5;

    public static int enable_reminders=0x7f1401a6;

    public static int enabled=0x7f1401a7;

    public static int enter_a_prompt_here=0x7f1401a8;

    public static int enter_topic_or_keyword=0x7f1401a9;

    public static int enter_your_email=0x7f1401aa;

    public static int enter_your_name=0x7f1401ab;

    public static int enter_your_password=0x7f1401ac;

    public static int est_x_min=0x7f1401c0;

    public static int event_ab_share_popup_error=0x7f1401c1;

    public static int event_ab_share_popup_success=0x7f1401c2;

    public static int event_abandoned_case_study=0x7f1401c3;

    public static int event_abandoned_custom_quiz_creation=0x7f1401c4;

    public static int event_abandoned_questionnaire=0x7f1401c5;

    public static int event_accessed_checklist=0x7f1401c6;

    public static int event_accessed_todo_checklist=0x7f1401c7;

    public static int event_activated_delayed_purchase=0x7f1401c8;

    public static int event_added_catalog_add_on=0x7f1401c9;

    public static int event_added_widget_to_home_screen=0x7f1401ca;

    public static int event_adjusted_date_picker_in_today_widget=0x7f1401cb;

    public static int event_answered_50_questions=0x7f1401cc;

    public static int event_answered_case_question=0x7f1401cd;

    public static int event_answered_onboarding_question=0x7f1401ce;

    public static int event_answered_practice_question=0x7f1401cf;

    public static int event_answered_quiz_question=0x7f1401d0;

    public static int event_app_update_notification_clicked=0x7f1401d1;

    public static int event_app_update_notification_dismissed=0x7f1401d2;

    public static int event_apptimize_experiment=0x7f1401d3;

    public static int event_apptimize_purchased=0x7f1401d4;

    public static int event_billing_service_info_response=0x7f1401d5;

    public static int event_billing_service_launch_purchase_flow_response=0x7f1401d6;

    public static int event_billing_service_purchase_response=0x7f1401d7;

    public static int event_billing_service_purchase_verification_exception=0x7f1401d8;

    public static int event_billing_service_purchase_verification_failed=0x7f1401d9;

    public static int event_billing_service_raw_purchase_response=0x7f1401da;

    public static int event_bookmarked_asset=0x7f1401db;

    public static int event_bookmarked_practice_question=0x7f1401dc;

    public static int event_change_password=0x7f1401dd;

    public static int event_changed_app_theme=0x7f1401de;

    public static int event_cleared_search=0x7f1401df;

    public static int event_clicked_hyperlink=0x7f1401e0;

    public static int event_clicked_on_forgot_password=0x7f1401e1;

    public static int event_clicked_on_reset_your_progress=0x7f1401e2;

    public static int event_closed_asset_tray=0x7f1401e3;

    public static int event_completed_case_quiz=0x7f1401e4;

    public static int event_completed_case_study=0x7f1401e5;

    public static int event_completed_custom_quiz=0x7f1401e6;

    public static int event_completed_goal=0x7f1401e7;

    public static int event_completed_learning_module=0x7f1401e8;

    public static int event_completed_lesson=0x7f1401e9;

    public static int event_completed_quiz=0x7f1401ea;

    public static int event_completed_search=0x7f1401eb;

    public static int event_confirmed_delete_account=0x7f1401ec;

    public static int event_continue_lesson=0x7f1401ed;

    public static int event_continued_case_quiz=0x7f1401ee;

    public static int event_continued_custom_quiz=0x7f1401ef;

    public static int event_continued_quiz=0x7f1401f0;

    public static int event_create_custom_quiz_from_home_screen=0x7f1401f1;

    public static int event_create_custom_quiz_from_list_screen=0x7f1401f2;

    public static int event_created_discussion_comment=0x7f1401f3;

    public static int event_created_note=0x7f1401f4;

    public static int event_delete_user_account=0x7f1401f5;

    public static int event_deleted_custom_quiz=0x7f1401f6;

    public static int event_deleted_note=0x7f1401f7;

    public static int event_deselected_answer=0x7f1401f8;

    public static int event_deselected_highlight_segment=0x7f1401f9;

    public static int event_disabled_add_on=0x7f1401fa;

    public static int event_dismissed_locked_progress_modal=0x7f1401fb;

    public static int event_dismissed_notes_screen=0x7f1401fc;

    public static int event_dismissed_onboarding_upgrade_screen=0x7f1401fd;

    public static int event_dismissed_preferred_subscription_screen=0x7f1401fe;

    public static int event_dismissed_premessage_modal=0x7f1401ff;

    public static int event_dismissed_question_count_modal=0x7f140200;

    public static int event_dismissed_rate_limit_modal=0x7f140201;

    public static int event_displayed_enjoying_app_dialog=0x7f140202;

    public static int event_displayed_improve_app_dialog=0x7f140203;

    public static int event_edited_note=0x7f140204;

    public static int event_eliminated_answer_choice=0x7f140205;

    public static int event_ended_av_track=0x7f140206;

    public static int event_expanded_answer_choice_rationale=0x7f140207;

    public static int event_expanded_show_more=0x7f140208;

    public static int event_failed_to_login=0x7f140209;

    public static int event_followed_discussion_comment=0x7f14020a;

    public static int event_haptic_feedback_settings=0x7f14020b;

    public static int event_hid_scenario_box=0x7f14020c;

    public static int event_hide_show_comments=0x7f14020d;

    public static int event_highlighted_text=0x7f14020e;

    public static int event_http_client_error=0x7f14020f;

    public static int event_improved_asset=0x7f140210;

    public static int event_in_app_review_deeplink=0x7f140211;

    public static int event_interacted_with_start_widget_modal=0x7f140212;

    public static int event_jumped_av_backwards=0x7f140213;

    public static int event_jumped_av_forward=0x7f140214;

    public static int event_lobby_friend_removed=0x7f140215;

    public static int event_lobby_friend_request_accepted=0x7f140216;

    public static int event_lobby_friend_request_declined=0x7f140217;

    public static int event_lobby_invite_accepted=0x7f140218;

    public static int event_lobby_invite_declined=0x7f140219;

    public static int event_lobby_invite_sent=0x7f14021a;

    public static int event_localytics_logged_in=0x7f14021b;

    public static int event_localytics_logged_out=0x7f14021c;

    public static int event_localytics_purchased=0x7f14021d;

    public static int event_localytics_registered=0x7f14021e;

    public static int event_mira_clicked_on_link=0x7f14021f;

    public static int event_mira_deleted_thread=0x7f140220;

    public static int event_mira_error=0x7f140221;

    public static int event_mira_opened_chat=0x7f140222;

    public static int event_mira_opened_history=0x7f140223;

    public static int event_mira_opened_mira=0x7f140224;

    public static int event_mira_opened_old_chat=0x7f140225;

    public static int event_mira_opened_unread_message=0x7f140226;

    public static int event_mira_selected_mira_thumbs_down=0x7f140227;

    public static int event_mira_selected_mira_thumbs_up=0x7f140228;

    public static int event_mira_sent_chat=0x7f140229;

    public static int event_mira_used_shortcut=0x7f14022a;

    public static int event_mira_used_suggestion=0x7f14022b;

    public static int event_opened_add_on=0x7f14022c;

    public static int event_opened_app_from_widget=0x7f14022d;

    public static int event_opened_app_shortcut=0x7f14022e;

    public static int event_opened_message_center=0x7f14022f;

    public static int event_opened_push_notification_message=0x7f140230;

    public static int event_opened_scenario_box=0x7f140231;

    public static int event_opened_search=0x7f140232;

    public static int event_pop_tapped_answer_questions=0x7f140233;

    public static int event_pop_viewed_info=0x7f140234;

    public static int event_pop_viewed_insights_screen=0x7f140235;

    public static int event_pop_viewed_sim_info=0x7f140236;

    public static int event_profile_picture_deleted=0x7f140237;

    public static int event_profile_picture_updated=0x7f140238;

    public static int event_pushed_new_purchase_receipt=0x7f140239;

    public static int event_rated_asset=0x7f14023a;

    public static int event_rated_discussion_comment=0x7f14023b;

    public static int event_received_message=0x7f14023c;

    public static int event_received_push_notification_message=0x7f14023d;

    public static int event_remove_highlighted_text=0x7f14023e;

    public static int event_removed_asset_rating=0x7f14023f;

    public static int event_removed_bookmark=0x7f140240;

    public static int event_removed_discussion_rating=0x7f140241;

    public static int event_removed_widget_from_home_screen=0x7f140242;

    public static int event_report_user_comment=0x7f140243;

    public static int event_resized_asset_tray=0x7f140244;

    public static int event_resized_widget_on_home_screen=0x7f140245;

    public static int event_restarted_case_quiz=0x7f140246;

    public static int event_restarted_case_study=0x7f140247;

    public static int event_restarted_custom_quiz=0x7f140248;

    public static int event_restarted_learning_module=0x7f140249;

    public static int event_restarted_quiz=0x7f14024a;

    public static int event_resumed_case_study=0x7f14024b;

    public static int event_resumed_learning_module=0x7f14024c;

    public static int event_reviewed_lesson=0x7f14024d;

    public static int event_reviewed_quiz=0x7f14024e;

    public static int event_saved_study_goal_from_modal=0x7f14024f;

    public static int event_selected_add_on=0x7f140250;

    public static int event_selected_answer=0x7f140251;

    public static int event_selected_answer_from_dropdown=0x7f140252;

    public static int event_selected_banner=0x7f140253;

    public static int event_selected_begin_from_onboarding_welcome_page=0x7f140254;

    public static int event_selected_categories=0x7f140255;

    public static int event_selected_category_tag_filter=0x7f140256;

    public static int event_selected_checklist_item=0x7f140257;

    public static int event_selected_delete_account=0x7f140258;

    public static int event_selected_delete_profile_picture=0x7f140259;

    public static int event_selected_discussion_profile_picture=0x7f14025a;

    public static int event_selected_highlight_segment=0x7f14025b;

    public static int event_selected_later_on_delayed_purchase=0x7f14025c;

    public static int event_selected_lets_go_from_onboarding_summary_page=0x7f14025d;

    public static int event_selected_locked_feature=0x7f14025e;

    public static int event_selected_manage_subscriptions=0x7f14025f;

    public static int event_selected_menu_item=0x7f140260;
  }

}
