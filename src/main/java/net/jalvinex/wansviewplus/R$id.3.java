/*
 * Maps each view-identifier name to a fixed 32-bit integer, held as public static final int
 * constants of one final class with no methods and no mutable state. Every value follows the
 * Android resource ID layout 0xPPTTEEEE: the top byte 0x7f marks the application's own package,
 * the next byte 0x0a is the same for every constant here, and the low 16 bits are an entry index.
 * The names run in ASCII order, and the entry index rises by exactly one per declaration, from
 * 0x0358 up to 0x0505. No call order applies, because callers read the constants directly by name.
 */
package net.jalvinex.wansviewplus;

/**
 * Only static constants are declared, so nothing has to be constructed or initialised first, and
 * because the class is final no subclass can add or shadow identifiers. Each field is a constant
 * variable in the Java sense, so code that references it gets the literal number copied in when
 * that code is compiled. Editing a value here therefore changes nothing in classes that are
 * already built until they are recompiled, and until then those callers keep using the old number.
 * The same property lets these names appear as case labels in a switch statement.
 */
public final class R$id {
    /**
     * Lowest value in this class. 0x7f0a0358 splits into package byte 0x7f, type byte 0x0a and
     * entry index 0x0358, which is 856 in decimal. Each following constant adds one to the index,
     * so item_human, ten entries further down, holds 0x7f0a0362 (856 + 10 = 866).
     */
    public static final int item_feed_active = 0x7f0a0358;
    public static final int item_fhd = 0x7f0a0359;
    public static final int item_firmware = 0x7f0a035a;
    public static final int item_firmware_firmware = 0x7f0a035b;
    public static final int item_firmware_tips = 0x7f0a035c;
    public static final int item_full_mode = 0x7f0a035d;
    public static final int item_full_tip = 0x7f0a035e;
    public static final int item_full_title = 0x7f0a035f;
    public static final int item_gesture = 0x7f0a0360;
    public static final int item_hd = 0x7f0a0361;
    public static final int item_human = 0x7f0a0362;
    public static final int item_iccid_4g = 0x7f0a0363;
    public static final int item_id = 0x7f0a0364;
    public static final int item_id_id = 0x7f0a0365;
    public static final int item_id_tips = 0x7f0a0366;
    public static final int item_image = 0x7f0a0367;
    public static final int item_image_arrow = 0x7f0a0368;
    public static final int item_image_tips = 0x7f0a0369;
    public static final int item_info = 0x7f0a036a;
    public static final int item_info_arrow = 0x7f0a036b;
    public static final int item_info_tips = 0x7f0a036c;
    public static final int item_interval = 0x7f0a036d;
    public static final int item_interval_seekbar = 0x7f0a036e;
    public static final int item_interval_time = 0x7f0a036f;
    public static final int item_interval_tips = 0x7f0a0370;
    public static final int item_invite = 0x7f0a0371;
    public static final int item_invite_arrow = 0x7f0a0372;
    public static final int item_invite_tips = 0x7f0a0373;
    public static final int item_ip_address = 0x7f0a0374;
    public static final int item_ip_ip = 0x7f0a0375;
    public static final int item_ip_tips = 0x7f0a0376;
    public static final int item_language = 0x7f0a0377;
    public static final int item_language_arrow = 0x7f0a0378;
    public static final int item_left = 0x7f0a0379;
    public static final int item_light = 0x7f0a037a;
    public static final int item_light_delay = 0x7f0a037b;
    public static final int item_light_delay_tips = 0x7f0a037c;
    public static final int item_light_switch = 0x7f0a037d;
    public static final int item_light_tips = 0x7f0a037e;
    public static final int item_location_storage = 0x7f0a037f;
    public static final int item_mac = 0x7f0a0380;
    public static final int item_mac_mac = 0x7f0a0381;
    public static final int item_mac_tips = 0x7f0a0382;
    public static final int item_maintenance = 0x7f0a0383;
    public static final int item_maintenance_arrow = 0x7f0a0384;
    public static final int item_maintenance_tips = 0x7f0a0385;
    public static final int item_marketing = 0x7f0a0386;
    public static final int item_microphone = 0x7f0a0387;
    public static final int item_microphone_switch = 0x7f0a0388;
    public static final int item_microphone_tips = 0x7f0a0389;
    public static final int item_microphone_title = 0x7f0a038a;
    public static final int item_motion_mode = 0x7f0a038b;
    public static final int item_motion_tip = 0x7f0a038c;
    public static final int item_motion_title = 0x7f0a038d;
    public static final int item_name = 0x7f0a038e;
    public static final int item_name_arrow = 0x7f0a038f;
    public static final int item_name_name = 0x7f0a0390;
    public static final int item_name_tips = 0x7f0a0391;
    public static final int item_network = 0x7f0a0392;
    /**
     * The double underscore sorts this name ahead of item_network_arrow because '_' (0x5F) comes
     * before 'a' (0x61) in ASCII. Names stand exactly as written, so a reference must use both
     * underscores to reach 0x7f0a0393.
     */
    public static final int item_network__setting_name = 0x7f0a0393;
    public static final int item_network__setting_tips = 0x7f0a0394;
    public static final int item_network_arrow = 0x7f0a0395;
    public static final int item_network_name = 0x7f0a0396;
    public static final int item_network_setting = 0x7f0a0397;
    public static final int item_network_tips = 0x7f0a0398;
    public static final int item_night = 0x7f0a0399;
    public static final int item_night_off = 0x7f0a039a;
    public static final int item_night_switch = 0x7f0a039b;
    public static final int item_night_tips = 0x7f0a039c;
    public static final int item_normal = 0x7f0a039d;
    public static final int item_notification = 0x7f0a039e;
    public static final int item_notification_arrow = 0x7f0a039f;
    public static final int item_notification_sound = 0x7f0a03a0;
    public static final int item_num = 0x7f0a03a1;
    public static final int item_num_tips = 0x7f0a03a2;
    public static final int item_on_if = 0x7f0a03a3;
    public static final int item_on_if_arrow = 0x7f0a03a4;
    public static final int item_on_if_name = 0x7f0a03a5;
    public static final int item_on_if_tips = 0x7f0a03a6;
    /**
     * item_on_off_arrow comes after every item_on_if_ entry because "item_on_o" compares greater
     * than "item_on_i". Its index 0x03a7 directly follows item_on_if_tips at 0x03a6.
     */
    public static final int item_on_off_arrow = 0x7f0a03a7;
    public static final int item_online = 0x7f0a03a8;
    public static final int item_online_arrow = 0x7f0a03a9;
    public static final int item_online_name = 0x7f0a03aa;
    public static final int item_online_tips = 0x7f0a03ab;
    public static final int item_other = 0x7f0a03ac;
    public static final int item_p = 0x7f0a03ad;
    public static final int item_package = 0x7f0a03ae;
    public static final int item_password = 0x7f0a03af;
    public static final int item_pelco = 0x7f0a03b0;
    public static final int item_pelco_arrow = 0x7f0a03b1;
    public static final int item_pelco_mode = 0x7f0a03b2;
    public static final int item_pelco_tips = 0x7f0a03b3;
    public static final int item_period = 0x7f0a03b4;
    public static final int item_period_tip = 0x7f0a03b5;
    public static final int item_period_tips = 0x7f0a03b6;
    public static final int item_pet = 0x7f0a03b7;
    public static final int item_placement = 0x7f0a03b8;
    public static final int item_placement_arrow = 0x7f0a03b9;
    public static final int item_placement_mode = 0x7f0a03ba;
    public static final int item_placement_tips = 0x7f0a03bb;
    public static final int item_plan_length = 0x7f0a03bc;
    public static final int item_plan_length_tips = 0x7f0a03bd;
    public static final int item_plan_price_tips = 0x7f0a03be;
    /**
     * The numbered pair item_play_1 and item_play_2 takes adjacent indices 0x03bf and 0x03c0, just
     * before item_play_status at 0x03c1. In ASCII the digit '1' (0x31) sorts before any letter, so
     * both numbered names come ahead of the _status name.
     */
    public static final int item_play_1 = 0x7f0a03bf;
    public static final int item_play_2 = 0x7f0a03c0;
    public static final int item_play_status = 0x7f0a03c1;
    public static final int item_price = 0x7f0a03c2;
    public static final int item_privacy_area = 0x7f0a03c3;
    public static final int item_privacy_mode = 0x7f0a03c4;
    public static final int item_privacy_mode_area = 0x7f0a03c5;
    public static final int item_privacy_mode_arrow = 0x7f0a03c6;
    public static final int item_privacy_mode_name = 0x7f0a03c7;
    public static final int item_privacy_mode_time = 0x7f0a03c8;
    public static final int item_privacy_mode_tips = 0x7f0a03c9;
    public static final int item_protocol = 0x7f0a03ca;
    public static final int item_protocol_arrow = 0x7f0a03cb;
    public static final int item_protocol_tips = 0x7f0a03cc;
    public static final int item_quick_login = 0x7f0a03cd;
    public static final int item_recording = 0x7f0a03ce;
    public static final int item_recording_seekbar = 0x7f0a03cf;
    public static final int item_recording_time = 0x7f0a03d0;
    public static final int item_recording_tips = 0x7f0a03d1;
    public static final int item_remove = 0x7f0a03d2;
    public static final int item_repeat = 0x7f0a03d3;
    public static final int item_repeat_arrow = 0x7f0a03d4;
    public static final int item_repeat_arrow_one = 0x7f0a03d5;
    public static final int item_repeat_arrow_two = 0x7f0a03d6;
    public static final int item_repeat_one = 0x7f0a03d7;
    public static final int item_repeat_time = 0x7f0a03d8;
    public static final int item_repeat_tips = 0x7f0a03d9;
    public static final int item_repeat_tips_one = 0x7f0a03da;
    public static final int item_repeat_tips_two = 0x7f0a03db;
    public static final int item_repeat_two = 0x7f0a03dc;
    public static final int item_replay_root = 0x7f0a03dd;
    public static final int item_restart = 0x7f0a03de;
    public static final int item_restart_arrow = 0x7f0a03df;
    public static final int item_restart_tips = 0x7f0a03e0;
    public static final int item_restore = 0x7f0a03e1;
    public static final int item_restore_arrow = 0x7f0a03e2;
    public static final int item_restore_tips = 0x7f0a03e3;
    public static final int item_rich_switch = 0x7f0a03e4;
    public static final int item_rich_title = 0x7f0a03e5;
    public static final int item_right = 0x7f0a03e6;
    public static final int item_root = 0x7f0a03e7;
    public static final int item_rtsp = 0x7f0a03e8;
    public static final int item_rtsp_arrow = 0x7f0a03e9;
    public static final int item_rtsp_name = 0x7f0a03ea;
    public static final int item_rtsp_tips = 0x7f0a03eb;
    public static final int item_sd = 0x7f0a03ec;
    public static final int item_select = 0x7f0a03ed;
    public static final int item_sensitivity = 0x7f0a03ee;
    public static final int item_sensitivity_level = 0x7f0a03ef;
    public static final int item_sensitivity_seekbar = 0x7f0a03f0;
    public static final int item_sensitivity_tips = 0x7f0a03f1;
    public static final int item_share_device = 0x7f0a03f2;
    public static final int item_sound_alert = 0x7f0a03f3;
    public static final int item_sound_alert_arrow = 0x7f0a03f4;
    public static final int item_sound_alert_tips = 0x7f0a03f5;
    public static final int item_space_tips = 0x7f0a03f6;
    public static final int item_start = 0x7f0a03f7;
    public static final int item_start_arrow = 0x7f0a03f8;
    public static final int item_start_arrow_one = 0x7f0a03f9;
    public static final int item_start_arrow_two = 0x7f0a03fa;
    public static final int item_start_one = 0x7f0a03fb;
    public static final int item_start_time = 0x7f0a03fc;
    public static final int item_start_tips = 0x7f0a03fd;
    public static final int item_start_tips_one = 0x7f0a03fe;
    /**
     * Index 0x03ff (1023) is the largest value that fits in ten bits, and the next constant
     * carries into 0x0400 (1024). The carry stays inside the low 16 bits, so the type byte 0x0a
     * and the package byte 0x7f are unchanged across it.
     */
    public static final int item_start_tips_two = 0x7f0a03ff;
    public static final int item_start_two = 0x7f0a0400;
    public static final int item_storage = 0x7f0a0401;
    public static final int item_storage_space = 0x7f0a0402;
    public static final int item_storage_switch = 0x7f0a0403;
    public static final int item_storage_tips = 0x7f0a0404;
    public static final int item_switch = 0x7f0a0405;
    public static final int item_switch_arrow = 0x7f0a0406;
    public static final int item_switch_switch = 0x7f0a0407;
    public static final int item_switch_time_tips = 0x7f0a0408;
    public static final int item_switch_type = 0x7f0a0409;
    public static final int item_system = 0x7f0a040a;
    public static final int item_tf_storage = 0x7f0a040b;
    public static final int item_tf_storage_arrow = 0x7f0a040c;
    public static final int item_tf_storage_tips = 0x7f0a040d;
    public static final int item_tf_unmount = 0x7f0a040e;
    public static final int item_time = 0x7f0a040f;
    public static final int item_time_arrow = 0x7f0a0410;
    public static final int item_time_period_one = 0x7f0a0411;
    public static final int item_time_period_two = 0x7f0a0412;
    public static final int item_time_time = 0x7f0a0413;
    public static final int item_time_tips = 0x7f0a0414;
    public static final int item_timezone = 0x7f0a0415;
    public static final int item_timezone_arrow = 0x7f0a0416;
    public static final int item_timezone_name = 0x7f0a0417;
    public static final int item_timezone_tips = 0x7f0a0418;
    public static final int item_timing_light = 0x7f0a0419;
    public static final int item_timing_light_tips = 0x7f0a041a;
    public static final int item_touch = 0x7f0a041b;
    /**
     * This name comes directly after item_touch because "item_touch" is a prefix of it, and a
     * string always sorts before its own extensions. Its index is 0x041c, which is 1052, or 856 +
     * 196.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f0a041c;
    public static final int item_traffic = 0x7f0a041d;
    public static final int item_traffic_switch = 0x7f0a041e;
    public static final int item_unmount_tips = 0x7f0a041f;
    public static final int item_vehicle = 0x7f0a0420;
    public static final int item_verification = 0x7f0a0421;
    public static final int item_volume = 0x7f0a0422;
    public static final int item_volume_level = 0x7f0a0423;
    public static final int item_volume_seekbar = 0x7f0a0424;
    public static final int item_volume_tips = 0x7f0a0425;
    /**
     * Last of the item_ names, at index 0x0426 (1062 = 856 + 206). That puts 207 item_ constants
     * in the unbroken run from 0x0358 to here.
     */
    public static final int item_wifi_name_root = 0x7f0a0426;
    /**
     * First of the iv_ names. "iv" sorts after "item" because the second characters differ and 'v'
     * (0x76) is greater than 't' (0x74). Within the iv_ group, a leading digit such as the 4 in
     * this name sorts before any letter.
     */
    public static final int iv_4g_network = 0x7f0a0427;
    public static final int iv_50_choose = 0x7f0a0428;
    public static final int iv_60_choose = 0x7f0a0429;
    /**
     * The uppercase AC falls between iv_60_choose and iv_about, because in ASCII the uppercase
     * letters (0x41 to 0x5A) order after digits and before lowercase letters. Java identifiers are
     * case-sensitive, so this field could never be reached through a lowercase spelling.
     */
    public static final int iv_AC = 0x7f0a042a;
    public static final int iv_about = 0x7f0a042b;
    public static final int iv_add = 0x7f0a042c;
    public static final int iv_adv = 0x7f0a042d;
    public static final int iv_ai_analysis = 0x7f0a042e;
    public static final int iv_alert = 0x7f0a042f;
    public static final int iv_app_icon = 0x7f0a0430;
    public static final int iv_arrow = 0x7f0a0431;
    public static final int iv_audio = 0x7f0a0432;
    public static final int iv_auto_choose = 0x7f0a0433;
    public static final int iv_auto_light = 0x7f0a0434;
    public static final int iv_back = 0x7f0a0435;
    public static final int iv_back_full = 0x7f0a0436;
    public static final int iv_battery_capacity = 0x7f0a0437;
    public static final int iv_battery_device_tip = 0x7f0a0438;
    public static final int iv_battery_status = 0x7f0a0439;
    public static final int iv_bg = 0x7f0a043a;
    public static final int iv_cable = 0x7f0a043b;
    public static final int iv_camera = 0x7f0a043c;
    public static final int iv_camera_on_off = 0x7f0a043d;
    public static final int iv_child_arrow = 0x7f0a043e;
    public static final int iv_child_device = 0x7f0a043f;
    public static final int iv_close = 0x7f0a0440;
    public static final int iv_cloud_about = 0x7f0a0441;
    public static final int iv_cloud_image = 0x7f0a0442;
    public static final int iv_cloud_storage = 0x7f0a0443;
    public static final int iv_cloud_storage_arrow = 0x7f0a0444;
    public static final int iv_content = 0x7f0a0445;
    public static final int iv_control = 0x7f0a0446;
    public static final int iv_copy_1 = 0x7f0a0447;
    public static final int iv_copy_2 = 0x7f0a0448;
    public static final int iv_cover = 0x7f0a0449;
    public static final int iv_d_choose = 0x7f0a044a;
    public static final int iv_date_arrow = 0x7f0a044b;
    public static final int iv_day_night = 0x7f0a044c;
    public static final int iv_delete = 0x7f0a044d;
    public static final int iv_detail_back = 0x7f0a044e;
    public static final int iv_detective = 0x7f0a044f;
    public static final int iv_detective_light = 0x7f0a0450;
    public static final int iv_device = 0x7f0a0451;
    public static final int iv_device_default = 0x7f0a0452;
    public static final int iv_device_icon = 0x7f0a0453;
    public static final int iv_device_image = 0x7f0a0454;
    public static final int iv_device_mode = 0x7f0a0455;
    /**
     * iv_device_model directly follows iv_device_mode by the prefix rule. Their values 0x0455 and
     * 0x0456 differ by one, so swapping the two names in a reference fails silently rather than at
     * compile time.
     */
    public static final int iv_device_model = 0x7f0a0456;
    public static final int iv_device_select = 0x7f0a0457;
    public static final int iv_diagnosis = 0x7f0a0458;
    public static final int iv_dot = 0x7f0a0459;
    public static final int iv_download = 0x7f0a045a;
    public static final int iv_edit = 0x7f0a045b;
    public static final int iv_email = 0x7f0a045c;
    public static final int iv_error_refresh = 0x7f0a045d;
    public static final int iv_fail = 0x7f0a045e;
    public static final int iv_faq = 0x7f0a045f;
    public static final int iv_filter_arrow_one = 0x7f0a0460;
    public static final int iv_filter_arrow_two = 0x7f0a0461;
    public static final int iv_focus_add = 0x7f0a0462;
    public static final int iv_focus_subtract = 0x7f0a0463;
    public static final int iv_food_shortage = 0x7f0a0464;
    public static final int iv_fullscreen = 0x7f0a0465;
    public static final int iv_fullscreen_last_clip = 0x7f0a0466;
    public static final int iv_fullscreen_next_clip = 0x7f0a0467;
    public static final int iv_fullscreen_play = 0x7f0a0468;
    public static final int iv_fullscreen_replay = 0x7f0a0469;
    public static final int iv_fullscreen_replay_replay = 0x7f0a046a;
    public static final int iv_fullscreen_snapshot = 0x7f0a046b;
    public static final int iv_fullscreen_snapshot_replay = 0x7f0a046c;
    public static final int iv_fullscreen_speak = 0x7f0a046d;
    public static final int iv_fullscreen_video = 0x7f0a046e;
    public static final int iv_fullscreen_voice = 0x7f0a046f;
    public static final int iv_fullscreen_voice_replay = 0x7f0a0470;
    public static final int iv_gateway_image = 0x7f0a0471;
    /**
     * iv_gateway_image_item sits right after iv_gateway_image at 0x0472 for the same prefix
     * reason, with iv_gateway_setting following at 0x0473.
     */
    public static final int iv_gateway_image_item = 0x7f0a0472;
    public static final int iv_gateway_setting = 0x7f0a0473;
    public static final int iv_gesture_choose = 0x7f0a0474;
    public static final int iv_gesture_hint = 0x7f0a0475;
    public static final int iv_group = 0x7f0a0476;
    public static final int iv_hint = 0x7f0a0477;
    public static final int iv_icon = 0x7f0a0478;
    public static final int iv_image = 0x7f0a0479;
    public static final int iv_image_battery = 0x7f0a047a;
    public static final int iv_image_bottom = 0x7f0a047b;
    public static final int iv_image_distance = 0x7f0a047c;
    public static final int iv_image_gateway = 0x7f0a047d;
    public static final int iv_image_top = 0x7f0a047e;
    public static final int iv_image_wifi_status = 0x7f0a047f;
    public static final int iv_imageview = 0x7f0a0480;
    public static final int iv_info = 0x7f0a0481;
    public static final int iv_inside_fullscreen_ptz = 0x7f0a0482;
    public static final int iv_inside_fullscreen_replay = 0x7f0a0483;
    public static final int iv_inside_fullscreen_snapshot = 0x7f0a0484;
    public static final int iv_inside_fullscreen_speak = 0x7f0a0485;
    public static final int iv_inside_fullscreen_video = 0x7f0a0486;
    public static final int iv_inside_fullscreen_voice = 0x7f0a0487;
    public static final int iv_inside_snapshot = 0x7f0a0488;
    public static final int iv_inside_speak = 0x7f0a0489;
    public static final int iv_inside_video = 0x7f0a048a;
    public static final int iv_inside_voice = 0x7f0a048b;
    public static final int iv_interval_left = 0x7f0a048c;
    public static final int iv_interval_right = 0x7f0a048d;
    public static final int iv_inverted = 0x7f0a048e;
    public static final int iv_invite = 0x7f0a048f;
    public static final int iv_invite_more = 0x7f0a0490;
    public static final int iv_ip = 0x7f0a0491;
    public static final int iv_is_password = 0x7f0a0492;
    public static final int iv_item_image = 0x7f0a0493;
    public static final int iv_item_more = 0x7f0a0494;
    public static final int iv_item_right = 0x7f0a0495;
    public static final int iv_know = 0x7f0a0496;
    public static final int iv_left = 0x7f0a0497;
    public static final int iv_left_image = 0x7f0a0498;
    /**
     * The seven numbered constants iv_light_1 to iv_light_7 take the contiguous run 0x0499 to
     * 0x049f. For example, iv_light_7 minus iv_light_1 is 6, and iv_light_1 + 3 equals iv_light_4
     * at 0x049c, as the values declared here show.
     */
    public static final int iv_light_1 = 0x7f0a0499;
    public static final int iv_light_2 = 0x7f0a049a;
    public static final int iv_light_3 = 0x7f0a049b;
    public static final int iv_light_4 = 0x7f0a049c;
    public static final int iv_light_5 = 0x7f0a049d;
    public static final int iv_light_6 = 0x7f0a049e;
    public static final int iv_light_7 = 0x7f0a049f;
    public static final int iv_logo = 0x7f0a04a0;
    public static final int iv_logo_wait = 0x7f0a04a1;
    public static final int iv_logout = 0x7f0a04a2;
    public static final int iv_mail_right = 0x7f0a04a3;
    public static final int iv_maintenance = 0x7f0a04a4;
    public static final int iv_middle_arrow = 0x7f0a04a5;
    public static final int iv_middle_last_clip = 0x7f0a04a6;
    public static final int iv_middle_next_clip = 0x7f0a04a7;
    public static final int iv_middle_play = 0x7f0a04a8;
    public static final int iv_middle_snapshot = 0x7f0a04a9;
    public static final int iv_middle_snapshot_replay = 0x7f0a04aa;
    public static final int iv_middle_speak = 0x7f0a04ab;
    public static final int iv_middle_video = 0x7f0a04ac;
    public static final int iv_middle_voice = 0x7f0a04ad;
    public static final int iv_middle_voice_replay = 0x7f0a04ae;
    public static final int iv_minus = 0x7f0a04af;
    public static final int iv_mode_area = 0x7f0a04b0;
    public static final int iv_model = 0x7f0a04b1;
    public static final int iv_monthly = 0x7f0a04b2;
    public static final int iv_more = 0x7f0a04b3;
    public static final int iv_msg_act = 0x7f0a04b4;
    public static final int iv_msg_image = 0x7f0a04b5;
    public static final int iv_name = 0x7f0a04b6;
    public static final int iv_network = 0x7f0a04b7;
    public static final int iv_network_setting = 0x7f0a04b8;
    public static final int iv_no_data = 0x7f0a04b9;
    public static final int iv_no_device = 0x7f0a04ba;
    public static final int iv_no_wifi_close = 0x7f0a04bb;
    public static final int iv_off = 0x7f0a04bc;
    public static final int iv_offline_refresh = 0x7f0a04bd;
    public static final int iv_on_if = 0x7f0a04be;
    public static final int iv_online = 0x7f0a04bf;
    public static final int iv_p_choose = 0x7f0a04c0;
    public static final int iv_password_choose = 0x7f0a04c1;
    public static final int iv_phone_right = 0x7f0a04c2;
    public static final int iv_play = 0x7f0a04c3;
    public static final int iv_play_landscape = 0x7f0a04c4;
    public static final int iv_play_pause = 0x7f0a04c5;
    public static final int iv_playing = 0x7f0a04c6;
    public static final int iv_plus = 0x7f0a04c7;
    public static final int iv_portrait = 0x7f0a04c8;
    public static final int iv_privacy_back = 0x7f0a04c9;
    public static final int iv_privacy_mode = 0x7f0a04ca;
    public static final int iv_qr_code = 0x7f0a04cb;
    public static final int iv_quarterly = 0x7f0a04cc;
    public static final int iv_recording_left = 0x7f0a04cd;
    public static final int iv_recording_right = 0x7f0a04ce;
    public static final int iv_refresh = 0x7f0a04cf;
    public static final int iv_refresh_off = 0x7f0a04d0;
    public static final int iv_replay = 0x7f0a04d1;
    public static final int iv_reset = 0x7f0a04d2;
    public static final int iv_right = 0x7f0a04d3;
    public static final int iv_screenshot = 0x7f0a04d4;
    public static final int iv_security = 0x7f0a04d5;
    public static final int iv_selected = 0x7f0a04d6;
    public static final int iv_service = 0x7f0a04d7;
    public static final int iv_setting = 0x7f0a04d8;
    public static final int iv_share = 0x7f0a04d9;
    public static final int iv_single_led = 0x7f0a04da;
    public static final int iv_slide_down_arrow = 0x7f0a04db;
    public static final int iv_soft = 0x7f0a04dc;
    public static final int iv_sound = 0x7f0a04dd;
    public static final int iv_sound_alert = 0x7f0a04de;
    public static final int iv_start_play = 0x7f0a04df;
    public static final int iv_status = 0x7f0a04e0;
    /**
     * iv_status_1 to iv_status_3 occupy 0x04e1 to 0x04e3, directly after the unnumbered iv_status
     * at 0x04e0, because a name sorts before any extension of it.
     */
    public static final int iv_status_1 = 0x7f0a04e1;
    public static final int iv_status_2 = 0x7f0a04e2;
    public static final int iv_status_3 = 0x7f0a04e3;
    public static final int iv_success = 0x7f0a04e4;
    public static final int iv_terms = 0x7f0a04e5;
    public static final int iv_test = 0x7f0a04e6;
    public static final int iv_tf_storage = 0x7f0a04e7;
    public static final int iv_thumbnail = 0x7f0a04e8;
    public static final int iv_time = 0x7f0a04e9;
    public static final int iv_timezone = 0x7f0a04ea;
    public static final int iv_timing_light = 0x7f0a04eb;
    public static final int iv_tip = 0x7f0a04ec;
    public static final int iv_tips = 0x7f0a04ed;
    public static final int iv_touch_choose = 0x7f0a04ee;
    public static final int iv_tow_led = 0x7f0a04ef;
    public static final int iv_type_human = 0x7f0a04f0;
    public static final int iv_type_package = 0x7f0a04f1;
    public static final int iv_type_pet = 0x7f0a04f2;
    public static final int iv_type_vehicle = 0x7f0a04f3;
    public static final int iv_update = 0x7f0a04f4;
    public static final int iv_upright = 0x7f0a04f5;
    public static final int iv_viewangle = 0x7f0a04f6;
    public static final int iv_wait = 0x7f0a04f7;
    public static final int iv_we_chat = 0x7f0a04f8;
    public static final int iv_whistle_image = 0x7f0a04f9;
    public static final int iv_whistle_pir_image = 0x7f0a04fa;
    public static final int iv_wifi = 0x7f0a04fb;
    public static final int iv_wifi_signal = 0x7f0a04fc;
    public static final int iv_wifi_signal_full = 0x7f0a04fd;
    public static final int iv_year = 0x7f0a04fe;
    /**
     * iv_zoom_add holds index 0x04ff (1279). The following constant carries to 0x0500 (1280), the
     * same low-byte rollover seen earlier at 0x03ff, with the upper bytes 0x7f0a kept.
     */
    public static final int iv_zoom_add = 0x7f0a04ff;
    public static final int iv_zoom_subtract = 0x7f0a0500;
    /**
     * The jad_ names come after the whole iv_ block because 'j' (0x6A) is greater than 'i' (0x69).
     * The four of them occupy 0x0501 to 0x0504.
     */
    public static final int jad_logo = 0x7f0a0501;
    public static final int jad_splash_container = 0x7f0a0502;
    public static final int jad_splash_image = 0x7f0a0503;
    public static final int jad_splash_skip_btn = 0x7f0a0504;
    /**
     * Highest value here: 0x7f0a0505, entry index 0x0505 = 1285. The range 856 to 1285 inclusive
     * holds 430 indices, which matches one constant per declaration with no gaps and no repeats.
     * This mixed-case name sorts after jad_splash_skip_btn because 'u' (0x75) follows 'a' (0x61)
     * at the second character.
     */
    public static final int jumpToEnd = 0x7f0a0505;
}
