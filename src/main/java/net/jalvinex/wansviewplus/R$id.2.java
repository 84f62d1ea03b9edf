/*
 * Holds one public static final int per named view id; the class offers nothing else, no methods
 * and no instance state. The constants appear in case-sensitive ASCII order of their names. Their
 * values climb by exactly one from each field to the next, from 0x7f0a0190 at click_container to
 * 0x7f0a0357 at item_expired, 456 values in all with no gaps or repeats. Each is a constant
 * expression, so javac copies the number into every class that reads it. Those readers must be
 * recompiled whenever a value here changes, or they keep the old number.
 */
package net.jalvinex.wansviewplus;

/**
 * Static resource identifier constants for view ids.
 */
public final class R$id {
  /**
   * Lowest value in the class: 0x7f0a0190 is 2131362192 in decimal. The leading byte 0x7f keeps
   * the int sign bit clear, so this value and every later one, up to 0x7f0a0357 = 2131362647, is
   * positive and fits in an int without wrapping.
   */
  public static final int click_container = 0x7f0a0190;
  public static final int clip_horizontal = 0x7f0a0191;
  public static final int clip_vertical = 0x7f0a0192;
  /**
   * Position follows spelling, not meaning. clockwise gets 0x7f0a0193 and counterclockwise gets
   * 0x7f0a01ad, 26 apart, because every name starting with "cl", "co" or "cou" before it sorts in
   * between.
   */
  public static final int clockwise = 0x7f0a0193;
  /**
   * Each of these fields is a constant variable, so any of them can be a case label in a switch.
   * No two values in this class coincide, so any mix of them in one switch compiles without a
   * duplicate-label error.
   */
  public static final int close_iv = 0x7f0a0194;
  public static final int cloud_empty_content = 0x7f0a0195;
  public static final int cloud_guide_anim = 0x7f0a0196;
  public static final int collapseActionView = 0x7f0a0197;
  public static final int compose_view_saveable_id_tag = 0x7f0a0198;
  public static final int compress = 0x7f0a0199;
  public static final int confirmPower = 0x7f0a019a;
  public static final int confirm_button = 0x7f0a019b;
  public static final int confirm_tv = 0x7f0a019c;
  /**
   * A name that is a prefix of another sorts first. constraintLayout takes 0x7f0a019d, and
   * constraintLayout2 follows at 0x7f0a019e.
   */
  public static final int constraintLayout = 0x7f0a019d;
  public static final int constraintLayout2 = 0x7f0a019e;
  public static final int consume_window_insets_tag = 0x7f0a019f;
  /**
   * In ASCII an uppercase letter (P is 80) comes before underscore (95). So container 0x7f0a01a0
   * and content 0x7f0a01a1 are followed by contentPanel 0x7f0a01a2 before content_camera
   * 0x7f0a01a3 and the other underscore names.
   */
  public static final int container = 0x7f0a01a0;
  public static final int content = 0x7f0a01a1;
  public static final int contentPanel = 0x7f0a01a2;
  public static final int content_camera = 0x7f0a01a3;
  public static final int content_cloud_empty = 0x7f0a01a4;
  public static final int content_cloud_not_join = 0x7f0a01a5;
  public static final int content_container = 0x7f0a01a6;
  public static final int content_layout = 0x7f0a01a7;
  public static final int content_others = 0x7f0a01a8;
  public static final int content_record = 0x7f0a01a9;
  public static final int contiguous = 0x7f0a01aa;
  public static final int coordinator = 0x7f0a01ab;
  public static final int cos = 0x7f0a01ac;
  public static final int counterclockwise = 0x7f0a01ad;
  /**
   * The seven coverage names form one block, 0x7f0a01ae through 0x7f0a01b4. Digits sort before
   * capitals, so coverage2g to coverage5g take the first four values, then coverageLimited,
   * coverageNull and coverageOff.
   */
  public static final int coverage2g = 0x7f0a01ae;
  public static final int coverage3g = 0x7f0a01af;
  public static final int coverage4g = 0x7f0a01b0;
  public static final int coverage5g = 0x7f0a01b1;
  public static final int coverageLimited = 0x7f0a01b2;
  public static final int coverageNull = 0x7f0a01b3;
  public static final int coverageOff = 0x7f0a01b4;
  public static final int cpi_circle_indicator = 0x7f0a01b5;
  public static final int cradle = 0x7f0a01b6;
  public static final int custom = 0x7f0a01b7;
  public static final int customPanel = 0x7f0a01b8;
  public static final int cut = 0x7f0a01b9;
  /**
   * The six cv_ names run from 0x7f0a01ba to 0x7f0a01bf. The suffixes b1 and b2 precede delete,
   * download, edit and gateway_root by plain character order.
   */
  public static final int cv_b1 = 0x7f0a01ba;
  public static final int cv_b2 = 0x7f0a01bb;
  public static final int cv_delete = 0x7f0a01bc;
  public static final int cv_download = 0x7f0a01bd;
  public static final int cv_edit = 0x7f0a01be;
  public static final int cv_gateway_root = 0x7f0a01bf;
  /**
   * The first name starting with d lands at 0x7f0a01c0, one past cv_gateway_root at 0x7f0a01bf. A
   * change of first letter leaves no gap in the numbering.
   */
  public static final int dark = 0x7f0a01c0;
  public static final int dash_line = 0x7f0a01c1;
  public static final int dataBinding = 0x7f0a01c2;
  public static final int date = 0x7f0a01c3;
  public static final int date_picker_actions = 0x7f0a01c4;
  public static final int decelerate = 0x7f0a01c5;
  public static final int decelerateAndComplete = 0x7f0a01c6;
  /**
   * decode, decode_failed and decode_succeeded take three consecutive values, 0x7f0a01c7 to
   * 0x7f0a01c9. The shorter name comes first because it is a prefix of the other two.
   */
  public static final int decode = 0x7f0a01c7;
  public static final int decode_failed = 0x7f0a01c8;
  public static final int decode_succeeded = 0x7f0a01c9;
  public static final int decor_content_parent = 0x7f0a01ca;
  public static final int default_activity_button = 0x7f0a01cb;
  public static final int delete_tv = 0x7f0a01cc;
  public static final int deltaRelative = 0x7f0a01cd;
  public static final int dependency_ordering = 0x7f0a01ce;
  /**
   * The five design_ names occupy 0x7f0a01cf through 0x7f0a01d3. design_menu_item_action_area
   * comes before design_menu_item_action_area_stub because the shorter name is a prefix of the
   * longer.
   */
  public static final int design_bottom_sheet = 0x7f0a01cf;
  public static final int design_menu_item_action_area = 0x7f0a01d0;
  public static final int design_menu_item_action_area_stub = 0x7f0a01d1;
  public static final int design_menu_item_text = 0x7f0a01d2;
  public static final int design_navigation_view = 0x7f0a01d3;
  public static final int details = 0x7f0a01d4;
  public static final int deviceModel = 0x7f0a01d5;
  public static final int diagnose_fragment = 0x7f0a01d6;
  public static final int dialog_button = 0x7f0a01d7;
  public static final int dialog_close = 0x7f0a01d8;
  public static final int dialog_context = 0x7f0a01d9;
  public static final int dialog_title = 0x7f0a01da;
  public static final int dimensions = 0x7f0a01db;
  public static final int direct = 0x7f0a01dc;
  public static final int disableHome = 0x7f0a01dd;
  public static final int disablePostScroll = 0x7f0a01de;
  public static final int disableScroll = 0x7f0a01df;
  public static final int disabled = 0x7f0a01e0;
  public static final int disjoint = 0x7f0a01e1;
  public static final int divider = 0x7f0a01e2;
  public static final int down = 0x7f0a01e3;
  /**
   * The seven download_confirm_ names run from 0x7f0a01e4 to 0x7f0a01ea. Their order (close,
   * confirm, content, holder, progress_bar, reload_button, root) is alphabetical by suffix.
   */
  public static final int download_confirm_close = 0x7f0a01e4;
  public static final int download_confirm_confirm = 0x7f0a01e5;
  public static final int download_confirm_content = 0x7f0a01e6;
  public static final int download_confirm_holder = 0x7f0a01e7;
  public static final int download_confirm_progress_bar = 0x7f0a01e8;
  public static final int download_confirm_reload_button = 0x7f0a01e9;
  public static final int download_confirm_root = 0x7f0a01ea;
  /**
   * The six drag directions come out as Down, End, Left, Right, Start, Up, valued 0x7f0a01eb to
   * 0x7f0a01f0. The order is alphabetical, not spatial, so opposite directions such as dragDown
   * and dragUp are not neighbours.
   */
  public static final int dragDown = 0x7f0a01eb;
  public static final int dragEnd = 0x7f0a01ec;
  public static final int dragLeft = 0x7f0a01ed;
  public static final int dragRight = 0x7f0a01ee;
  public static final int dragStart = 0x7f0a01ef;
  public static final int dragUp = 0x7f0a01f0;
  public static final int dropdown_menu = 0x7f0a01f1;
  public static final int easeIn = 0x7f0a01f2;
  public static final int easeInOut = 0x7f0a01f3;
  public static final int easeOut = 0x7f0a01f4;
  public static final int edge = 0x7f0a01f5;
  /**
   * Uppercase T (84) sorts before underscore (95). So the four editText_ names, 0x7f0a01f6 to
   * 0x7f0a01f9, all precede edit_angle at 0x7f0a01fa, even though edit_ is the shorter stem.
   */
  public static final int editText_email = 0x7f0a01f6;
  public static final int editText_password = 0x7f0a01f7;
  public static final int editText_phone = 0x7f0a01f8;
  public static final int editText_userName = 0x7f0a01f9;
  public static final int edit_angle = 0x7f0a01fa;
  public static final int edit_angle_layout = 0x7f0a01fb;
  public static final int edit_query = 0x7f0a01fc;
  public static final int elastic = 0x7f0a01fd;
  public static final int embed = 0x7f0a01fe;
  public static final int empty_group = 0x7f0a01ff;
  public static final int empty_layout = 0x7f0a0200;
  public static final int enable_service_text = 0x7f0a0201;
  public static final int enabled = 0x7f0a0202;
  public static final int end = 0x7f0a0203;
  public static final int endInside = 0x7f0a0204;
  public static final int endToStart = 0x7f0a0205;
  public static final int end_padder = 0x7f0a0206;
  public static final int enterAlways = 0x7f0a0207;
  public static final int enterAlwaysCollapsed = 0x7f0a0208;
  /**
   * The twelve et_ names span 0x7f0a0209 to 0x7f0a0214. et_baudRate leads because its first suffix
   * letter b is lowest; the capital R inside it never decides its place.
   */
  public static final int et_baudRate = 0x7f0a0209;
  public static final int et_camera = 0x7f0a020a;
  public static final int et_choose_code = 0x7f0a020b;
  public static final int et_email = 0x7f0a020c;
  public static final int et_key = 0x7f0a020d;
  public static final int et_name = 0x7f0a020e;
  public static final int et_new_pwd = 0x7f0a020f;
  public static final int et_password = 0x7f0a0210;
  public static final int et_phone = 0x7f0a0211;
  public static final int et_pwd = 0x7f0a0212;
  public static final int et_search = 0x7f0a0213;
  public static final int et_wifi_name = 0x7f0a0214;
  public static final int exitUntilCollapsed = 0x7f0a0215;
  /**
   * The exo_ names make a run of 49 values, 0x7f0a0216 to 0x7f0a0246. The value gap of 0x30
   * between the first and last entries equals 48, one fewer than the count.
   */
  public static final int exo_ad_overlay = 0x7f0a0216;
  public static final int exo_artwork = 0x7f0a0217;
  public static final int exo_audio_track = 0x7f0a0218;
  public static final int exo_basic_controls = 0x7f0a0219;
  public static final int exo_bottom_bar = 0x7f0a021a;
  public static final int exo_buffering = 0x7f0a021b;
  public static final int exo_center_controls = 0x7f0a021c;
  public static final int exo_check = 0x7f0a021d;
  public static final int exo_content_frame = 0x7f0a021e;
  public static final int exo_controller = 0x7f0a021f;
  public static final int exo_controller_placeholder = 0x7f0a0220;
  public static final int exo_controls_background = 0x7f0a0221;
  public static final int exo_duration = 0x7f0a0222;
  public static final int exo_error_message = 0x7f0a0223;
  public static final int exo_extra_controls = 0x7f0a0224;
  public static final int exo_extra_controls_scroll_view = 0x7f0a0225;
  public static final int exo_ffwd = 0x7f0a0226;
  public static final int exo_ffwd_with_amount = 0x7f0a0227;
  public static final int exo_fullscreen = 0x7f0a0228;
  public static final int exo_icon = 0x7f0a0229;
  public static final int exo_main_text = 0x7f0a022a;
  public static final int exo_minimal_controls = 0x7f0a022b;
  public static final int exo_minimal_fullscreen = 0x7f0a022c;
  public static final int exo_next = 0x7f0a022d;
  public static final int exo_overflow_hide = 0x7f0a022e;
  public static final int exo_overflow_show = 0x7f0a022f;
  public static final int exo_overlay = 0x7f0a0230;
  public static final int exo_pause = 0x7f0a0231;
  public static final int exo_play = 0x7f0a0232;
  /**
   * exo_play 0x7f0a0232, exo_play_pause 0x7f0a0233 and exo_playback_speed 0x7f0a0234 show two
   * rules at once. A prefix sorts first, and underscore (95) sorts before lowercase b (98).
   */
  public static final int exo_play_pause = 0x7f0a0233;
  public static final int exo_playback_speed = 0x7f0a0234;
  public static final int exo_position = 0x7f0a0235;
  public static final int exo_prev = 0x7f0a0236;
  public static final int exo_progress = 0x7f0a0237;
  public static final int exo_progress_placeholder = 0x7f0a0238;
  public static final int exo_repeat_toggle = 0x7f0a0239;
  public static final int exo_rew = 0x7f0a023a;
  public static final int exo_rew_with_amount = 0x7f0a023b;
  public static final int exo_settings = 0x7f0a023c;
  public static final int exo_settings_listview = 0x7f0a023d;
  public static final int exo_shuffle = 0x7f0a023e;
  public static final int exo_shutter = 0x7f0a023f;
  public static final int exo_sub_text = 0x7f0a0240;
  /**
   * exo_subtitle 0x7f0a0241 and exo_subtitles 0x7f0a0242 differ by one trailing letter. They are
   * separate fields with separate values, so code reading one gets nothing from the other.
   */
  public static final int exo_subtitle = 0x7f0a0241;
  public static final int exo_subtitles = 0x7f0a0242;
  public static final int exo_text = 0x7f0a0243;
  public static final int exo_time = 0x7f0a0244;
  public static final int exo_track_selection_view = 0x7f0a0245;
  public static final int exo_vr = 0x7f0a0246;
  public static final int expand_activities_button = 0x7f0a0247;
  public static final int expanded_menu = 0x7f0a0248;
  public static final int fab_guide = 0x7f0a0249;
  public static final int fade = 0x7f0a024a;
  public static final int fastScan = 0x7f0a024b;
  public static final int fcv_share_fragment = 0x7f0a024c;
  public static final int fill = 0x7f0a024d;
  public static final int fill_horizontal = 0x7f0a024e;
  public static final int fill_vertical = 0x7f0a024f;
  public static final int filled = 0x7f0a0250;
  /**
   * The four fingerprint_ names take 0x7f0a0251 through 0x7f0a0254, in the order description,
   * error, icon, subtitle.
   */
  public static final int fingerprint_description = 0x7f0a0251;
  public static final int fingerprint_error = 0x7f0a0252;
  public static final int fingerprint_icon = 0x7f0a0253;
  public static final int fingerprint_subtitle = 0x7f0a0254;
  /**
   * fit leads its group as a prefix. Then fitCenter, fitEnd, fitStart, fitToContents and fitXY
   * follow up to 0x7f0a025a, with fitXY last because X (88) is above T (84). fixed comes next at
   * 0x7f0a025b because x follows t.
   */
  public static final int fit = 0x7f0a0255;
  public static final int fitCenter = 0x7f0a0256;
  public static final int fitEnd = 0x7f0a0257;
  public static final int fitStart = 0x7f0a0258;
  public static final int fitToContents = 0x7f0a0259;
  public static final int fitXY = 0x7f0a025a;
  public static final int fixed = 0x7f0a025b;
  /**
   * The five fixed_bottom_navigation_ names take 0x7f0a025c to 0x7f0a0260. icon precedes
   * icon_container by the prefix rule.
   */
  public static final int fixed_bottom_navigation_badge = 0x7f0a025c;
  public static final int fixed_bottom_navigation_container = 0x7f0a025d;
  public static final int fixed_bottom_navigation_icon = 0x7f0a025e;
  public static final int fixed_bottom_navigation_icon_container = 0x7f0a025f;
  public static final int fixed_bottom_navigation_title = 0x7f0a0260;
  public static final int fixed_height = 0x7f0a0261;
  public static final int fixed_width = 0x7f0a0262;
  /**
   * The fl_ names form a run of 44 values, 0x7f0a0263 through 0x7f0a028e.
   */
  public static final int fl_ad = 0x7f0a0263;
  public static final int fl_back = 0x7f0a0264;
  public static final int fl_bottom_time = 0x7f0a0265;
  public static final int fl_cancel = 0x7f0a0266;
  public static final int fl_container_mask = 0x7f0a0267;
  public static final int fl_content = 0x7f0a0268;
  public static final int fl_content_bottom = 0x7f0a0269;
  public static final int fl_content_middle = 0x7f0a026a;
  public static final int fl_content_top = 0x7f0a026b;
  public static final int fl_cover = 0x7f0a026c;
  public static final int fl_cover_gray = 0x7f0a026d;
  public static final int fl_cover_hibernate = 0x7f0a026e;
  public static final int fl_cover_share = 0x7f0a026f;
  public static final int fl_delete = 0x7f0a0270;
  public static final int fl_device = 0x7f0a0271;
  public static final int fl_download = 0x7f0a0272;
  public static final int fl_end = 0x7f0a0273;
  public static final int fl_error_refresh = 0x7f0a0274;
  public static final int fl_event_container = 0x7f0a0275;
  /**
   * Number words sort by spelling, not by number. fl_four is 0x7f0a0276, fl_one 0x7f0a0280,
   * fl_three 0x7f0a028d and fl_two 0x7f0a028e. So two in words carries a higher value than three.
   */
  public static final int fl_four = 0x7f0a0276;
  public static final int fl_help = 0x7f0a0277;
  public static final int fl_img_container = 0x7f0a0278;
  public static final int fl_lan_refresh = 0x7f0a0279;
  public static final int fl_last_online = 0x7f0a027a;
  public static final int fl_layout = 0x7f0a027b;
  public static final int fl_load = 0x7f0a027c;
  public static final int fl_logo = 0x7f0a027d;
  public static final int fl_off_refresh = 0x7f0a027e;
  public static final int fl_offline_refresh = 0x7f0a027f;
  public static final int fl_one = 0x7f0a0280;
  public static final int fl_pic = 0x7f0a0281;
  public static final int fl_play = 0x7f0a0282;
  public static final int fl_playing = 0x7f0a0283;
  public static final int fl_qr_fail = 0x7f0a0284;
  public static final int fl_refresh = 0x7f0a0285;
  public static final int fl_refresh_off = 0x7f0a0286;
  public static final int fl_right = 0x7f0a0287;
  public static final int fl_root_fragment = 0x7f0a0288;
  public static final int fl_select = 0x7f0a0289;
  public static final int fl_setting = 0x7f0a028a;
  public static final int fl_share = 0x7f0a028b;
  public static final int fl_start = 0x7f0a028c;
  public static final int fl_three = 0x7f0a028d;
  public static final int fl_two = 0x7f0a028e;
  public static final int flip = 0x7f0a028f;
  public static final int floating = 0x7f0a0290;
  public static final int flow_control = 0x7f0a0291;
  public static final int foot = 0x7f0a0292;
  public static final int forever = 0x7f0a0293;
  public static final int fragment_container_view_tag = 0x7f0a0294;
  public static final int fullscreen_header = 0x7f0a0295;
  /**
   * The ten func_ names span 0x7f0a0296 to 0x7f0a029f. func_image and func_text sit apart, at the
   * two ends of the range, because the image and text suffixes are compared letter by letter with
   * the other names in the group.
   */
  public static final int func_image = 0x7f0a0296;
  public static final int func_light_image = 0x7f0a0297;
  public static final int func_light_text = 0x7f0a0298;
  public static final int func_pir_image = 0x7f0a0299;
  public static final int func_pir_text = 0x7f0a029a;
  public static final int func_setting_image = 0x7f0a029b;
  public static final int func_setting_text = 0x7f0a029c;
  public static final int func_text = 0x7f0a029d;
  public static final int func_timing_image = 0x7f0a029e;
  public static final int func_timing_text = 0x7f0a029f;
  public static final int gap_tips = 0x7f0a02a0;
  public static final int gap_tips_triangle = 0x7f0a02a1;
  public static final int ghost_view = 0x7f0a02a2;
  public static final int ghost_view_holder = 0x7f0a02a3;
  public static final int glide_custom_view_target_tag = 0x7f0a02a4;
  public static final int gone = 0x7f0a02a5;
  public static final int graph = 0x7f0a02a6;
  public static final int graph_wrap = 0x7f0a02a7;
  public static final int grid_item = 0x7f0a02a8;
  public static final int group_divider = 0x7f0a02a9;
  public static final int group_light_ctrl = 0x7f0a02aa;
  public static final int group_old_flood_light = 0x7f0a02ab;
  public static final int grouping = 0x7f0a02ac;
  public static final int groups = 0x7f0a02ad;
  /**
   * guideline, guideline2 and guideline3 take 0x7f0a02ae, 0x7f0a02af and 0x7f0a02b0. A bare name
   * precedes its numbered forms.
   */
  public static final int guideline = 0x7f0a02ae;
  public static final int guideline2 = 0x7f0a02af;
  public static final int guideline3 = 0x7f0a02b0;
  public static final int hand = 0x7f0a02b1;
  public static final int hardware = 0x7f0a02b2;
  public static final int header_title = 0x7f0a02b3;
  public static final int hide_in_inspector_tag = 0x7f0a02b4;
  public static final int hideable = 0x7f0a02b5;
  public static final int highlight = 0x7f0a02b6;
  public static final int history_menu_cancel = 0x7f0a02b7;
  public static final int history_menu_edit = 0x7f0a02b8;
  public static final int home = 0x7f0a02b9;
  public static final int homeAsUp = 0x7f0a02ba;
  public static final int home_indicator = 0x7f0a02bb;
  public static final int home_viewPager = 0x7f0a02bc;
  public static final int honorRequest = 0x7f0a02bd;
  public static final int horizontal = 0x7f0a02be;
  public static final int hour = 0x7f0a02bf;
  public static final int ic_device_mode = 0x7f0a02c0;
  public static final int ic_right = 0x7f0a02c1;
  public static final int icon = 0x7f0a02c2;
  public static final int icon_group = 0x7f0a02c3;
  public static final int icon_only = 0x7f0a02c4;
  public static final int ifRoom = 0x7f0a02c5;
  public static final int ignore = 0x7f0a02c6;
  public static final int ignoreRequest = 0x7f0a02c7;
  public static final int image = 0x7f0a02c8;
  /**
   * Numbered suffixes are compared as text. imageView10 gets 0x7f0a02ca, ahead of imageView2 at
   * 0x7f0a02ce, because the character 1 is below 2. imageView9 ends the thirteen imageView names
   * at 0x7f0a02d5.
   */
  public static final int imageView = 0x7f0a02c9;
  public static final int imageView10 = 0x7f0a02ca;
  public static final int imageView14 = 0x7f0a02cb;
  public static final int imageView15 = 0x7f0a02cc;
  public static final int imageView16 = 0x7f0a02cd;
  public static final int imageView2 = 0x7f0a02ce;
  public static final int imageView3 = 0x7f0a02cf;
  public static final int imageView4 = 0x7f0a02d0;
  public static final int imageView5 = 0x7f0a02d1;
  public static final int imageView6 = 0x7f0a02d2;
  public static final int imageView7 = 0x7f0a02d3;
  public static final int imageView8 = 0x7f0a02d4;
  public static final int imageView9 = 0x7f0a02d5;
  /**
   * image_1 to image_6 take 0x7f0a02d6 to 0x7f0a02db. They come after every imageView name because
   * underscore (95) is above uppercase V (86).
   */
  public static final int image_1 = 0x7f0a02d6;
  public static final int image_2 = 0x7f0a02d7;
  public static final int image_3 = 0x7f0a02d8;
  public static final int image_4 = 0x7f0a02d9;
  public static final int image_5 = 0x7f0a02da;
  public static final int image_6 = 0x7f0a02db;
  public static final int image_add = 0x7f0a02dc;
  public static final int image_biometric = 0x7f0a02dd;
  public static final int image_busy = 0x7f0a02de;
  public static final int image_collect = 0x7f0a02df;
  public static final int image_cover = 0x7f0a02e0;
  public static final int image_empty = 0x7f0a02e1;
  public static final int image_feed_type = 0x7f0a02e2;
  public static final int image_focus_add = 0x7f0a02e3;
  public static final int image_focus_minus = 0x7f0a02e4;
  public static final int image_gap_tips_close = 0x7f0a02e5;
  public static final int image_go_live = 0x7f0a02e6;
  public static final int image_go_live_full = 0x7f0a02e7;
  public static final int image_go_replay = 0x7f0a02e8;
  public static final int image_go_replay_full = 0x7f0a02e9;
  public static final int image_info = 0x7f0a02ea;
  public static final int image_ly = 0x7f0a02eb;
  public static final int image_minus = 0x7f0a02ec;
  public static final int image_plus = 0x7f0a02ed;
  public static final int image_quick_login = 0x7f0a02ee;
  public static final int image_reset = 0x7f0a02ef;
  public static final int image_right = 0x7f0a02f0;
  public static final int image_scale_frame = 0x7f0a02f1;
  public static final int image_sort = 0x7f0a02f2;
  public static final int image_tips = 0x7f0a02f3;
  public static final int image_tips_angle = 0x7f0a02f4;
  /**
   * img_left at 0x7f0a02f5 follows image_tips_angle. The third character g is above a, so the
   * shorter img stem sorts after the whole image group.
   */
  public static final int img_left = 0x7f0a02f5;
  public static final int img_right = 0x7f0a02f6;
  public static final int include = 0x7f0a02f7;
  public static final int indeterminate = 0x7f0a02f8;
  public static final int indicator = 0x7f0a02f9;
  public static final int info = 0x7f0a02fa;
  public static final int input_delay = 0x7f0a02fb;
  public static final int inspection_slot_table_set = 0x7f0a02fc;
  public static final int invisible = 0x7f0a02fd;
  public static final int inward = 0x7f0a02fe;
  public static final int is_pooling_container_tag = 0x7f0a02ff;
  public static final int italic = 0x7f0a0300;
  /**
   * The item_ names make the final run of 87 values, 0x7f0a0301 through 0x7f0a0357. That is 0x56,
   * or 86, steps from first to last.
   */
  public static final int item_2k = 0x7f0a0301;
  public static final int item_2k_300 = 0x7f0a0302;
  public static final int item_4g_network = 0x7f0a0303;
  public static final int item_4g_network_arrow = 0x7f0a0304;
  public static final int item_4g_network_name = 0x7f0a0305;
  public static final int item_4g_network_tips = 0x7f0a0306;
  /**
   * Case-sensitive order places digits, then capitals, then lowercase. item_50_ac 0x7f0a0307 and
   * item_60_ac 0x7f0a0308 come first, then item_AC 0x7f0a0309 and its three suffixes. item_account
   * follows at 0x7f0a030d, not beside item_AC as a case-blind sort would place it.
   */
  public static final int item_50_ac = 0x7f0a0307;
  public static final int item_60_ac = 0x7f0a0308;
  public static final int item_AC = 0x7f0a0309;
  public static final int item_AC_arrow = 0x7f0a030a;
  public static final int item_AC_name = 0x7f0a030b;
  public static final int item_AC_tips = 0x7f0a030c;
  public static final int item_account = 0x7f0a030d;
  public static final int item_account_arrow = 0x7f0a030e;
  public static final int item_account_name = 0x7f0a030f;
  public static final int item_account_tips = 0x7f0a0310;
  public static final int item_agree = 0x7f0a0311;
  public static final int item_ai_analysis = 0x7f0a0312;
  public static final int item_ai_identification = 0x7f0a0313;
  public static final int item_ai_type = 0x7f0a0314;
  public static final int item_alert = 0x7f0a0315;
  public static final int item_alert_arrow = 0x7f0a0316;
  public static final int item_alert_time = 0x7f0a0317;
  public static final int item_alert_tips = 0x7f0a0318;
  public static final int item_all_time = 0x7f0a0319;
  public static final int item_all_time_switch = 0x7f0a031a;
  public static final int item_all_time_tips = 0x7f0a031b;
  public static final int item_amount_arrow = 0x7f0a031c;
  public static final int item_amount_tips = 0x7f0a031d;
  public static final int item_area = 0x7f0a031e;
  public static final int item_area_tips = 0x7f0a031f;
  public static final int item_audio = 0x7f0a0320;
  public static final int item_auto = 0x7f0a0321;
  public static final int item_auto_light = 0x7f0a0322;
  public static final int item_auto_track = 0x7f0a0323;
  public static final int item_auto_track_tips = 0x7f0a0324;
  public static final int item_calibration = 0x7f0a0325;
  public static final int item_calibration_arrow = 0x7f0a0326;
  public static final int item_calibration_tips = 0x7f0a0327;
  public static final int item_camera_on_off = 0x7f0a0328;
  public static final int item_camera_on_off_tips = 0x7f0a0329;
  public static final int item_cancel = 0x7f0a032a;
  public static final int item_card_backup = 0x7f0a032b;
  public static final int item_card_backup_switch = 0x7f0a032c;
  public static final int item_card_backup_tips = 0x7f0a032d;
  public static final int item_card_no_tf = 0x7f0a032e;
  public static final int item_card_tf_status = 0x7f0a032f;
  public static final int item_channel = 0x7f0a0330;
  public static final int item_channel_tips = 0x7f0a0331;
  public static final int item_child_device = 0x7f0a0332;
  public static final int item_cloud_storage = 0x7f0a0333;
  public static final int item_cloud_storage_tips = 0x7f0a0334;
  /**
   * item_continuous_tip 0x7f0a0336 and item_continuous_tips 0x7f0a0337 are distinct fields one
   * apart. A reference to either spelling resolves to its own value.
   */
  public static final int item_continuous = 0x7f0a0335;
  public static final int item_continuous_tip = 0x7f0a0336;
  public static final int item_continuous_tips = 0x7f0a0337;
  public static final int item_d = 0x7f0a0338;
  public static final int item_date = 0x7f0a0339;
  public static final int item_delete = 0x7f0a033a;
  public static final int item_delete_tips = 0x7f0a033b;
  public static final int item_detection = 0x7f0a033c;
  public static final int item_detection_switch = 0x7f0a033d;
  public static final int item_detection_tips = 0x7f0a033e;
  public static final int item_detective = 0x7f0a033f;
  public static final int item_detective_arrow = 0x7f0a0340;
  public static final int item_detective_light = 0x7f0a0341;
  public static final int item_detective_light_tips = 0x7f0a0342;
  public static final int item_detective_tips = 0x7f0a0343;
  public static final int item_diagnosis = 0x7f0a0344;
  public static final int item_diagnosis_arrow = 0x7f0a0345;
  public static final int item_diagnosis_tips = 0x7f0a0346;
  public static final int item_early_stop = 0x7f0a0347;
  public static final int item_early_stop_switch = 0x7f0a0348;
  public static final int item_early_stop_tips = 0x7f0a0349;
  public static final int item_edit = 0x7f0a034a;
  /**
   * The ten item_end names fill 0x7f0a034b to 0x7f0a0354. item_end_arrow_one precedes item_end_one
   * because a is below o. item_end_time falls between them and item_end_tips because i follows a
   * and precedes o.
   */
  public static final int item_end = 0x7f0a034b;
  public static final int item_end_arrow = 0x7f0a034c;
  public static final int item_end_arrow_one = 0x7f0a034d;
  public static final int item_end_arrow_two = 0x7f0a034e;
  public static final int item_end_one = 0x7f0a034f;
  public static final int item_end_time = 0x7f0a0350;
  public static final int item_end_tips = 0x7f0a0351;
  public static final int item_end_tips_one = 0x7f0a0352;
  public static final int item_end_tips_two = 0x7f0a0353;
  public static final int item_end_two = 0x7f0a0354;
  public static final int item_eth_mac = 0x7f0a0355;
  public static final int item_eth_tips = 0x7f0a0356;
  /**
   * Highest value in the class. 0x7f0a0357 minus 0x7f0a0190 is 0x1c7, or 455, which matches this
   * being the last of the consecutive fields.
   */
  public static final int item_expired = 0x7f0a0357;
}
