/*
 * Maps each drawable name to a fixed int identifier, held in a public static final field that is
 * read by name wherever a drawable id is wanted. Every initializer is a literal, so Java inlines
 * these values into each calling class, and callers see a changed value only after recompiling.
 * All values begin with 0x7f08, lie between 0x7f08007c and 0x7f08035a, and rise strictly in
 * declaration order, so none repeats. That range does not overlap the color ids, which all start
 * with 0x7f06, or the raw id 0x7f13000c, so a value can be placed in its class by range alone.
 */
package net.jalvinex.resource;

/**
 * Being final with only static members, the class serves purely as a namespace; because its name
 * holds a dollar sign, callers write R$drawable.
 */
public final class R$drawable {
  /**
   * The same name exists in R$color as 0x7f06001b. Reading it through the wrong class still
   * compiles, since both are plain ints, but yields a color id instead of this drawable id.
   */
  public static final int add_wait_progress_bg = 0x7f08007c;

  public static final int album_state = 0x7f08007d;

  public static final int angle_state = 0x7f08007e;

  /**
   * The jump from angle_state (0x7f08007e) to bg_black_gradient (0x7f080093) is 0x93 - 0x7e = 21,
   * skipping 20 values, so neighbouring names are not neighbouring numbers in general.
   */
  public static final int bg_black_gradient = 0x7f080093;

  public static final int bg_gray_gradient = 0x7f080094;

  public static final int bg_gray_gradient_radial = 0x7f080095;

  public static final int bg_pop_transparent = 0x7f080096;

  public static final int bg_qr_code_rect = 0x7f080097;

  public static final int bg_ripper_effect = 0x7f080098;

  /**
   * blue_button and its _disable, _normal and _pressed variants take four consecutive ids,
   * 0x7f080099 to 0x7f08009c. Each is still its own constant and should be read by name rather
   * than by adding 1, 2 or 3 to blue_button, since ids elsewhere in this class skip values.
   */
  public static final int blue_button = 0x7f080099;

  public static final int blue_button_disable = 0x7f08009a;

  public static final int blue_button_normal = 0x7f08009b;

  public static final int blue_button_pressed = 0x7f08009c;

  public static final int dynamic_state = 0x7f0800c4;

  public static final int fullscreen_snapshot_state = 0x7f080116;

  public static final int grident_toolbar = 0x7f080132;

  public static final int history_img_sharp = 0x7f080134;

  public static final int ic_add_device = 0x7f080135;

  public static final int ic_all = 0x7f080136;

  public static final int ic_battery_enter_b1 = 0x7f080138;

  public static final int ic_battery_enter_b2 = 0x7f080139;

  public static final int ic_gateway_enter_b = 0x7f080143;

  public static final int ic_gateway_power = 0x7f080144;

  public static final int ic_gateway_volume = 0x7f080145;

  public static final int ic_launcher_foreground = 0x7f080147;

  public static final int ic_network_reconnect_g = 0x7f080150;

  public static final int ic_search = 0x7f080151;

  public static final int icon_speaker_on_small_white = 0x7f080155;

  public static final int item_payment_outer_checked = 0x7f080157;

  public static final int item_payment_outer_unchecked = 0x7f080158;

  public static final int item_video_act = 0x7f080159;

  /**
   * Although its name mentions a color, label_text_color is a drawable id (0x7f08022a) and is read
   * through this class. It sits 209 past item_video_act, since 0x7f08022a - 0x7f080159 = 0xd1.
   */
  public static final int label_text_color = 0x7f08022a;

  public static final int loading_bg = 0x7f08022b;

  public static final int microphone_state = 0x7f080244;

  public static final int microphone_state_b = 0x7f080245;

  public static final int no_wifi_background = 0x7f08026c;

  public static final int play_state = 0x7f08027e;

  public static final int po_seekbar = 0x7f08027f;

  public static final int popwindow_bg = 0x7f080280;

  /**
   * progress_bg, its _red, _white and _yellow forms, and progress_upload_bg hold 0x7f080282
   * through 0x7f080286. Because all are distinct constant variables, they can be case labels in
   * one switch.
   */
  public static final int progress_bg = 0x7f080282;

  public static final int progress_bg_red = 0x7f080283;

  public static final int progress_bg_white = 0x7f080284;

  public static final int progress_bg_yellow = 0x7f080285;

  public static final int progress_upload_bg = 0x7f080286;

  public static final int ptz_state = 0x7f080287;

  public static final int rcd_cancel_bg = 0x7f080289;

  public static final int record_video_backgroud = 0x7f08028a;

  /**
   * The four screen_state_* ids run from 0x7f08028d to 0x7f080290, and screenshot_state follows at
   * 0x7f080291. A range check from screen_state_left_check to screenshot_state would therefore
   * span five ids, not four.
   */
  public static final int screen_state_left_check = 0x7f08028d;

  public static final int screen_state_left_not_check = 0x7f08028e;

  public static final int screen_state_right_check = 0x7f08028f;

  public static final int screen_state_right_not_check = 0x7f080290;

