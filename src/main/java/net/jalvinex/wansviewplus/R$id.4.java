/*
 * Holds a block of Android view id constants as named int values. Each one is a public static
 * final int set from a literal, so Java treats it as a compile-time constant. Referencing classes
 * copy the number into their own bytecode, and the constants can serve as switch case labels. The
 * names run in strict ASCII order, and the values rise by exactly one per line from 0x7f0a0b1e to
 * 0x7f0a0ccc. That makes 431 constants with no gaps. The class keeps no state and has no methods;
 * callers only read the fields.
 */
package net.jalvinex.wansviewplus;

// View id constants for the tv_ through zoom names, and the private constructor.
public final class R$id {
  /**
   * The sequence starts here. 0x7f0a0b1e is 0x7f0a0000 (2131361792) plus 0x0b1e (2846), which
   * gives 2131364638. Every constant shares the same upper 16 bits, 0x7f0a. The top byte is 0x7f,
   * below 0x80, so each value stays positive as a signed Java int.
   */
  public static final int tv_channel = 0x7f0a0b1e;
  /**
   * This is one more than tv_channel, and that step of one holds for every later line. To keep the
   * run gap-free, adding a name anywhere means renumbering every constant after it. For example, a
   * name placed between tv_channel and tv_child_device_name would move this value to 0x7f0a0b20
   * and zoom to 0x7f0a0ccd.
   */
  public static final int tv_child_device_name = 0x7f0a0b1f;
  public static final int tv_child_device_num = 0x7f0a0b20;
  public static final int tv_close = 0x7f0a0b21;
  public static final int tv_cloud = 0x7f0a0b22;
  public static final int tv_cloud_email = 0x7f0a0b23;
  public static final int tv_cloud_introduction = 0x7f0a0b24;
  public static final int tv_cloud_note_content = 0x7f0a0b25;
  public static final int tv_cloud_note_title = 0x7f0a0b26;
  public static final int tv_cloud_storage_state = 0x7f0a0b27;
  public static final int tv_cloud_type = 0x7f0a0b28;
  public static final int tv_code = 0x7f0a0b29;
  public static final int tv_confirm = 0x7f0a0b2a;
  public static final int tv_context = 0x7f0a0b2b;
  public static final int tv_control = 0x7f0a0b2c;
  public static final int tv_control_tittle = 0x7f0a0b2d;
  public static final int tv_count = 0x7f0a0b2e;
  public static final int tv_country = 0x7f0a0b2f;
  public static final int tv_cover_files = 0x7f0a0b30;
  public static final int tv_cover_share_tip = 0x7f0a0b31;
  public static final int tv_current_name = 0x7f0a0b32;
  public static final int tv_current_value = 0x7f0a0b33;
  public static final int tv_date = 0x7f0a0b34;
  /**
   * tv_date_1 through tv_date_7 hold seven consecutive values, 0x7f0a0b35 to 0x7f0a0b3b. Because
   * of this, tv_date_1 + 3 equals tv_date_4 here. Any code that derives one id from another by
   * arithmetic depends on this run staying unbroken and unsorted-around.
   */
  public static final int tv_date_1 = 0x7f0a0b35;
  public static final int tv_date_2 = 0x7f0a0b36;
  public static final int tv_date_3 = 0x7f0a0b37;
  public static final int tv_date_4 = 0x7f0a0b38;
  public static final int tv_date_5 = 0x7f0a0b39;
  public static final int tv_date_6 = 0x7f0a0b3a;
  public static final int tv_date_7 = 0x7f0a0b3b;
  /**
   * tv_day_1 through tv_day_7 form a second consecutive run, 0x7f0a0b3c to 0x7f0a0b42. It begins
   * right after tv_date_7, one value higher. The two groups are separate names with separate
   * values, so a day id never equals a date id.
   */
  public static final int tv_day_1 = 0x7f0a0b3c;
  public static final int tv_day_2 = 0x7f0a0b3d;
  public static final int tv_day_3 = 0x7f0a0b3e;
  public static final int tv_day_4 = 0x7f0a0b3f;
  public static final int tv_day_5 = 0x7f0a0b40;
  public static final int tv_day_6 = 0x7f0a0b41;
  public static final int tv_day_7 = 0x7f0a0b42;
  public static final int tv_days = 0x7f0a0b43;
  public static final int tv_deactivate = 0x7f0a0b44;
  public static final int tv_delete = 0x7f0a0b45;
  public static final int tv_desc = 0x7f0a0b46;
  public static final int tv_detail = 0x7f0a0b47;
  public static final int tv_detective_state = 0x7f0a0b48;
  public static final int tv_deviceId = 0x7f0a0b49;
  public static final int tv_device_id = 0x7f0a0b4a;
  public static final int tv_device_name = 0x7f0a0b4b;
  public static final int tv_device_num = 0x7f0a0b4c;
  public static final int tv_device_prod = 0x7f0a0b4d;
  public static final int tv_device_prodName = 0x7f0a0b4e;
  public static final int tv_device_series = 0x7f0a0b4f;
  public static final int tv_device_state = 0x7f0a0b50;
  public static final int tv_device_status = 0x7f0a0b51;
  public static final int tv_device_type = 0x7f0a0b52;
  public static final int tv_diagnose = 0x7f0a0b53;
  public static final int tv_diagnose_status = 0x7f0a0b54;
  public static final int tv_dialog_1_tips = 0x7f0a0b55;
  public static final int tv_dialog_2_tips = 0x7f0a0b56;
  public static final int tv_digital_zoom = 0x7f0a0b57;
  public static final int tv_digital_zoom_full = 0x7f0a0b58;
  public static final int tv_download = 0x7f0a0b59;
  public static final int tv_email = 0x7f0a0b5a;
  public static final int tv_email_name = 0x7f0a0b5b;
  public static final int tv_email_value = 0x7f0a0b5c;
  public static final int tv_empty = 0x7f0a0b5d;
  public static final int tv_enable = 0x7f0a0b5e;
  public static final int tv_enable_card = 0x7f0a0b5f;
  public static final int tv_enabled = 0x7f0a0b60;
  public static final int tv_end = 0x7f0a0b61;
  public static final int tv_end_time = 0x7f0a0b62;
  public static final int tv_end_time_one = 0x7f0a0b63;
  public static final int tv_end_time_two = 0x7f0a0b64;
  public static final int tv_error = 0x7f0a0b65;
  public static final int tv_error_code = 0x7f0a0b66;
  public static final int tv_error_refresh = 0x7f0a0b67;
  public static final int tv_eth_mac = 0x7f0a0b68;
  public static final int tv_fail_tip_1 = 0x7f0a0b69;
  public static final int tv_fail_tip_2 = 0x7f0a0b6a;
  public static final int tv_fail_tip_3 = 0x7f0a0b6b;
  public static final int tv_fail_tips = 0x7f0a0b6c;
  public static final int tv_faq = 0x7f0a0b6d;
  public static final int tv_feed_mount = 0x7f0a0b6e;
  /**
   * tv_filter_one and tv_filter_two are adjacent only because of alphabetical order, not because
   * they are numbered. The words one and two sort by their letters. Code that assumes
   * tv_filter_two is tv_filter_one + 1 holds today only because no name falls between them.
   */
  public static final int tv_filter_one = 0x7f0a0b6f;
  public static final int tv_filter_two = 0x7f0a0b70;
  public static final int tv_find_title = 0x7f0a0b71;
  public static final int tv_first = 0x7f0a0b72;
  public static final int tv_food_shortage = 0x7f0a0b73;
  public static final int tv_forget_password = 0x7f0a0b74;
  public static final int tv_free_explanation = 0x7f0a0b75;
  public static final int tv_free_one = 0x7f0a0b76;
  public static final int tv_free_time_tips = 0x7f0a0b77;
  public static final int tv_free_two = 0x7f0a0b78;
  public static final int tv_gateway_name = 0x7f0a0b79;
  public static final int tv_gateway_note_item = 0x7f0a0b7a;
  public static final int tv_gateway_title_item = 0x7f0a0b7b;
  public static final int tv_gesture = 0x7f0a0b7c;
  public static final int tv_gesture_hint = 0x7f0a0b7d;
  public static final int tv_give_up = 0x7f0a0b7e;
  public static final int tv_group_name = 0x7f0a0b7f;
  public static final int tv_has_added = 0x7f0a0b80;
  public static final int tv_has_shared_num = 0x7f0a0b81;
  public static final int tv_hear = 0x7f0a0b82;
  public static final int tv_hibernate_hint = 0x7f0a0b83;
  public static final int tv_hint = 0x7f0a0b84;
  public static final int tv_identify_tips = 0x7f0a0b85;
  public static final int tv_image_tips = 0x7f0a0b86;
  public static final int tv_image_title = 0x7f0a0b87;
  public static final int tv_interval_time = 0x7f0a0b88;
  public static final int tv_inverted = 0x7f0a0b89;
  public static final int tv_invite_status = 0x7f0a0b8a;
  public static final int tv_invite_time = 0x7f0a0b8b;
  public static final int tv_invite_time_left = 0x7f0a0b8c;
  public static final int tv_invite_user_name = 0x7f0a0b8d;
  public static final int tv_ip = 0x7f0a0b8e;
  public static final int tv_ip_address = 0x7f0a0b8f;
  public static final int tv_item_expired_tip = 0x7f0a0b90;
  public static final int tv_item_name = 0x7f0a0b91;
  public static final int tv_item_status = 0x7f0a0b92;
  public static final int tv_item_title = 0x7f0a0b93;
  public static final int tv_item_title_info = 0x7f0a0b94;
  public static final int tv_iv_offline_refresh = 0x7f0a0b95;
  public static final int tv_l = 0x7f0a0b96;
  public static final int tv_language = 0x7f0a0b97;
  public static final int tv_language_tips = 0x7f0a0b98;
  public static final int tv_last_online = 0x7f0a0b99;
  public static final int tv_light_control = 0x7f0a0b9a;
  public static final int tv_light_delay = 0x7f0a0b9b;
  public static final int tv_light_delay_enable = 0x7f0a0b9c;
  public static final int tv_live_speed = 0x7f0a0b9d;
  public static final int tv_log_off = 0x7f0a0b9e;
  public static final int tv_logout = 0x7f0a0b9f;
  public static final int tv_loss = 0x7f0a0ba0;
  public static final int tv_marketing = 0x7f0a0ba1;
  public static final int tv_message = 0x7f0a0ba2;
  public static final int tv_meters = 0x7f0a0ba3;
  public static final int tv_middle_date = 0x7f0a0ba4;
  public static final int tv_mode = 0x7f0a0ba5;
  public static final int tv_mode_area_title = 0x7f0a0ba6;
  public static final int tv_mode_area_value = 0x7f0a0ba7;
  public static final int tv_modification = 0x7f0a0ba8;
  public static final int tv_month_left = 0x7f0a0ba9;
  public static final int tv_month_mid = 0x7f0a0baa;
  public static final int tv_month_right = 0x7f0a0bab;
  public static final int tv_monthly = 0x7f0a0bac;
  public static final int tv_more = 0x7f0a0bad;
  public static final int tv_msg_content = 0x7f0a0bae;
  public static final int tv_msg_time = 0x7f0a0baf;
  public static final int tv_msg_title = 0x7f0a0bb0;
  public static final int tv_name = 0x7f0a0bb1;
  public static final int tv_net_work = 0x7f0a0bb2;
  public static final int tv_netmask = 0x7f0a0bb3;
  public static final int tv_no_add_tips = 0x7f0a0bb4;
  public static final int tv_no_flash = 0x7f0a0bb5;
  public static final int tv_no_flashing = 0x7f0a0bb6;
  public static final int tv_no_plan_tips = 0x7f0a0bb7;
  public static final int tv_no_vice_prompt = 0x7f0a0bb8;
  public static final int tv_no_wifi_title = 0x7f0a0bb9;
  public static final int tv_not_find = 0x7f0a0bba;
  public static final int tv_not_powered = 0x7f0a0bbb;
  public static final int tv_note_scan = 0x7f0a0bbc;
  public static final int tv_notes = 0x7f0a0bbd;
  public static final int tv_notice_context = 0x7f0a0bbe;
  public static final int tv_notification = 0x7f0a0bbf;
  public static final int tv_notification_sound = 0x7f0a0bc0;
  public static final int tv_notification_tips = 0x7f0a0bc1;
  public static final int tv_num = 0x7f0a0bc2;
  public static final int tv_off = 0x7f0a0bc3;
  public static final int tv_offline = 0x7f0a0bc4;
  public static final int tv_offline_help = 0x7f0a0bc5;
  public static final int tv_offset_time = 0x7f0a0bc6;
  public static final int tv_on_if_name = 0x7f0a0bc7;
  public static final int tv_on_off_state = 0x7f0a0bc8;
  public static final int tv_one = 0x7f0a0bc9;
  public static final int tv_only_push = 0x7f0a0bca;
  public static final int tv_open_mail = 0x7f0a0bcb;
  public static final int tv_other_name = 0x7f0a0bcc;
  public static final int tv_other_value = 0x7f0a0bcd;
  public static final int tv_password = 0x7f0a0bce;
  public static final int tv_password_hint = 0x7f0a0bcf;
  public static final int tv_period = 0x7f0a0bd0;
  public static final int tv_period_tips = 0x7f0a0bd1;
  public static final int tv_permission_description = 0x7f0a0bd2;
  public static final int tv_permission_title = 0x7f0a0bd3;
  public static final int tv_phone_name = 0x7f0a0bd4;
  public static final int tv_phone_sign_up = 0x7f0a0bd5;
  public static final int tv_phone_signin = 0x7f0a0bd6;
  public static final int tv_phone_value = 0x7f0a0bd7;
  public static final int tv_plan_days_left = 0x7f0a0bd8;
  public static final int tv_plan_length = 0x7f0a0bd9;
  public static final int tv_plan_name = 0x7f0a0bda;
  public static final int tv_plan_off = 0x7f0a0bdb;
  public static final int tv_plan_price = 0x7f0a0bdc;
  public static final int tv_plan_price_month = 0x7f0a0bdd;
  public static final int tv_plan_price_tips = 0x7f0a0bde;
  public static final int tv_plan_price_total = 0x7f0a0bdf;
  public static final int tv_plan_price_year = 0x7f0a0be0;
  public static final int tv_plan_time = 0x7f0a0be1;
  public static final int tv_plan_tips = 0x7f0a0be2;
  public static final int tv_play_tips = 0x7f0a0be3;
  public static final int tv_play_url_1 = 0x7f0a0be4;
  public static final int tv_play_url_2 = 0x7f0a0be5;
  public static final int tv_price = 0x7f0a0be6;
  public static final int tv_price_current = 0x7f0a0be7;
  public static final int tv_price_month = 0x7f0a0be8;
  public static final int tv_price_one = 0x7f0a0be9;
  public static final int tv_price_original = 0x7f0a0bea;
  public static final int tv_price_two = 0x7f0a0beb;
  public static final int tv_privacy_tips = 0x7f0a0bec;
  public static final int tv_private_area = 0x7f0a0bed;
  public static final int tv_progress = 0x7f0a0bee;
  public static final int tv_progress_hint = 0x7f0a0bef;
  public static final int tv_protocol = 0x7f0a0bf0;
  public static final int tv_quality = 0x7f0a0bf1;
  /**
   * tv_quality_1 to tv_quality_5 sit just after tv_quality, at 0x7f0a0bf2 through 0x7f0a0bf6. They
   * form a run of five consecutive values. tv_quality itself is 0x7f0a0bf1, so tv_quality_n equals
   * tv_quality + n for n from 1 to 5 in the current layout.
   */
  public static final int tv_quality_1 = 0x7f0a0bf2;
  public static final int tv_quality_2 = 0x7f0a0bf3;
  public static final int tv_quality_3 = 0x7f0a0bf4;
  public static final int tv_quality_4 = 0x7f0a0bf5;
  public static final int tv_quality_5 = 0x7f0a0bf6;
  public static final int tv_quarterly = 0x7f0a0bf7;
  public static final int tv_quick_login = 0x7f0a0bf8;
  public static final int tv_quick_login_type = 0x7f0a0bf9;
  public static final int tv_rate = 0x7f0a0bfa;
  public static final int tv_rate_full = 0x7f0a0bfb;
  public static final int tv_re_invite = 0x7f0a0bfc;
  public static final int tv_reason = 0x7f0a0bfd;
  public static final int tv_receive = 0x7f0a0bfe;
  public static final int tv_record_time = 0x7f0a0bff;
  public static final int tv_refresh = 0x7f0a0c00;
  public static final int tv_region = 0x7f0a0c01;
  public static final int tv_region_value = 0x7f0a0c02;
  public static final int tv_remove = 0x7f0a0c03;
  public static final int tv_repeat_time = 0x7f0a0c04;
  public static final int tv_repeat_time_one = 0x7f0a0c05;
  public static final int tv_repeat_time_two = 0x7f0a0c06;
  public static final int tv_replay_bottom_hint = 0x7f0a0c07;
  public static final int tv_rich_tips = 0x7f0a0c08;
  public static final int tv_router = 0x7f0a0c09;
  public static final int tv_save_one = 0x7f0a0c0a;
  public static final int tv_save_two = 0x7f0a0c0b;
  public static final int tv_scan_tips = 0x7f0a0c0c;
  public static final int tv_search_cancel = 0x7f0a0c0d;
  /**
   * tv_second lands here, while tv_first and tv_third sit far away at 0x7f0a0b72 and 0x7f0a0c42.
   * Ordinal-looking names carry no numeric order of their own. Only the ASCII order of the full
   * name decides where each value falls.
   */
  public static final int tv_second = 0x7f0a0c0e;
  public static final int tv_security = 0x7f0a0c0f;
  public static final int tv_select = 0x7f0a0c10;
  public static final int tv_selectAll = 0x7f0a0c11;
  public static final int tv_send_again = 0x7f0a0c12;
  public static final int tv_sensitivity_level = 0x7f0a0c13;
  public static final int tv_series = 0x7f0a0c14;
  public static final int tv_serve_name = 0x7f0a0c15;
  public static final int tv_service = 0x7f0a0c16;
  public static final int tv_set_delete_camera = 0x7f0a0c17;
  public static final int tv_set_gesture = 0x7f0a0c18;
  public static final int tv_setting = 0x7f0a0c19;
  public static final int tv_share_hint = 0x7f0a0c1a;
  public static final int tv_share_info_tips = 0x7f0a0c1b;
  public static final int tv_share_title = 0x7f0a0c1c;
  public static final int tv_show_time_out_tips = 0x7f0a0c1d;
  public static final int tv_size = 0x7f0a0c1e;
  public static final int tv_slide_down_title = 0x7f0a0c1f;
  public static final int tv_soft_tips = 0x7f0a0c20;
  public static final int tv_soft_tips_3 = 0x7f0a0c21;
  public static final int tv_solve_2 = 0x7f0a0c22;
  public static final int tv_sound = 0x7f0a0c23;
  public static final int tv_sound_alert_state = 0x7f0a0c24;
  public static final int tv_space_available = 0x7f0a0c25;
  public static final int tv_space_used = 0x7f0a0c26;
  public static final int tv_speak_hint = 0x7f0a0c27;
  public static final int tv_speed = 0x7f0a0c28;
  public static final int tv_start_time = 0x7f0a0c29;
  public static final int tv_start_time_one = 0x7f0a0c2a;
  public static final int tv_start_time_two = 0x7f0a0c2b;
  public static final int tv_state = 0x7f0a0c2c;
  public static final int tv_status = 0x7f0a0c2d;
  public static final int tv_stay_time = 0x7f0a0c2e;
  public static final int tv_stop_storage = 0x7f0a0c2f;
  public static final int tv_storage_state = 0x7f0a0c30;
  public static final int tv_subscription = 0x7f0a0c31;
  public static final int tv_subscription_explanation = 0x7f0a0c32;
  public static final int tv_subscription_price = 0x7f0a0c33;
  public static final int tv_success_tips = 0x7f0a0c34;
  public static final int tv_success_title = 0x7f0a0c35;
  public static final int tv_switch = 0x7f0a0c36;
  public static final int tv_switch_time_title = 0x7f0a0c37;
  public static final int tv_switch_type = 0x7f0a0c38;
  public static final int tv_system = 0x7f0a0c39;
  public static final int tv_talk_hold = 0x7f0a0c3a;
  public static final int tv_talk_hold_tip = 0x7f0a0c3b;
  public static final int tv_talk_tap = 0x7f0a0c3c;
  public static final int tv_talk_tap_tip = 0x7f0a0c3d;
  public static final int tv_terms = 0x7f0a0c3e;
  public static final int tv_terms_cloud = 0x7f0a0c3f;
  public static final int tv_test = 0x7f0a0c40;
  public static final int tv_tf_error = 0x7f0a0c41;
  public static final int tv_third = 0x7f0a0c42;
  public static final int tv_three = 0x7f0a0c43;
  public static final int tv_time = 0x7f0a0c44;
  public static final int tv_time_explanation = 0x7f0a0c45;
  public static final int tv_time_num = 0x7f0a0c46;
  public static final int tv_time_one = 0x7f0a0c47;
  public static final int tv_time_tips = 0x7f0a0c48;
  public static final int tv_time_two = 0x7f0a0c49;
  public static final int tv_tip_one = 0x7f0a0c4a;
  public static final int tv_tip_two = 0x7f0a0c4b;
  public static final int tv_tips = 0x7f0a0c4c;
  public static final int tv_tips_1 = 0x7f0a0c4d;
  public static final int tv_tips_2 = 0x7f0a0c4e;
  public static final int tv_tips_3 = 0x7f0a0c4f;
  /**
   * tv_title and tv_tittle are distinct ids, 0x7f0a0c50 and 0x7f0a0c51. The same spelling appears
   * in tv_control_tittle. Each name must be used exactly as written; no alias joins the two
   * spellings.
   */
  public static final int tv_title = 0x7f0a0c50;
  public static final int tv_tittle = 0x7f0a0c51;
  public static final int tv_top_cur = 0x7f0a0c52;
  public static final int tv_top_ori = 0x7f0a0c53;
  public static final int tv_top_save = 0x7f0a0c54;
  public static final int tv_touch = 0x7f0a0c55;
  public static final int tv_traffic_tips = 0x7f0a0c56;
  public static final int tv_two = 0x7f0a0c57;
  public static final int tv_type = 0x7f0a0c58;
  public static final int tv_type_secondary = 0x7f0a0c59;
  public static final int tv_unit = 0x7f0a0c5a;
  public static final int tv_unofficial = 0x7f0a0c5b;
  public static final int tv_unsubscribed = 0x7f0a0c5c;
  public static final int tv_unsubscribed_expired = 0x7f0a0c5d;
  public static final int tv_upright = 0x7f0a0c5e;
  /**
   * tv_userName and tv_user_name resolve to 0x7f0a0c5f and 0x7f0a0c60. The uppercase N sorts ahead
   * of the underscore. Like the device id pair, the two cannot be swapped for each other even
   * though both compile.
   */
  public static final int tv_userName = 0x7f0a0c5f;
  public static final int tv_user_name = 0x7f0a0c60;
  public static final int tv_value = 0x7f0a0c61;
  public static final int tv_verification_tips = 0x7f0a0c62;
  public static final int tv_version = 0x7f0a0c63;
  public static final int tv_version_name = 0x7f0a0c64;
  public static final int tv_video_tips = 0x7f0a0c65;
  public static final int tv_video_title = 0x7f0a0c66;
  public static final int tv_voice_funny = 0x7f0a0c67;
  public static final int tv_voice_origin = 0x7f0a0c68;
  public static final int tv_voice_types = 0x7f0a0c69;
  public static final int tv_voice_uncle = 0x7f0a0c6a;
  public static final int tv_watch = 0x7f0a0c6b;
  public static final int tv_whistle_pir_text = 0x7f0a0c6c;
  public static final int tv_whistle_text = 0x7f0a0c6d;
  public static final int tv_wifi = 0x7f0a0c6e;
  public static final int tv_wifi_context = 0x7f0a0c6f;
  public static final int tv_wifi_name = 0x7f0a0c70;
  public static final int tv_wifi_signal = 0x7f0a0c71;
  public static final int tv_wifi_signal_tips = 0x7f0a0c72;
  public static final int tv_wifi_signal_title = 0x7f0a0c73;
  public static final int tv_wifi_title = 0x7f0a0c74;
  public static final int tv_year = 0x7f0a0c75;
  /**
   * The tvi_ names start only after tv_year. In ASCII the underscore in tv_ (0x5f) is lower than
   * the i in tvi_ (0x69), so every tv_ constant comes before every tvi_ one. This group runs for
   * eleven values, 0x7f0a0c76 to 0x7f0a0c80.
   */
  public static final int tvi_attachment_alert = 0x7f0a0c76;
  public static final int tvi_iccid = 0x7f0a0c77;
  public static final int tvi_network_mode = 0x7f0a0c78;
  public static final int tvi_network_service_status = 0x7f0a0c79;
  public static final int tvi_operator = 0x7f0a0c7a;
  public static final int tvi_personalized = 0x7f0a0c7b;
  public static final int tvi_privacy_settings = 0x7f0a0c7c;
  public static final int tvi_recharge = 0x7f0a0c7d;
  public static final int tvi_signal = 0x7f0a0c7e;
  public static final int tvi_status = 0x7f0a0c7f;
  public static final int tvi_third_party_service = 0x7f0a0c80;
  /**
   * twist_right_first_image follows the whole tv and tvi block because w sorts after v. From here
   * to the end, the names no longer share one prefix, but each value still rises by one over the
   * line before.
   */
  public static final int twist_right_first_image = 0x7f0a0c81;
  public static final int txt_label_title = 0x7f0a0c82;
  public static final int unchecked = 0x7f0a0c83;
  public static final int underline = 0x7f0a0c84;
  public static final int uniform = 0x7f0a0c85;
  public static final int unlabeled = 0x7f0a0c86;
  public static final int up = 0x7f0a0c87;
  public static final int update_dot = 0x7f0a0c88;
  /**
   * us_email_1 comes before useLogo because the underscore (0x5f) sorts before the lowercase e
   * (0x65). Case and punctuation, not word meaning, decide the order throughout the file.
   */
  public static final int us_email_1 = 0x7f0a0c89;
  public static final int us_email_2 = 0x7f0a0c8a;
  public static final int useLogo = 0x7f0a0c8b;
  public static final int vc_email_code = 0x7f0a0c8c;
  public static final int vertical = 0x7f0a0c8d;
  public static final int video_cover = 0x7f0a0c8e;
  public static final int video_decoder_gl_surface_view = 0x7f0a0c8f;
  public static final int video_download_listview = 0x7f0a0c90;
  public static final int video_view = 0x7f0a0c91;
  public static final int view = 0x7f0a0c92;
  /**
   * viewPager sorts ahead of every view_ name because uppercase P (0x50) is lower than the
   * underscore (0x5f). Adding another camel-case view name would place it in this region and shift
   * all view_ values up by one.
   */
  public static final int viewPager = 0x7f0a0c93;
  public static final int view_alert_line = 0x7f0a0c94;
  public static final int view_bottom_menu_label = 0x7f0a0c95;
  public static final int view_bottom_menu_list = 0x7f0a0c96;
  public static final int view_cloud_empty_content = 0x7f0a0c97;
  public static final int view_cover = 0x7f0a0c98;
  public static final int view_dot = 0x7f0a0c99;
  public static final int view_dot_coupon = 0x7f0a0c9a;
  public static final int view_email_red_shape = 0x7f0a0c9b;
  public static final int view_fragment = 0x7f0a0c9c;
  public static final int view_head_line = 0x7f0a0c9d;
  public static final int view_item_line = 0x7f0a0c9e;
  public static final int view_item_top_line = 0x7f0a0c9f;
  public static final int view_line_1 = 0x7f0a0ca0;
  public static final int view_line_2 = 0x7f0a0ca1;
  public static final int view_line_two = 0x7f0a0ca2;
  public static final int view_offset_helper = 0x7f0a0ca3;
  public static final int view_phone_red_shape = 0x7f0a0ca4;
  public static final int view_player = 0x7f0a0ca5;
  public static final int view_red = 0x7f0a0ca6;
  public static final int view_red_shape = 0x7f0a0ca7;
  public static final int view_slide = 0x7f0a0ca8;
  public static final int view_stub_action_bar = 0x7f0a0ca9;
  public static final int view_stub_action_bar_landscape = 0x7f0a0caa;
  public static final int view_tail_line = 0x7f0a0cab;
  public static final int view_top_line = 0x7f0a0cac;
  /**
   * The four view_tree_ constants, 0x7f0a0cad to 0x7f0a0cb0, are ordinary int fields like the
   * rest. Nothing in this class connects them to one another beyond their shared prefix and
   * consecutive placement.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a0cad;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0cae;
  public static final int view_tree_saved_state_registry_owner = 0x7f0a0caf;
  public static final int view_tree_view_model_store_owner = 0x7f0a0cb0;
  public static final int view_update_dot = 0x7f0a0cb1;
  public static final int visible = 0x7f0a0cb2;
  public static final int visible_removing_fragment_view_tag = 0x7f0a0cb3;
  public static final int visitorCallView = 0x7f0a0cb4;
  public static final int vp_content = 0x7f0a0cb5;
  public static final int vp_view_pager = 0x7f0a0cb6;
  public static final int wb_pay = 0x7f0a0cb7;
  public static final int wb_show_error = 0x7f0a0cb8;
  /**
   * webView, web_content, web_view, web_view_fragment and webview are five distinct values from
   * 0x7f0a0cb9 to 0x7f0a0cbd. Three of them differ only in case or an underscore, so a typo among
   * them still compiles and silently picks a different id.
   */
  public static final int webView = 0x7f0a0cb9;
  public static final int web_content = 0x7f0a0cba;
  public static final int web_view = 0x7f0a0cbb;
  public static final int web_view_fragment = 0x7f0a0cbc;
  public static final int webview = 0x7f0a0cbd;
  public static final int week_layout = 0x7f0a0cbe;
  public static final int wheel_value = 0x7f0a0cbf;
  public static final int when_playing = 0x7f0a0cc0;
  public static final int wide = 0x7f0a0cc1;
  public static final int wifiFail = 0x7f0a0cc2;
  public static final int wifiSet = 0x7f0a0cc3;
  public static final int wifiSignal = 0x7f0a0cc4;
  /**
   * withText, with_icon and withinBounds appear in this order because T (0x54) comes before the
   * underscore (0x5f), which comes before i (0x69). Their values are 0x7f0a0cc5, 0x7f0a0cc6 and
   * 0x7f0a0cc7.
   */
  public static final int withText = 0x7f0a0cc5;
  public static final int with_icon = 0x7f0a0cc6;
  public static final int withinBounds = 0x7f0a0cc7;
  public static final int wrap = 0x7f0a0cc8;
  public static final int wrap_content = 0x7f0a0cc9;
  public static final int wrapped_composition_tag = 0x7f0a0cca;
  public static final int wv_web = 0x7f0a0ccb;
  /**
   * zoom closes the run at 0x7f0a0ccc, which is 2131365068. Subtracting tv_channel gives 0x1ae, or
   * 430, so the block holds 431 constants. Because callers inline these literals when they
   * compile, changing any value here affects only code compiled against the new class.
   */
  public static final int zoom = 0x7f0a0ccc;

  /**
   * With the constructor private and the class final, no code outside can create an instance or
   * subclass it. Access goes through static fields alone, for example R$id.tv_channel.
   */
  private R$id() {}
}
