/*
 * Maps drawable resource names to the int IDs that the Android resource system uses to look them
 * up. Code can pass a name such as R$drawable.progress wherever a call like Resources.getDrawable
 * expects an int. Every member is a public static final int with a literal value, and the class
 * holds no state, so no call order matters. The constants are listed in ascending name order, and
 * each value is exactly one more than the one above it. They run without a gap from 0x7f08002c to
 * 0x7f08035a and differ only in the low 16 bits.
 */
package net.jalvinex.wansviewplus;

/**
 * Every field is a constant variable with a literal initializer, so Java inlines its value into
 * each class that reads it at compile time. Changing a number here changes nothing in classes
 * already compiled against the old value until they are rebuilt. The platform resolves an ID only
 * against the resource table packaged with the app, so a number edited here alone points at
 * whatever entry that table holds under it.
 */
public final class R$drawable {
  /**
   * The value splits as 0xPPTTEEEE. 0x7f is the package byte, 0x08 is the type byte that every
   * field in this class shares, and 0x002c is the entry index, 44 in decimal. A field's entry
   * index is therefore 44 plus the number of lines it sits below this one.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002c;
  public static final int abc_action_bar_item_background_material = 0x7f08002d;
  public static final int abc_btn_borderless_material = 0x7f08002e;
  /**
   * A name that is a whole prefix of another sorts first. So abc_btn_check_material takes entry
   * 0x2f (47), just above abc_btn_check_material_anim at 0x30 (48). The same rule puts every base
   * name above its suffixed forms throughout the list.
   */
  public static final int abc_btn_check_material = 0x7f08002f;
  public static final int abc_btn_check_material_anim = 0x7f080030;
  /**
   * Suffixes such as _000 and _015 are compared character by character, not as numbers. The zero
   * padding makes both orders agree here, giving _000 entry 0x31 (49) and _015 entry 0x32 (50).
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080031;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080032;
  public static final int abc_btn_colored_material = 0x7f080033;
  public static final int abc_btn_default_mtrl_shape = 0x7f080034;
  public static final int abc_btn_radio_material = 0x7f080035;
  public static final int abc_btn_radio_material_anim = 0x7f080036;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080037;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080038;
  /**
   * _00001 and _00012 first differ at the fourth digit, where '0' sorts below '1'. That gives them
   * entries 0x39 (57) and 0x3a (58).
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080039;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003a;
  public static final int abc_cab_background_internal_bg = 0x7f08003b;
  public static final int abc_cab_background_top_material = 0x7f08003c;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003d;
  public static final int abc_control_background_material = 0x7f08003e;
  public static final int abc_dialog_material_background = 0x7f08003f;
  public static final int abc_edit_text_material = 0x7f080040;
  public static final int abc_ic_ab_back_material = 0x7f080041;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080042;
  public static final int abc_ic_clear_material = 0x7f080043;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080044;
  public static final int abc_ic_go_search_api_material = 0x7f080045;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080046;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080047;
  public static final int abc_ic_menu_overflow_material = 0x7f080048;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080049;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004a;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004b;
  public static final int abc_ic_search_api_material = 0x7f08004c;
  public static final int abc_ic_voice_search_api_material = 0x7f08004d;
  /**
   * 'd' sorts before 'l', so each holo_dark field sits exactly one below its holo_light twin. Here
   * that is 0x4e (78) and 0x4f (79), and the pressed, transition, disabled and selector pairs
   * below repeat the pattern.
   */
  public static final int abc_item_background_holo_dark = 0x7f08004e;
  public static final int abc_item_background_holo_light = 0x7f08004f;
  public static final int abc_list_divider_material = 0x7f080050;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080051;
  public static final int abc_list_focused_holo = 0x7f080052;
  public static final int abc_list_longpressed_holo = 0x7f080053;
  public static final int abc_list_pressed_holo_dark = 0x7f080054;
  public static final int abc_list_pressed_holo_light = 0x7f080055;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080056;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080057;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080058;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080059;
  public static final int abc_list_selector_holo_dark = 0x7f08005a;
  public static final int abc_list_selector_holo_light = 0x7f08005b;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005c;
  public static final int abc_popup_background_mtrl_mult = 0x7f08005d;
  /**
   * After the shared abc_ratingbar_ prefix, the words indicator, material and small sort as i, m,
   * s. They take entries 0x5e, 0x5f and 0x60 (94, 95, 96).
   */
  public static final int abc_ratingbar_indicator_material = 0x7f08005e;
  public static final int abc_ratingbar_material = 0x7f08005f;
  public static final int abc_ratingbar_small_material = 0x7f080060;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080061;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080062;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080063;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080064;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080065;
  public static final int abc_seekbar_thumb_material = 0x7f080066;
  public static final int abc_seekbar_tick_mark_material = 0x7f080067;
  public static final int abc_seekbar_track_material = 0x7f080068;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080069;
  public static final int abc_spinner_textfield_background_material = 0x7f08006a;
  /**
   * abc_star_black_48dp (0x6b, 107) comes before abc_star_half_black_48dp (0x6c, 108) because 'b'
   * sorts below 'h' right after "star_".
   */
  public static final int abc_star_black_48dp = 0x7f08006b;
  public static final int abc_star_half_black_48dp = 0x7f08006c;
  public static final int abc_switch_thumb_material = 0x7f08006d;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08006e;
  public static final int abc_tab_indicator_material = 0x7f08006f;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080070;
  public static final int abc_text_cursor_material = 0x7f080071;
  /**
   * The left, middle and right handle names sort as l, m, r and take consecutive entries 0x72,
   * 0x73 and 0x74 (114, 115, 116).
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f080072;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080073;
  public static final int abc_text_select_handle_right_mtrl = 0x7f080074;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080075;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080076;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080077;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080078;
  public static final int abc_textfield_search_material = 0x7f080079;
  /**
   * This is the last abc_ field, at entry 0x7a (122). The abc_ run covers entries 44 through 122,
   * which is 79 consecutive fields, one per line from the top of the class.
   */
  public static final int abc_vector_test = 0x7f08007a;
  /**
   * ad_logo_width_txt takes the very next entry, 0x7b (123). The numbering neither restarts nor
   * skips when the name prefix changes, so an entry index says nothing about which prefix group it
   * belongs to.
   */
  public static final int ad_logo_width_txt = 0x7f08007b;
  /**
   * "ad_" sorts before "add" because '_' (0x5F) is lower than 'd' (0x64). An underscore is below
   * every lowercase letter, so a shorter segment sorts above a longer one that shares its letters.
   */
  public static final int add_wait_progress_bg = 0x7f08007c;
  public static final int album_state = 0x7f08007d;
  public static final int angle_state = 0x7f08007e;
  public static final int anim_shake = 0x7f08007f;
  /**
   * The two avd_ names differ only at 'h' versus 's', so hide takes 0x80 (128) and show takes 0x81
   * (129). The m3_ pair of the same names further down follows the same order.
   */
  public static final int avd_hide_password = 0x7f080080;
  public static final int avd_show_password = 0x7f080081;
  public static final int banner_da_close = 0x7f080082;
  /**
   * The beizi_ run spans entries 0x83 to 0x92 (131 to 146), sixteen fields in a row.
   */
  public static final int beizi_ad_action_bg = 0x7f080083;
  public static final int beizi_bg_circle = 0x7f080084;
  public static final int beizi_bg_operate_button = 0x7f080085;
  public static final int beizi_blue_corner = 0x7f080086;
  public static final int beizi_close = 0x7f080087;
  public static final int beizi_close_two = 0x7f080088;
  public static final int beizi_custom_dialog_shape = 0x7f080089;
  public static final int beizi_divider_dotted_line = 0x7f08008a;
  public static final int beizi_download_button_shape = 0x7f08008b;
  public static final int beizi_download_dialog_shape = 0x7f08008c;
  public static final int beizi_euler_angle = 0x7f08008d;
  public static final int beizi_twist_roll = 0x7f08008e;
  public static final int beizi_twist_roll_one = 0x7f08008f;
  public static final int beizi_twist_roll_two = 0x7f080090;
  /**
   * Comparing "roo" with "rol", 'l' sorts before 'o'. So this name lands after all three
   * twist_roll names, at entry 0x91 (145).
   */
  public static final int beizi_twist_roo_go_image = 0x7f080091;
  public static final int beizi_white_corner = 0x7f080092;
  public static final int bg_black_gradient = 0x7f080093;
  public static final int bg_gray_gradient = 0x7f080094;
  public static final int bg_gray_gradient_radial = 0x7f080095;
  public static final int bg_pop_transparent = 0x7f080096;
  public static final int bg_qr_code_rect = 0x7f080097;
  public static final int bg_ripper_effect = 0x7f080098;
  /**
   * blue_button has no suffix, so it sorts above its _disable, _normal and _pressed forms. Those
   * follow in d, n, p order at 0x9a to 0x9c (154 to 156), and white_button and white_text_button
   * near the end repeat this layout.
   */
  public static final int blue_button = 0x7f080099;
  public static final int blue_button_disable = 0x7f08009a;
  public static final int blue_button_normal = 0x7f08009b;
  public static final int blue_button_pressed = 0x7f08009c;
  /**
   * After the shared "checked_", 'm' sorts below 't'. So btn_checkbox_checked_mtrl gets 0x9d (157)
   * and the checked_to_unchecked name gets 0x9e (158), and the unchecked pair follows at 0x9f and
   * 0xa0.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08009d;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08009e;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08009f;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a0;
  public static final int btn_radio_off_mtrl = 0x7f0800a1;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a2;
  public static final int btn_radio_on_mtrl = 0x7f0800a3;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a4;
  /**
   * "bt" sorts below "bu", so every btn_ name comes before button_close_background, which takes
   * entry 0xa5 (165).
   */
  public static final int button_close_background = 0x7f0800a5;
  public static final int button_count_down_background = 0x7f0800a6;
  public static final int button_count_down_interstitial_background = 0x7f0800a7;
  public static final int click_arrow = 0x7f0800a8;
  public static final int common_full_open_on_phone = 0x7f0800a9;
  /**
   * The common_google_signin_btn_ run takes entries 0xaa to 0xbb (170 to 187), eighteen fields.
   * Inside it "dark" sorts before "disabled" ('a' < 'i'), which places each disabled field between
   * its dark and light sets.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800aa;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800ab;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800ac;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800ad;
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800ae;
  public static final int common_google_signin_btn_icon_light = 0x7f0800af;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800b0;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800b1;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800b2;
  public static final int common_google_signin_btn_text_dark = 0x7f0800b3;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800b4;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800b5;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800b6;
  public static final int common_google_signin_btn_text_disabled = 0x7f0800b7;
  public static final int common_google_signin_btn_text_light = 0x7f0800b8;
  public static final int common_google_signin_btn_text_light_focused = 0x7f0800b9;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0800ba;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800bb;
  /**
   * The design_ run holds entries 0xbc to 0xc0 (188 to 192). design_ic_visibility sits directly
   * above its _off form by the prefix rule.
   */
  public static final int design_fab_background = 0x7f0800bc;
  public static final int design_ic_visibility = 0x7f0800bd;
  public static final int design_ic_visibility_off = 0x7f0800be;
  public static final int design_password_eye = 0x7f0800bf;
  public static final int design_snackbar_background = 0x7f0800c0;
  /**
   * The three download_confirm_background_ names sort as confirm, landscape, portrait and take
   * entries 0xc1 to 0xc3 (193 to 195).
   */
  public static final int download_confirm_background_confirm = 0x7f0800c1;
  public static final int download_confirm_background_landscape = 0x7f0800c2;
  public static final int download_confirm_background_portrait = 0x7f0800c3;
  public static final int dynamic_state = 0x7f0800c4;
  /**
   * The exo_ run holds entries 0xc5 to 0x113 (197 to 275), 79 fields. Its sub-prefixes are ordered
   * controls_, edit_, ic_, icon_, notification_, rounded_, styled_controls_. Tail words such as
   * play, pause and rewind recur under several of these, and each recurrence has its own ID, so
   * choosing the wrong prefix loads a different entry.
   */
  public static final int exo_controls_fastforward = 0x7f0800c5;
  public static final int exo_controls_fullscreen_enter = 0x7f0800c6;
  public static final int exo_controls_fullscreen_exit = 0x7f0800c7;
  public static final int exo_controls_next = 0x7f0800c8;
  public static final int exo_controls_pause = 0x7f0800c9;
  public static final int exo_controls_play = 0x7f0800ca;
  public static final int exo_controls_previous = 0x7f0800cb;
  /**
   * 'a' sorts below 'o', then "off" sorts below "one" at 'f' < 'n'. So repeat_all, repeat_off and
   * repeat_one take 0xcc, 0xcd and 0xce (204, 205, 206).
   */
  public static final int exo_controls_repeat_all = 0x7f0800cc;
  public static final int exo_controls_repeat_off = 0x7f0800cd;
  public static final int exo_controls_repeat_one = 0x7f0800ce;
  public static final int exo_controls_rewind = 0x7f0800cf;
  public static final int exo_controls_shuffle_off = 0x7f0800d0;
  public static final int exo_controls_shuffle_on = 0x7f0800d1;
  public static final int exo_controls_vr = 0x7f0800d2;
  public static final int exo_edit_mode_logo = 0x7f0800d3;
  /**
   * The exo_ic_ sub-run starts here at entry 0xd4 (212) and ends at exo_ic_subtitle_on, 0xe4
   * (228).
   */
  public static final int exo_ic_audiotrack = 0x7f0800d4;
  public static final int exo_ic_check = 0x7f0800d5;
  public static final int exo_ic_chevron_left = 0x7f0800d6;
  public static final int exo_ic_chevron_right = 0x7f0800d7;
  public static final int exo_ic_default_album_image = 0x7f0800d8;
  public static final int exo_ic_forward = 0x7f0800d9;
  public static final int exo_ic_fullscreen_enter = 0x7f0800da;
  public static final int exo_ic_fullscreen_exit = 0x7f0800db;
  public static final int exo_ic_pause_circle_filled = 0x7f0800dc;
  public static final int exo_ic_play_circle_filled = 0x7f0800dd;
  public static final int exo_ic_rewind = 0x7f0800de;
  public static final int exo_ic_settings = 0x7f0800df;
  public static final int exo_ic_skip_next = 0x7f0800e0;
  public static final int exo_ic_skip_previous = 0x7f0800e1;
  public static final int exo_ic_speed = 0x7f0800e2;
  public static final int exo_ic_subtitle_off = 0x7f0800e3;
  public static final int exo_ic_subtitle_on = 0x7f0800e4;
  /**
   * exo_icon_ begins at 0xe5 (229), directly after the last exo_ic_ field. The underscore after
   * "ic" sorts below the 'o' of "icon".
   */
  public static final int exo_icon_circular_play = 0x7f0800e5;
  public static final int exo_icon_fastforward = 0x7f0800e6;
  public static final int exo_icon_fullscreen_enter = 0x7f0800e7;
  public static final int exo_icon_fullscreen_exit = 0x7f0800e8;
  public static final int exo_icon_next = 0x7f0800e9;
  public static final int exo_icon_pause = 0x7f0800ea;
  public static final int exo_icon_play = 0x7f0800eb;
  public static final int exo_icon_previous = 0x7f0800ec;
  public static final int exo_icon_repeat_all = 0x7f0800ed;
  public static final int exo_icon_repeat_off = 0x7f0800ee;
  public static final int exo_icon_repeat_one = 0x7f0800ef;
  public static final int exo_icon_rewind = 0x7f0800f0;
  public static final int exo_icon_shuffle_off = 0x7f0800f1;
  public static final int exo_icon_shuffle_on = 0x7f0800f2;
  public static final int exo_icon_stop = 0x7f0800f3;
  public static final int exo_icon_vr = 0x7f0800f4;
  /**
   * The exo_notification_ names take 0xf5 to 0xfc (245 to 252). small_icon sorts between rewind
   * and stop because 'r' < 's' and then "sm" < "st".
   */
  public static final int exo_notification_fastforward = 0x7f0800f5;
  public static final int exo_notification_next = 0x7f0800f6;
  public static final int exo_notification_pause = 0x7f0800f7;
  public static final int exo_notification_play = 0x7f0800f8;
  public static final int exo_notification_previous = 0x7f0800f9;
  public static final int exo_notification_rewind = 0x7f0800fa;
  public static final int exo_notification_small_icon = 0x7f0800fb;
  public static final int exo_notification_stop = 0x7f0800fc;
  public static final int exo_rounded_rectangle = 0x7f0800fd;
  public static final int exo_styled_controls_audiotrack = 0x7f0800fe;
  /**
   * Entry 0xff (255) is the largest value the lowest byte can hold.
   */
  public static final int exo_styled_controls_check = 0x7f0800ff;
  /**
   * Adding one to 0x7f0800ff carries into the next byte, giving 0x7f080100 (256). The type byte
   * 0x08 stays the same because the entry field is 16 bits wide and holds 0 through 65535, far
   * beyond the 858 reached in this class.
   */
  public static final int exo_styled_controls_fastforward = 0x7f080100;
  public static final int exo_styled_controls_fullscreen_enter = 0x7f080101;
  public static final int exo_styled_controls_fullscreen_exit = 0x7f080102;
  public static final int exo_styled_controls_next = 0x7f080103;
  /**
   * overflow_hide (0x104, 260) sorts above overflow_show (0x105, 261) at 'h' < 's'.
   */
  public static final int exo_styled_controls_overflow_hide = 0x7f080104;
  public static final int exo_styled_controls_overflow_show = 0x7f080105;
  public static final int exo_styled_controls_pause = 0x7f080106;
  public static final int exo_styled_controls_play = 0x7f080107;
  public static final int exo_styled_controls_previous = 0x7f080108;
  public static final int exo_styled_controls_repeat_all = 0x7f080109;
  public static final int exo_styled_controls_repeat_off = 0x7f08010a;
  public static final int exo_styled_controls_repeat_one = 0x7f08010b;
  public static final int exo_styled_controls_rewind = 0x7f08010c;
  public static final int exo_styled_controls_settings = 0x7f08010d;
  public static final int exo_styled_controls_shuffle_off = 0x7f08010e;
  public static final int exo_styled_controls_shuffle_on = 0x7f08010f;
  public static final int exo_styled_controls_speed = 0x7f080110;
  public static final int exo_styled_controls_subtitle_off = 0x7f080111;
  public static final int exo_styled_controls_subtitle_on = 0x7f080112;
  public static final int exo_styled_controls_vr = 0x7f080113;
  /**
   * fingerprint_dialog_error (0x114, 276) comes before fingerprint_dialog_fp_icon (0x115, 277)
   * because 'e' sorts below 'f'.
   */
  public static final int fingerprint_dialog_error = 0x7f080114;
  public static final int fingerprint_dialog_fp_icon = 0x7f080115;
  public static final int fullscreen_snapshot_state = 0x7f080116;
  /**
   * The gdt_ run covers entries 0x117 to 0x12f (279 to 303), 25 fields. The gdt_ic_express_ and
   * gdt_ic_native_ names each form a contiguous sub-run because they share the longer prefix.
   */
  public static final int gdt_ic_back = 0x7f080117;
  public static final int gdt_ic_browse = 0x7f080118;
  public static final int gdt_ic_download = 0x7f080119;
  public static final int gdt_ic_enter_fullscreen = 0x7f08011a;
  public static final int gdt_ic_exit_fullscreen = 0x7f08011b;
  public static final int gdt_ic_express_back_to_port = 0x7f08011c;
  public static final int gdt_ic_express_close = 0x7f08011d;
  public static final int gdt_ic_express_enter_fullscreen = 0x7f08011e;
  public static final int gdt_ic_express_pause = 0x7f08011f;
  public static final int gdt_ic_express_play = 0x7f080120;
  public static final int gdt_ic_express_volume_off = 0x7f080121;
  public static final int gdt_ic_express_volume_on = 0x7f080122;
  public static final int gdt_ic_native_back = 0x7f080123;
  public static final int gdt_ic_native_download = 0x7f080124;
  public static final int gdt_ic_native_volume_off = 0x7f080125;
  public static final int gdt_ic_native_volume_on = 0x7f080126;
  public static final int gdt_ic_pause = 0x7f080127;
  public static final int gdt_ic_play = 0x7f080128;
  public static final int gdt_ic_progress_thumb_normal = 0x7f080129;
  public static final int gdt_ic_replay = 0x7f08012a;
  public static final int gdt_ic_seekbar_background = 0x7f08012b;
  public static final int gdt_ic_seekbar_progress = 0x7f08012c;
  public static final int gdt_ic_video_detail_close = 0x7f08012d;
  public static final int gdt_ic_volume_off = 0x7f08012e;
  public static final int gdt_ic_volume_on = 0x7f08012f;
  /**
   * The two googleg_ fields take 0x130 and 0x131 (304, 305), with disabled above standard at 'd' <
   * 's'.
   */
  public static final int googleg_disabled_color_18 = 0x7f080130;
  public static final int googleg_standard_color_18 = 0x7f080131;
  public static final int grident_toolbar = 0x7f080132;
  public static final int hand = 0x7f080133;
  public static final int history_img_sharp = 0x7f080134;
  /**
   * The ic_ run starts at 0x135 (309). ic_add_device sits above ic_all because the second letters
   * compare 'd' < 'l'.
   */
  public static final int ic_add_device = 0x7f080135;
  public static final int ic_all = 0x7f080136;
  public static final int ic_arrow_back_black_24 = 0x7f080137;
  public static final int ic_battery_enter_b1 = 0x7f080138;
  public static final int ic_battery_enter_b2 = 0x7f080139;
  /**
   * The call answer names run base, _low, _video, _video_low at 0x13a to 0x13d (314 to 317). Each
   * base sits directly above its _low form by the prefix rule.
   */
  public static final int ic_call_answer = 0x7f08013a;
  public static final int ic_call_answer_low = 0x7f08013b;
  public static final int ic_call_answer_video = 0x7f08013c;
  public static final int ic_call_answer_video_low = 0x7f08013d;
  public static final int ic_call_decline = 0x7f08013e;
  public static final int ic_call_decline_low = 0x7f08013f;
  public static final int ic_clear_black_24 = 0x7f080140;
  public static final int ic_clock_black_24dp = 0x7f080141;
  public static final int ic_download_confirm_close = 0x7f080142;
  public static final int ic_gateway_enter_b = 0x7f080143;
  public static final int ic_gateway_power = 0x7f080144;
  public static final int ic_gateway_volume = 0x7f080145;
  public static final int ic_keyboard_black_24dp = 0x7f080146;
  public static final int ic_launcher_foreground = 0x7f080147;
  /**
   * The ic_m3_ names (0x148 to 0x14a, 328 to 330) come before the ic_mtrl_ names (0x14b to 0x14e,
   * 331 to 334). The digit '3' sorts below every letter.
   */
  public static final int ic_m3_chip_check = 0x7f080148;
  public static final int ic_m3_chip_checked_circle = 0x7f080149;
  public static final int ic_m3_chip_close = 0x7f08014a;
  public static final int ic_mtrl_checked_circle = 0x7f08014b;
  public static final int ic_mtrl_chip_checked_black = 0x7f08014c;
  public static final int ic_mtrl_chip_checked_circle = 0x7f08014d;
  public static final int ic_mtrl_chip_close_circle = 0x7f08014e;
  public static final int ic_network_cell = 0x7f08014f;
  public static final int ic_network_reconnect_g = 0x7f080150;
  public static final int ic_search = 0x7f080151;
  public static final int ic_search_black_24 = 0x7f080152;
  public static final int ic_white_close = 0x7f080153;
  /**
   * icon_back_left at 0x154 (340) follows ic_white_close at 0x153 (339) because "ic_" sorts before
   * "ico".
   */
  public static final int icon_back_left = 0x7f080154;
  public static final int icon_speaker_on_small_white = 0x7f080155;
  public static final int interstitial_close = 0x7f080156;
  public static final int item_payment_outer_checked = 0x7f080157;
  public static final int item_payment_outer_unchecked = 0x7f080158;
  public static final int item_video_act = 0x7f080159;
  /**
   * The jad_ and ks_ fields take 0x15a to 0x15d (346 to 349). ks_ names all come before ksad_
   * names because '_' sorts below 'a'.
   */
  public static final int jad_btn_skip_background_beizi = 0x7f08015a;
  public static final int ks_ad_logo_normal_mark = 0x7f08015b;
  public static final int ks_logo_background_beizi = 0x7f08015c;
  public static final int ks_logo_beizi = 0x7f08015d;
  /**
   * The ksad_ run is the longest in the class: entries 0x15e to 0x229 (350 to 553), 204 fields.
   * Its members sort on the text after "ksad_", so ad_ names come first and web_ names come last.
   */
  public static final int ksad_ad_dislike_bottom = 0x7f08015e;
  public static final int ksad_ad_dislike_gray = 0x7f08015f;
  public static final int ksad_ad_dislike_white = 0x7f080160;
  public static final int ksad_ad_hand = 0x7f080161;
  public static final int ksad_ad_live_end = 0x7f080162;
  public static final int ksad_api_default_app_icon = 0x7f080163;
  public static final int ksad_arrow_left = 0x7f080164;
  public static final int ksad_author_icon_bg = 0x7f080165;
  public static final int ksad_click_wave_bg = 0x7f080166;
  public static final int ksad_compliance_view_bg = 0x7f080167;
  public static final int ksad_compliance_white_bg = 0x7f080168;
  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f080169;
  public static final int ksad_coupon_dialog_bg = 0x7f08016a;
  public static final int ksad_default_app_icon = 0x7f08016b;
  public static final int ksad_download_progress_mask_bg = 0x7f08016c;
  public static final int ksad_draw_bottom_bg = 0x7f08016d;
  public static final int ksad_draw_card_close = 0x7f08016e;
  public static final int ksad_draw_card_white_bg = 0x7f08016f;
  public static final int ksad_draw_concert_light_bg = 0x7f080170;
  public static final int ksad_draw_convert_light_press = 0x7f080171;
  public static final int ksad_draw_convert_light_unpress = 0x7f080172;
  public static final int ksad_draw_convert_normal_bg = 0x7f080173;
  public static final int ksad_draw_download_progress = 0x7f080174;
  public static final int ksad_feed_app_download_before_bg = 0x7f080175;
  public static final int ksad_feed_download_progress = 0x7f080176;
  public static final int ksad_feed_immerse_image_bg = 0x7f080177;
  public static final int ksad_feed_immerse_video_bg = 0x7f080178;
  public static final int ksad_feed_shake_bg = 0x7f080179;
  public static final int ksad_feed_webview_bg = 0x7f08017a;
  public static final int ksad_ic_arrow_right = 0x7f08017b;
  public static final int ksad_ic_arrow_right_main_color = 0x7f08017c;
  public static final int ksad_ic_clock = 0x7f08017d;
  public static final int ksad_ic_clock_grey = 0x7f08017e;
  public static final int ksad_ic_default_user_avatar = 0x7f08017f;
  public static final int ksad_ic_fire = 0x7f080180;
  public static final int ksad_ic_reflux_recommend = 0x7f080181;
  public static final int ksad_ic_rotate_line = 0x7f080182;
  public static final int ksad_ic_rotate_phone = 0x7f080183;
  public static final int ksad_ic_shake_hand = 0x7f080184;
  /**
   * ksad_icon_auto_close takes 0x186 (390), directly after ksad_ic_shake_phone at 0x185 (389),
   * because "ic_" sorts before "ico".
   */
  public static final int ksad_ic_shake_phone = 0x7f080185;
  public static final int ksad_icon_auto_close = 0x7f080186;
  /**
   * sweep1 and sweep2 differ only in their final digit and take 0x187 and 0x188 (391, 392).
   */
  public static final int ksad_image_player_sweep1 = 0x7f080187;
  public static final int ksad_image_player_sweep2 = 0x7f080188;
  public static final int ksad_install_dialog_bg = 0x7f080189;
  public static final int ksad_install_tips_bg = 0x7f08018a;
  public static final int ksad_install_tips_bottom_bg = 0x7f08018b;
  public static final int ksad_install_tips_btn_install_bg = 0x7f08018c;
  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f08018d;
  public static final int ksad_install_tips_ic_close = 0x7f08018e;
  public static final int ksad_interstitial_actionbar_app_progress = 0x7f08018f;
  public static final int ksad_interstitial_btn_bg = 0x7f080190;
  public static final int ksad_interstitial_btn_voice = 0x7f080191;
  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f080192;
  public static final int ksad_interstitial_close = 0x7f080193;
  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f080194;
  public static final int ksad_interstitial_left_arrow = 0x7f080195;
  public static final int ksad_interstitial_left_slide_bg = 0x7f080196;
  public static final int ksad_interstitial_mute = 0x7f080197;
  public static final int ksad_interstitial_playable_timer_bg = 0x7f080198;
  public static final int ksad_interstitial_right_arrow = 0x7f080199;
  public static final int ksad_interstitial_right_slide_bg = 0x7f08019a;
  public static final int ksad_interstitial_toast_bg = 0x7f08019b;
  public static final int ksad_interstitial_toast_logo = 0x7f08019c;
  public static final int ksad_interstitial_unmute = 0x7f08019d;
  public static final int ksad_interstitial_video_play = 0x7f08019e;
  public static final int ksad_jinniu_light_sweep = 0x7f08019f;
  /**
   * ksad_ksad_reward_btn_blue_bg is used as it stands. After "ksad_" its next letter 'k' sorts
   * above 'l', placing it between jinniu and live at 0x1a0 (416).
   */
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f0801a0;
  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f0801a1;
  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f0801a2;
  public static final int ksad_live_icon_corner_badge_bg = 0x7f0801a3;
  public static final int ksad_live_top_back = 0x7f0801a4;
  public static final int ksad_logo_bg_big_radius = 0x7f0801a5;
  public static final int ksad_logo_gray = 0x7f0801a6;
  public static final int ksad_logo_white = 0x7f0801a7;
  public static final int ksad_main_color_card_bg = 0x7f0801a8;
  public static final int ksad_message_toast_2_bg = 0x7f0801a9;
  public static final int ksad_message_toast_bg = 0x7f0801aa;
  /**
   * ksad_native_video_duration_bg (0x1ab, 427) sorts above the navi names because "nat" compares
   * below "nav" at 't' < 'v'.
   */
  public static final int ksad_native_video_duration_bg = 0x7f0801ab;
  /**
   * The two ksad_navi_ selector names (0x1ac, 0x1ad) come before the ksad_navigation_ names
   * because the '_' after "navi" is below 'g'.
   */
  public static final int ksad_navi_back_selector = 0x7f0801ac;
  public static final int ksad_navi_close_selector = 0x7f0801ad;
  public static final int ksad_navigation_back = 0x7f0801ae;
  public static final int ksad_navigation_back_pressed = 0x7f0801af;
  public static final int ksad_navigation_close = 0x7f0801b0;
  public static final int ksad_navigation_close_pressed = 0x7f0801b1;
  public static final int ksad_notification_control_btn_bg_checked = 0x7f0801b2;
  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f0801b3;
  public static final int ksad_notification_default_icon = 0x7f0801b4;
  public static final int ksad_notification_install_bg = 0x7f0801b5;
  public static final int ksad_notification_progress = 0x7f0801b6;
  public static final int ksad_notification_small_icon = 0x7f0801b7;
  public static final int ksad_page_close = 0x7f0801b8;
  public static final int ksad_photo_video_play_icon_2 = 0x7f0801b9;
  public static final int ksad_play_again_dialog_img = 0x7f0801ba;
  public static final int ksad_play_again_dialog_img_bg = 0x7f0801bb;
  /**
   * ksad_playable_pre_tips_bg (0x1bc, 444) follows the play_again names because "play_" sorts
   * before "playa".
   */
  public static final int ksad_playable_pre_tips_bg = 0x7f0801bc;
  public static final int ksad_reward_apk_stars_divider = 0x7f0801bd;
  public static final int ksad_reward_apk_tags_divider = 0x7f0801be;
  public static final int ksad_reward_call_bg = 0x7f0801bf;
  public static final int ksad_reward_card_bg = 0x7f0801c0;
  public static final int ksad_reward_card_close = 0x7f0801c1;
  public static final int ksad_reward_card_tag_bg = 0x7f0801c2;
  public static final int ksad_reward_card_tag_white_bg = 0x7f0801c3;
  public static final int ksad_reward_deep_task_icon_bg = 0x7f0801c4;
  public static final int ksad_reward_deep_task_view_bg = 0x7f0801c5;
  public static final int ksad_reward_follow_add = 0x7f0801c6;
  public static final int ksad_reward_follow_arrow_down = 0x7f0801c7;
  public static final int ksad_reward_gift = 0x7f0801c8;
  public static final int ksad_reward_install_btn_bg = 0x7f0801c9;
  public static final int ksad_reward_jinniu_close = 0x7f0801ca;
  public static final int ksad_reward_live_action_bottom_bg = 0x7f0801cb;
  public static final int ksad_reward_live_app_download_bg = 0x7f0801cc;
  public static final int ksad_reward_live_download_progress = 0x7f0801cd;
  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f0801ce;
  public static final int ksad_reward_live_end_bottom_bg = 0x7f0801cf;
  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f0801d0;
  public static final int ksad_reward_open_land_page_time_bg = 0x7f0801d1;
  public static final int ksad_reward_order_card_coupon_divider = 0x7f0801d2;
  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f0801d3;
  public static final int ksad_reward_origrin_live_button_bg = 0x7f0801d4;
  public static final int ksad_reward_preview_bottom_bg = 0x7f0801d5;
  public static final int ksad_reward_preview_close = 0x7f0801d6;
  public static final int ksad_reward_preview_top_gift = 0x7f0801d7;
  public static final int ksad_reward_preview_topbar_progress = 0x7f0801d8;
  public static final int ksad_reward_red_right_arrow = 0x7f0801d9;
  public static final int ksad_reward_reflux_recommand = 0x7f0801da;
  public static final int ksad_reward_reflux_title_close = 0x7f0801db;
  public static final int ksad_reward_step_big_icon_forground = 0x7f0801dc;
  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f0801dd;
  public static final int ksad_reward_step_icon_checked = 0x7f0801de;
  public static final int ksad_reward_task_dialog_bg = 0x7f0801df;
  public static final int ksad_sdk_logo = 0x7f0801e0;
  public static final int ksad_seekbar_btn_slider = 0x7f0801e1;
  public static final int ksad_seekbar_btn_slider_gray = 0x7f0801e2;
  public static final int ksad_shake_center_bg = 0x7f0801e3;
  public static final int ksad_shake_layout_bg = 0x7f0801e4;
  public static final int ksad_shake_tips_bg = 0x7f0801e5;
  public static final int ksad_shake_tips_icon_bg = 0x7f0801e6;
  public static final int ksad_skip_view_bg = 0x7f0801e7;
  public static final int ksad_slide_hand = 0x7f0801e8;
  public static final int ksad_slide_hand_bg = 0x7f0801e9;
  public static final int ksad_splash_actionbar_bg = 0x7f0801ea;
  public static final int ksad_splash_bg_slide = 0x7f0801eb;
  public static final int ksad_splash_default_bgimg = 0x7f0801ec;
  public static final int ksad_splash_default_icon = 0x7f0801ed;
  public static final int ksad_splash_endcard_btn_bg = 0x7f0801ee;
  public static final int ksad_splash_endcard_close = 0x7f0801ef;
  public static final int ksad_splash_endcard_close_bg = 0x7f0801f0;
  public static final int ksad_splash_endcard_giftbox = 0x7f0801f1;
  public static final int ksad_splash_endcard_title = 0x7f0801f2;
  public static final int ksad_splash_float_white_bg = 0x7f0801f3;
  public static final int ksad_splash_hand = 0x7f0801f4;
  /**
   * The hand_lb, lt, rb and rt names sort first on 'l' < 'r' and then on 'b' < 't'. They take
   * 0x1f5 to 0x1f8 (501 to 504).
   */
  public static final int ksad_splash_hand_lb = 0x7f0801f5;
  public static final int ksad_splash_hand_lt = 0x7f0801f6;
  public static final int ksad_splash_hand_rb = 0x7f0801f7;
  public static final int ksad_splash_hand_rt = 0x7f0801f8;
  public static final int ksad_splash_logo = 0x7f0801f9;
  public static final int ksad_splash_logo_bg = 0x7f0801fa;
  public static final int ksad_splash_mute = 0x7f0801fb;
  public static final int ksad_splash_mute_pressed = 0x7f0801fc;
  public static final int ksad_splash_side_bg = 0x7f0801fd;
  public static final int ksad_splash_sound_selector = 0x7f0801fe;
  public static final int ksad_splash_unmute = 0x7f0801ff;
  /**
   * This value is 0x7f080200, entry 512. As at 0x100, the lowest byte wraps to 00 and the carry
   * lands in the upper byte of the entry field.
   */
  public static final int ksad_splash_unmute_pressed = 0x7f080200;
  public static final int ksad_splash_vplus_close = 0x7f080201;
  public static final int ksad_split_mini_video_close_btn = 0x7f080202;
  public static final int ksad_star_checked = 0x7f080203;
  public static final int ksad_star_half = 0x7f080204;
  public static final int ksad_star_unchecked = 0x7f080205;
  public static final int ksad_tips_card_bg = 0x7f080206;
  public static final int ksad_toast_corner_bg = 0x7f080207;
  public static final int ksad_toast_text = 0x7f080208;
  public static final int ksad_video_actionbar_app_progress = 0x7f080209;
  public static final int ksad_video_actionbar_cover_bg = 0x7f08020a;
  public static final int ksad_video_actionbar_cover_normal = 0x7f08020b;
  public static final int ksad_video_actionbar_cover_pressed = 0x7f08020c;
  public static final int ksad_video_actionbar_h5_bg = 0x7f08020d;
  /**
   * The _12_, _16_ and _20_ names take 0x20e, 0x20f and 0x210 (526, 527, 528). Character order
   * matches numeric order here only because all three suffixes have two digits; a suffix of 100
   * would sort above 12.
   */
  public static final int ksad_video_app_12_bg = 0x7f08020e;
  public static final int ksad_video_app_16_bg = 0x7f08020f;
  public static final int ksad_video_app_20_bg = 0x7f080210;
  public static final int ksad_video_btn_bg = 0x7f080211;
  public static final int ksad_video_closedialog_bg = 0x7f080212;
  public static final int ksad_video_install_bg = 0x7f080213;
  /**
   * ksad_video_play_165 (0x214, 532) and _176 (0x215, 533) come before the ksad_video_player_
   * names, since '_' sorts below 'e'.
   */
  public static final int ksad_video_play_165 = 0x7f080214;
  public static final int ksad_video_play_176 = 0x7f080215;
  public static final int ksad_video_player_back_btn = 0x7f080216;
  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f080217;
  public static final int ksad_video_player_fullscreen_btn = 0x7f080218;
  public static final int ksad_video_player_pause_btn = 0x7f080219;
  public static final int ksad_video_player_pause_center = 0x7f08021a;
  public static final int ksad_video_player_play_btn = 0x7f08021b;
  public static final int ksad_video_progress = 0x7f08021c;
  public static final int ksad_video_progress_normal = 0x7f08021d;
  public static final int ksad_video_reward_deep_task_icon = 0x7f08021e;
  public static final int ksad_video_reward_icon = 0x7f08021f;
  public static final int ksad_video_skip_icon = 0x7f080220;
  public static final int ksad_video_sound_close = 0x7f080221;
  public static final int ksad_video_sound_open = 0x7f080222;
  public static final int ksad_video_sound_selector = 0x7f080223;
  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f080224;
  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f080225;
  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f080226;
  public static final int ksad_web_reward_task_img = 0x7f080227;
  public static final int ksad_web_reward_task_text_bg = 0x7f080228;
  /**
   * This is the last ksad_ field, at 0x229 (553).
   */
  public static final int ksad_web_tip_bar_close_button = 0x7f080229;
  /**
   * label_text_color carries the same 0x08 type byte as every other field here, entry 0x22a (554).
   * A name ending in "color" does not change how its ID is looked up.
   */
  public static final int label_text_color = 0x7f08022a;
  public static final int loading_bg = 0x7f08022b;
  public static final int loading_wait_bg = 0x7f08022c;
  public static final int location_map_image = 0x7f08022d;
  public static final int logo_text_background = 0x7f08022e;
  /**
   * The m3_ run takes 0x22f to 0x239 (559 to 569), eleven fields.
   */
  public static final int m3_appbar_background = 0x7f08022f;
  public static final int m3_avd_hide_password = 0x7f080230;
  public static final int m3_avd_show_password = 0x7f080231;
  public static final int m3_password_eye = 0x7f080232;
  public static final int m3_popupmenu_background_overlay = 0x7f080233;
  public static final int m3_radiobutton_ripple = 0x7f080234;
  public static final int m3_selection_control_ripple = 0x7f080235;
  public static final int m3_tabs_background = 0x7f080236;
  public static final int m3_tabs_line_indicator = 0x7f080237;
  public static final int m3_tabs_rounded_line_indicator = 0x7f080238;
  public static final int m3_tabs_transparent_background = 0x7f080239;
  /**
   * The material_ names follow the m3_ names because '3' sorts below 'a'. They take 0x23a to 0x243
   * (570 to 579).
   */
  public static final int material_cursor_drawable = 0x7f08023a;
  public static final int material_ic_calendar_black_24dp = 0x7f08023b;
  public static final int material_ic_clear_black_24dp = 0x7f08023c;
  public static final int material_ic_edit_black_24dp = 0x7f08023d;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08023e;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08023f;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080240;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080241;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080242;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080243;
  /**
   * microphone_state and microphone_state_b take 0x244 and 0x245 (580, 581), the base name first
   * by the prefix rule.
   */
  public static final int microphone_state = 0x7f080244;
  public static final int microphone_state_b = 0x7f080245;
  /**
   * The mtrl_ run holds entries 0x246 to 0x26a (582 to 618), 37 fields.
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f080246;
  public static final int mtrl_checkbox_button = 0x7f080247;
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080248;
  public static final int mtrl_checkbox_button_icon = 0x7f080249;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f08024a;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08024b;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08024c;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08024d;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08024e;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08024f;
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080250;
  public static final int mtrl_dialog_background = 0x7f080251;
  public static final int mtrl_dropdown_arrow = 0x7f080252;
  public static final int mtrl_ic_arrow_drop_down = 0x7f080253;
  public static final int mtrl_ic_arrow_drop_up = 0x7f080254;
  public static final int mtrl_ic_cancel = 0x7f080255;
  public static final int mtrl_ic_check_mark = 0x7f080256;
  public static final int mtrl_ic_checkbox_checked = 0x7f080257;
  public static final int mtrl_ic_checkbox_unchecked = 0x7f080258;
  public static final int mtrl_ic_error = 0x7f080259;
  public static final int mtrl_ic_indeterminate = 0x7f08025a;
  public static final int mtrl_navigation_bar_item_background = 0x7f08025b;
  public static final int mtrl_popupmenu_background = 0x7f08025c;
  public static final int mtrl_popupmenu_background_overlay = 0x7f08025d;
  /**
   * mtrl_switch_thumb is 0x25e (606), and its state-pair forms run to 0x267 (615). Every ordered
   * pair of states gets its own ID: checked_unchecked is 0x261 (609), while unchecked_checked is
   * 0x266 (614).
   */
  public static final int mtrl_switch_thumb = 0x7f08025e;
  public static final int mtrl_switch_thumb_checked = 0x7f08025f;
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080260;
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080261;
  public static final int mtrl_switch_thumb_pressed = 0x7f080262;
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f080263;
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080264;
  public static final int mtrl_switch_thumb_unchecked = 0x7f080265;
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080266;
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080267;
  /**
   * mtrl_switch_track and its _decoration form take 0x268 and 0x269. mtrl_tabs_default_indicator
   * closes the mtrl_ run at 0x26a (618).
   */
  public static final int mtrl_switch_track = 0x7f080268;
  public static final int mtrl_switch_track_decoration = 0x7f080269;
  public static final int mtrl_tabs_default_indicator = 0x7f08026a;
  /**
   * navigation_empty_icon takes 0x26b (619), and no_wifi_background follows at 0x26c because "na"
   * < "no".
   */
  public static final int navigation_empty_icon = 0x7f08026b;
  public static final int no_wifi_background = 0x7f08026c;
  /**
   * The notification_ run holds 0x26d to 0x277 (621 to 631). bg comes before bg_low, then
   * bg_low_normal and bg_low_pressed, then bg_normal and bg_normal_pressed, following the prefix
   * rule at each step.
   */
  public static final int notification_action_background = 0x7f08026d;
  public static final int notification_bg = 0x7f08026e;
  public static final int notification_bg_low = 0x7f08026f;
  public static final int notification_bg_low_normal = 0x7f080270;
  public static final int notification_bg_low_pressed = 0x7f080271;
  public static final int notification_bg_normal = 0x7f080272;
  public static final int notification_bg_normal_pressed = 0x7f080273;
  public static final int notification_icon_background = 0x7f080274;
  public static final int notification_template_icon_bg = 0x7f080275;
  public static final int notification_template_icon_low_bg = 0x7f080276;
  public static final int notification_tile_bg = 0x7f080277;
  /**
   * notify_panel_notification_icon_bg (0x278, 632) comes after every notification_ name because
   * "notifi" sorts below "notify" at 'i' < 'y'.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080278;
  /**
   * The permissionx_ names take 0x279 to 0x27d (633 to 637).
   */
  public static final int permissionx_default_dialog_bg = 0x7f080279;
  public static final int permissionx_ic_alert = 0x7f08027a;
  public static final int permissionx_ic_install = 0x7f08027b;
  public static final int permissionx_ic_notification = 0x7f08027c;
  public static final int permissionx_ic_setting = 0x7f08027d;
  public static final int play_state = 0x7f08027e;
  /**
   * po_seekbar (0x27f, 639) sits between play_state and popwindow_bg because "po_" sorts below
   * "pop".
   */
  public static final int po_seekbar = 0x7f08027f;
  public static final int popwindow_bg = 0x7f080280;
  /**
   * The bare name progress takes 0x281 (641). Its _bg forms and _upload_bg follow at 0x282 to
   * 0x286 (642 to 646).
   */
  public static final int progress = 0x7f080281;
  public static final int progress_bg = 0x7f080282;
  public static final int progress_bg_red = 0x7f080283;
  public static final int progress_bg_white = 0x7f080284;
  public static final int progress_bg_yellow = 0x7f080285;
  public static final int progress_upload_bg = 0x7f080286;
  public static final int ptz_state = 0x7f080287;
  public static final int push_pure_close = 0x7f080288;
  public static final int rcd_cancel_bg = 0x7f080289;
  public static final int record_video_backgroud = 0x7f08028a;
  public static final int request_sdk_selector_button = 0x7f08028b;
  public static final int rounded_dialog = 0x7f08028c;
  /**
   * The four screen_state_ names take 0x28d to 0x290 (653 to 656). Within each side, "check" sorts
   * before "not_check" because 'c' < 'n'.
   */
  public static final int screen_state_left_check = 0x7f08028d;
  public static final int screen_state_left_not_check = 0x7f08028e;
  public static final int screen_state_right_check = 0x7f08028f;
  public static final int screen_state_right_not_check = 0x7f080290;
  /**
   * screenshot_state (0x291, 657) comes after the screen_state_ names because "screen_" sorts
   * below "screens".
   */
  public static final int screenshot_state = 0x7f080291;
  public static final int scrollbar = 0x7f080292;
  /**
   * The sdk_coverage_ names take 0x293 to 0x29a (659 to 666). The digit names 2g through 5g come
   * first because digits sort below letters, followed by limited, null, off and unknown.
   */
  public static final int sdk_coverage_2g = 0x7f080293;
  public static final int sdk_coverage_3g = 0x7f080294;
  public static final int sdk_coverage_4g = 0x7f080295;
  public static final int sdk_coverage_5g = 0x7f080296;
  public static final int sdk_coverage_limited = 0x7f080297;
  public static final int sdk_coverage_null = 0x7f080298;
  public static final int sdk_coverage_off = 0x7f080299;
  public static final int sdk_coverage_unknown = 0x7f08029a;
  public static final int sdk_logo_animated_color = 0x7f08029b;
  public static final int sdk_notification_white_logo = 0x7f08029c;
  /**
   * The four swap names sort as both, in, none, out and take 0x29d to 0x2a0 (669 to 672).
   */
  public static final int sdk_throughput_swap_both = 0x7f08029d;
  public static final int sdk_throughput_swap_in = 0x7f08029e;
  public static final int sdk_throughput_swap_none = 0x7f08029f;
  public static final int sdk_throughput_swap_out = 0x7f0802a0;
  /**
   * selected_background (0x2a1, 673) comes before every selector_ name because the seventh letters
   * compare 'e' < 'o'.
   */
  public static final int selected_background = 0x7f0802a1;
  /**
   * The selector_ run holds entries 0x2a2 to 0x2e3 (674 to 739), 66 fields.
   */
  public static final int selector_add = 0x7f0802a2;
  public static final int selector_add_circle = 0x7f0802a3;
  public static final int selector_button = 0x7f0802a4;
  public static final int selector_button_check = 0x7f0802a5;
  public static final int selector_button_red = 0x7f0802a6;
  public static final int selector_button_stroke = 0x7f0802a7;
  public static final int selector_checkbox = 0x7f0802a8;
  public static final int selector_checkbox_white = 0x7f0802a9;
  /**
   * The selector_entrance_ names take 0x2aa to 0x2b6 (682 to 694). talk_mode sits directly above
   * talk_mode_tap by the prefix rule.
   */
  public static final int selector_entrance_active = 0x7f0802aa;
  public static final int selector_entrance_console = 0x7f0802ab;
  public static final int selector_entrance_feed = 0x7f0802ac;
  public static final int selector_entrance_feed_record = 0x7f0802ad;
  public static final int selector_entrance_light_control = 0x7f0802ae;
  public static final int selector_entrance_position = 0x7f0802af;
  public static final int selector_entrance_record = 0x7f0802b0;
  public static final int selector_entrance_talk_mode = 0x7f0802b1;
  public static final int selector_entrance_talk_mode_tap = 0x7f0802b2;
  public static final int selector_entrance_timing_feed = 0x7f0802b3;
  public static final int selector_entrance_voice_change = 0x7f0802b4;
  public static final int selector_entrance_whistle = 0x7f0802b5;
  public static final int selector_entrance_zoom = 0x7f0802b6;
  /**
   * The selector_ic_ names take 0x2b7 to 0x2c8 (695 to 712). selector_ic_4g sorts first because
   * '4' is below every letter.
   */
  public static final int selector_ic_4g = 0x7f0802b7;
  public static final int selector_ic_ai_analysis = 0x7f0802b8;
  public static final int selector_ic_auto_light = 0x7f0802b9;
  public static final int selector_ic_card = 0x7f0802ba;
  public static final int selector_ic_cloud = 0x7f0802bb;
  public static final int selector_ic_diagnosis = 0x7f0802bc;
  public static final int selector_ic_image = 0x7f0802bd;
  public static final int selector_ic_member = 0x7f0802be;
  public static final int selector_ic_motion_alert = 0x7f0802bf;
  public static final int selector_ic_onoff = 0x7f0802c0;
  public static final int selector_ic_onvif = 0x7f0802c1;
  public static final int selector_ic_pit_light = 0x7f0802c2;
  public static final int selector_ic_privacy = 0x7f0802c3;
  public static final int selector_ic_set_child = 0x7f0802c4;
  public static final int selector_ic_sound_alert = 0x7f0802c5;
  public static final int selector_ic_timezone = 0x7f0802c6;
  public static final int selector_ic_timing_light = 0x7f0802c7;
  public static final int selector_ic_warn = 0x7f0802c8;
  /**
   * last_clip and last_clip_dark take 0x2c9 and 0x2ca. next_clip and next_clip_dark repeat the
   * pair at 0x2cd and 0x2ce, so each dark form is its base plus one.
   */
  public static final int selector_last_clip = 0x7f0802c9;
  public static final int selector_last_clip_dark = 0x7f0802ca;
  public static final int selector_light_control_onoff = 0x7f0802cb;
  public static final int selector_minus = 0x7f0802cc;
  public static final int selector_next_clip = 0x7f0802cd;
  public static final int selector_next_clip_dark = 0x7f0802ce;
  public static final int selector_pass_checkbox = 0x7f0802cf;
  public static final int selector_pickerview_btn = 0x7f0802d0;
  public static final int selector_pin_check = 0x7f0802d1;
  public static final int selector_pir_light_control_onoff = 0x7f0802d2;
  public static final int selector_play_record_cloud = 0x7f0802d3;
  public static final int selector_play_record_tf = 0x7f0802d4;
  public static final int selector_ptz_reset = 0x7f0802d5;
  /**
   * selector_screen_state and its _left, _right and _with_shadow forms take 0x2d6 to 0x2d9 (726 to
   * 729).
   */
  public static final int selector_screen_state = 0x7f0802d6;
  public static final int selector_screen_state_left = 0x7f0802d7;
  public static final int selector_screen_state_right = 0x7f0802d8;
  public static final int selector_screen_state_with_shadow = 0x7f0802d9;
  public static final int selector_subtract_circle = 0x7f0802da;
  public static final int selector_talk_mode = 0x7f0802db;
  public static final int selector_text_color_check = 0x7f0802dc;
  public static final int selector_text_color_check_white = 0x7f0802dd;
  public static final int selector_text_color_gray_first = 0x7f0802de;
  public static final int selector_text_color_gray_second = 0x7f0802df;
  public static final int selector_timing_light_control_onoff = 0x7f0802e0;
  /**
   * The voice names sort as funny, origin, uncle and take 0x2e1 to 0x2e3 (737 to 739), closing the
   * selector_ run.
   */
  public static final int selector_voice_funny = 0x7f0802e1;
  public static final int selector_voice_origin = 0x7f0802e2;
  public static final int selector_voice_uncle = 0x7f0802e3;
  /**
   * shadow_ comes before shake_, which comes before shape_, because 'd' < 'k' < 'p'. The three
   * shadow names take 0x2e4 to 0x2e6.
   */
  public static final int shadow_bottom = 0x7f0802e4;
  public static final int shadow_left = 0x7f0802e5;
  public static final int shadow_right = 0x7f0802e6;
  public static final int shake_one = 0x7f0802e7;
  public static final int shake_two = 0x7f0802e8;
  /**
   * The shape_ run holds entries 0x2e9 to 0x328 (745 to 808), 64 fields.
   */
  public static final int shape_baclground = 0x7f0802e9;
  public static final int shape_black_solid = 0x7f0802ea;
  public static final int shape_black_solid_cc = 0x7f0802eb;
  public static final int shape_blue_fill = 0x7f0802ec;
  public static final int shape_blue_fill_t16 = 0x7f0802ed;
  public static final int shape_blue_fill_t80 = 0x7f0802ee;
  public static final int shape_blue_stroke = 0x7f0802ef;
  public static final int shape_blue_stroke_rect = 0x7f0802f0;
  public static final int shape_blue_stroke_trans = 0x7f0802f1;
  public static final int shape_blue_stroke_with_shader = 0x7f0802f2;
  public static final int shape_button_checked = 0x7f0802f3;
  public static final int shape_button_unchecked = 0x7f0802f4;
  /**
   * The shape_circle_ names take 0x2f5 to 0x2fe. gray, gray_stroke, gray_trans and gray_trans_30
   * sit in that order by the prefix rule.
   */
  public static final int shape_circle_blue = 0x7f0802f5;
  public static final int shape_circle_blue_double = 0x7f0802f6;
  public static final int shape_circle_gray = 0x7f0802f7;
  public static final int shape_circle_gray_stroke = 0x7f0802f8;
  public static final int shape_circle_gray_trans = 0x7f0802f9;
  public static final int shape_circle_gray_trans_30 = 0x7f0802fa;
  public static final int shape_circle_progress_gray = 0x7f0802fb;
  public static final int shape_circle_red = 0x7f0802fc;
  public static final int shape_circle_white = 0x7f0802fd;
  public static final int shape_circle_white_light = 0x7f0802fe;
  public static final int shape_corner_2 = 0x7f0802ff;
  /**
   * This value is 0x7f080300, entry 768, the third point in the list where the lowest byte wraps
   * to 00.
   */
  public static final int shape_diagonal_round_yellow = 0x7f080300;
  public static final int shape_edit_title_bg = 0x7f080301;
  public static final int shape_error_fill = 0x7f080302;
  public static final int shape_gray_fill = 0x7f080303;
  public static final int shape_gray_fill_t40 = 0x7f080304;
  public static final int shape_gray_new_fill = 0x7f080305;
  public static final int shape_gray_round = 0x7f080306;
  public static final int shape_gray_round_stroke = 0x7f080307;
  public static final int shape_gray_second_fill = 0x7f080308;
  public static final int shape_gray_second_fill_t80 = 0x7f080309;
  public static final int shape_gray_stroke = 0x7f08030a;
  /**
   * shape_gray_stroke2 (0x30b, 779) sits right after shape_gray_stroke (0x30a, 778) by the prefix
   * rule. It comes before shape_gray_thrid_fill because 's' sorts below 't'.
   */
  public static final int shape_gray_stroke2 = 0x7f08030b;
  public static final int shape_gray_thrid_fill = 0x7f08030c;
  public static final int shape_gray_thrid_fill_t80 = 0x7f08030d;
  public static final int shape_image_bg_fill = 0x7f08030e;
  public static final int shape_left_bottom_blue = 0x7f08030f;
  public static final int shape_left_bottom_corner_blue = 0x7f080310;
  public static final int shape_left_top_corner_blue = 0x7f080311;
  public static final int shape_left_top_corner_gray = 0x7f080312;
  public static final int shape_left_top_corner_yellow = 0x7f080313;
  /**
   * "rect" sorts before "red" because 'c' < 'd'. So both shape_rect_ names precede shape_red_fill
   * at 0x316 (790).
   */
  public static final int shape_rect_round_white = 0x7f080314;
  public static final int shape_rect_white_light = 0x7f080315;
  public static final int shape_red_fill = 0x7f080316;
  public static final int shape_red_stroke = 0x7f080317;
  public static final int shape_shadow_top = 0x7f080318;
  public static final int shape_signal_floating = 0x7f080319;
  public static final int shape_signal_floating_dark = 0x7f08031a;
  /**
   * The shape_signal_floating names come before shape_signin_more (0x31b, 795) because "signa"
   * sorts below "signi".
   */
  public static final int shape_signin_more = 0x7f08031b;
  public static final int shape_white_fill = 0x7f08031c;
  public static final int shape_white_fill_t25 = 0x7f08031d;
  public static final int shape_white_full = 0x7f08031e;
  public static final int shape_white_player_stroke = 0x7f08031f;
  public static final int shape_white_round = 0x7f080320;
  public static final int shape_white_side = 0x7f080321;
  public static final int shape_white_side_1 = 0x7f080322;
  public static final int shape_white_solid = 0x7f080323;
  public static final int shape_white_stroke = 0x7f080324;
  public static final int shape_white_stroke_with_shader = 0x7f080325;
  public static final int shape_white_top_radius_2 = 0x7f080326;
  public static final int shape_yellow_cloud_off_bg = 0x7f080327;
  public static final int shape_yellow_first_fill_t80 = 0x7f080328;
  /**
   * The slide_down_ names sort alphabetically: close_ad 809, one 810, three 811, two 812. Adding 1
   * to the ID of "one" therefore gives "three", not "two".
   */
  public static final int slide_down_close_ad = 0x7f080329;
  public static final int slide_down_one = 0x7f08032a;
  public static final int slide_down_three = 0x7f08032b;
  public static final int slide_down_two = 0x7f08032c;
  /**
   * stat_sys_third_app_notify takes 0x32d (813) and test_level_drawable takes 0x32e (814).
   */
  public static final int stat_sys_third_app_notify = 0x7f08032d;
  public static final int test_level_drawable = 0x7f08032e;
  public static final int today_background = 0x7f08032f;
  public static final int tooltip_frame_dark = 0x7f080330;
  public static final int tooltip_frame_light = 0x7f080331;
  /**
   * The tt_appdownloader_ names (0x332 to 0x338, 818 to 824) all come before the ttdownloader_
   * names (0x339 to 0x343, 825 to 835) because '_' sorts below 'd'.
   */
  public static final int tt_appdownloader_action_bg = 0x7f080332;
  public static final int tt_appdownloader_action_new_bg = 0x7f080333;
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f080334;
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f080335;
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f080336;
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f080337;
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f080338;
  public static final int ttdownloader_bg_appinfo_btn = 0x7f080339;
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f08033a;
  public static final int ttdownloader_bg_button_blue_corner = 0x7f08033b;
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f08033c;
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f08033d;
  public static final int ttdownloader_bg_transparent = 0x7f08033e;
  public static final int ttdownloader_bg_white_corner = 0x7f08033f;
  public static final int ttdownloader_dash_line = 0x7f080340;
  public static final int ttdownloader_icon_back_arrow = 0x7f080341;
  public static final int ttdownloader_icon_download = 0x7f080342;
  public static final int ttdownloader_icon_yes = 0x7f080343;
  /**
   * usage_round_top_box takes 0x344 (836) and vciv_paste_bg takes 0x345 (837).
   */
  public static final int usage_round_top_box = 0x7f080344;
  public static final int vciv_paste_bg = 0x7f080345;
  /**
   * The video_download_select_ names take 0x346 to 0x348. video_quality follows at 0x349, and
   * videotape_state at 0x34a (842) because "video_" sorts below "videot".
   */
  public static final int video_download_select_bg = 0x7f080346;
  public static final int video_download_select_left_bg = 0x7f080347;
  public static final int video_download_select_right_bg = 0x7f080348;
  public static final int video_quality_backgroud = 0x7f080349;
  public static final int videotape_state = 0x7f08034a;
  /**
   * The view_syllabus_ names take 0x34b to 0x34d. active comes before mark, which comes before
   * unactive.
   */
  public static final int view_syllabus_active_mark_background = 0x7f08034b;
  public static final int view_syllabus_mark_background = 0x7f08034c;
  public static final int view_syllabus_unactive_mark_background = 0x7f08034d;
  /**
   * voice_off, voice_on and voice_rcd_hint_bg take 0x34e to 0x350. volume_on_state follows at
   * 0x351 (849) because "voi" sorts below "vol".
   */
  public static final int voice_off = 0x7f08034e;
  public static final int voice_on = 0x7f08034f;
  public static final int voice_rcd_hint_bg = 0x7f080350;
  public static final int volume_on_state = 0x7f080351;
  /**
   * white_button and its three state forms take 0x352 to 0x355 (850 to 853). white_text_bg_20
   * takes 0x356, and white_text_button with its forms takes 0x357 to 0x35a.
   */
  public static final int white_button = 0x7f080352;
  public static final int white_button_disable = 0x7f080353;
  public static final int white_button_normal = 0x7f080354;
  public static final int white_button_pressed = 0x7f080355;
  public static final int white_text_bg_20 = 0x7f080356;
  public static final int white_text_button = 0x7f080357;
  public static final int white_text_button_disable = 0x7f080358;
  public static final int white_text_button_normal = 0x7f080359;
  /**
   * This last entry is 0x35a, 858. From entry 44 to 858 inclusive there are 858 − 44 + 1 = 815
   * fields, one per line with no gap. Since the top byte 0x7f is below 0x80, every value is a
   * positive int, and because all are distinct constants they can serve together as switch case
   * labels.
   */
  public static final int white_text_button_pressed = 0x7f08035a;

  /**
   * The class is final and this constructor is private, so the class can be neither subclassed nor
   * instantiated. It exists only to hold its static constants and has no instance state to set up.
   */
  private R$drawable() {}
}