  public static final int screenshot_state = 0x7f080291;

  /**
   * From selected_background (0x7f0802a1) to selector_voice_uncle (0x7f0802e3) the ids run without
   * gaps: 0x2e3 - 0x2a1 = 66, giving 67 entries in this stretch.
   */
  public static final int selected_background = 0x7f0802a1;

  public static final int selector_add = 0x7f0802a2;

  public static final int selector_add_circle = 0x7f0802a3;

  public static final int selector_button = 0x7f0802a4;

  public static final int selector_button_check = 0x7f0802a5;

  public static final int selector_button_red = 0x7f0802a6;

  public static final int selector_button_stroke = 0x7f0802a7;

  public static final int selector_checkbox = 0x7f0802a8;

  public static final int selector_checkbox_white = 0x7f0802a9;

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

  public static final int selector_screen_state = 0x7f0802d6;

  public static final int selector_screen_state_left = 0x7f0802d7;

  public static final int selector_screen_state_right = 0x7f0802d8;

  public static final int selector_screen_state_with_shadow = 0x7f0802d9;

  public static final int selector_subtract_circle = 0x7f0802da;

  public static final int selector_talk_mode = 0x7f0802db;

  /**
   * selector_text_color_check and selector_text_color_check_white are drawable ids (0x7f0802dc and
   * 0x7f0802dd). An id from R$color passed in their place still compiles, because both classes
   * hold plain int values.
   */
  public static final int selector_text_color_check = 0x7f0802dc;

  public static final int selector_text_color_check_white = 0x7f0802dd;

  public static final int selector_text_color_gray_first = 0x7f0802de;

  public static final int selector_text_color_gray_second = 0x7f0802df;

  public static final int selector_timing_light_control_onoff = 0x7f0802e0;

  public static final int selector_voice_funny = 0x7f0802e1;

  public static final int selector_voice_origin = 0x7f0802e2;

  public static final int selector_voice_uncle = 0x7f0802e3;

  /**
   * The next id is 6 above 0x7f0802e3. From here the shape_* ids run from 0x7f0802e9 to 0x7f080328
   * without gaps: 0x328 - 0x2e9 = 63, so there are 64 entries.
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

  public static final int shape_gray_stroke2 = 0x7f08030b;

  public static final int shape_gray_thrid_fill = 0x7f08030c;

  public static final int shape_gray_thrid_fill_t80 = 0x7f08030d;

  public static final int shape_image_bg_fill = 0x7f08030e;

  public static final int shape_left_bottom_blue = 0x7f08030f;

  public static final int shape_left_bottom_corner_blue = 0x7f080310;

  public static final int shape_left_top_corner_blue = 0x7f080311;

  public static final int shape_left_top_corner_gray = 0x7f080312;

  public static final int shape_left_top_corner_yellow = 0x7f080313;

  public static final int shape_rect_round_white = 0x7f080314;

  public static final int shape_rect_white_light = 0x7f080315;

  public static final int shape_red_fill = 0x7f080316;

  public static final int shape_red_stroke = 0x7f080317;

  public static final int shape_shadow_top = 0x7f080318;

  public static final int shape_signal_floating = 0x7f080319;

  public static final int shape_signal_floating_dark = 0x7f08031a;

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
   * today_background (0x7f08032f) is seven above shape_yellow_first_fill_t80 (0x7f080328), and
   * vciv_paste_bg jumps again to 0x7f080345.
   */
  public static final int today_background = 0x7f08032f;

  public static final int vciv_paste_bg = 0x7f080345;

  public static final int video_download_select_bg = 0x7f080346;

  public static final int video_download_select_left_bg = 0x7f080347;

  public static final int video_download_select_right_bg = 0x7f080348;

  public static final int video_quality_backgroud = 0x7f080349;

  public static final int videotape_state = 0x7f08034a;

  public static final int view_syllabus_active_mark_background = 0x7f08034b;

  public static final int view_syllabus_mark_background = 0x7f08034c;

  public static final int view_syllabus_unactive_mark_background = 0x7f08034d;

  public static final int voice_rcd_hint_bg = 0x7f080350;

  public static final int volume_on_state = 0x7f080351;

  /**
   * white_button and its three variants take 0x7f080352 to 0x7f080355, and white_text_bg_20 takes
   * 0x7f080356 before the white_text_button group starts at 0x7f080357. Adding 4 to white_button
   * therefore lands on white_text_bg_20, not on white_text_button.
   */
  public static final int white_button = 0x7f080352;

  public static final int white_button_disable = 0x7f080353;

  public static final int white_button_normal = 0x7f080354;

  public static final int white_button_pressed = 0x7f080355;

  public static final int white_text_bg_20 = 0x7f080356;

  public static final int white_text_button = 0x7f080357;

  public static final int white_text_button_disable = 0x7f080358;

  public static final int white_text_button_normal = 0x7f080359;

  public static final int white_text_button_pressed = 0x7f08035a;

  /**
   * Keeping the constructor private means no instance can be made from other classes; all access
   * goes through the static fields.
   */
  private R$drawable() {}
}
