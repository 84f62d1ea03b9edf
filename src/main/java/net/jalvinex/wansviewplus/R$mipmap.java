/*
 * Maps 656 names to distinct int values, from 0x7f100000 up to 0x7f10028f, and does nothing else:
 * there is no logic, no mutable state and no call order to respect. The names run in ascending
 * character-code order, and each value is one more than the one before it, so a name's place in
 * that order fixes its number. Every field is a static final int set to a literal, which makes it
 * a compile-time constant that javac copies into any class reading it. A change here therefore
 * reaches only code compiled against the new table.
 */
package net.jalvinex.wansviewplus;

/**
 * Declared final, with only static members and a private constructor, so the class acts purely as
 * a namespace for its constants and nothing can create or extend it. The dollar sign is a legal
 * character in a Java identifier, so the name is used exactly as written, and other code reads the
 * constants as R$mipmap.ad_close and so on.
 */
public final class R$mipmap {
  /**
   * First and lowest value in the table. Every later constant adds one, so the entry at zero-based
   * position n holds 0x7f100000 + n; for example, beizi_icon_arrow_unfold at position 2 holds
   * 0x7f100002. Inserting a name anywhere but the end, while keeping both the sorted order and the
   * dense numbering, would shift the value of every entry after it, and any stored or
   * already-compiled copy of those numbers would then disagree with this table.
   */
  public static final int ad_close=0x7f100000;

  /**
   * The two beizi_icon_arrow_ entries sort by the text after "arrow_": "fold" comes before
   * "unfold" because 'f' precedes 'u', giving 0x7f100001 and 0x7f100002. Entries are grouped by
   * plain character order, not by any pairing of meaning, and that same rule decides where a new
   * entry would land.
   */
  public static final int beizi_icon_arrow_fold=0x7f100001;

  public static final int beizi_icon_arrow_unfold=0x7f100002;

  public static final int beizi_icon_close=0x7f100003;

  public static final int beizi_icon_download=0x7f100004;

  /**
   * The entrance_ names come in pairs that differ only in a final _color or _light. Because 'c'
   * sorts before 'l', the _color member of each of the thirteen pairs has the smaller value and
   * the _light member the next one. For entrance_active the pair is 0x7f100005 and 0x7f100006, and
   * each pair holds two adjacent values.
   */
  public static final int entrance_active_color=0x7f100005;

  public static final int entrance_active_light=0x7f100006;

  public static final int entrance_console_color=0x7f100007;

  public static final int entrance_console_light=0x7f100008;

  public static final int entrance_feed_color=0x7f100009;

  public static final int entrance_feed_light=0x7f10000a;

  /**
   * entrance_feed_record sits after both entrance_feed entries because ordering runs over the
   * whole string. After the shared "entrance_feed_", the 'r' follows both 'c' and 'l', so
   * entrance_feed_light (0x7f10000a) comes directly before entrance_feed_record_color
   * (0x7f10000b). The same rule places the entrance_talk_mode_tap pair right after the plain
   * entrance_talk_mode pair.
   */
  public static final int entrance_feed_record_color=0x7f10000b;

  public static final int entrance_feed_record_light=0x7f10000c;

  public static final int entrance_light_control_color=0x7f10000d;

  public static final int entrance_light_control_light=0x7f10000e;

  public static final int entrance_position_color=0x7f10000f;

  public static final int entrance_position_light=0x7f100010;

  public static final int entrance_record_color=0x7f100011;

  public static final int entrance_record_light=0x7f100012;

  public static final int entrance_talk_mode_color=0x7f100013;

  public static final int entrance_talk_mode_light=0x7f100014;

  public static final int entrance_talk_mode_tap_color=0x7f100015;

  public static final int entrance_talk_mode_tap_light=0x7f100016;

  public static final int entrance_timing_feed_color=0x7f100017;

  public static final int entrance_timing_feed_light=0x7f100018;

  public static final int entrance_voice_change_color=0x7f100019;

  public static final int entrance_voice_change_light=0x7f10001a;

  public static final int entrance_whistle_color=0x7f10001b;

  public static final int entrance_whistle_light=0x7f10001c;

  public static final int entrance_zoom_color=0x7f10001d;

  public static final int entrance_zoom_light=0x7f10001e;

  /**
   * The ic_4g_ entries open the long ic_ block because the digit '4' sorts before every lowercase
   * letter. As a result, ic_4g_card_dark gets 0x7f10001f, directly after the last entrance_ value,
   * 0x7f10001e.
   */
  public static final int ic_4g_card_dark=0x7f10001f;

  public static final int ic_4g_card_light=0x7f100020;

  public static final int ic_4g_recharge_dark=0x7f100021;

  public static final int ic_4g_recharge_pic=0x7f100022;

  /**
   * ic_4g_signal_0 through ic_4g_signal_4 hold five consecutive values, 0x7f100023 to 0x7f100027,
   * in the same order as their suffixes, because single digits sort as characters in numeric
   * order. The value for suffix k is thus 0x7f100023 + k for k from 0 to 4. This holds only while
   * no other name sorts between them: a suffix such as 10 would sort between _1 and _2, since its
   * first character is '1'.
   */
  public static final int ic_4g_signal_0=0x7f100023;

  public static final int ic_4g_signal_1=0x7f100024;

  public static final int ic_4g_signal_2=0x7f100025;

  public static final int ic_4g_signal_3=0x7f100026;

  public static final int ic_4g_signal_4=0x7f100027;

  /**
   * The ic_4g_signal_list_ set comes after the plain ic_4g_signal_ set rather than interleaving
   * with it. After "ic_4g_signal_", every digit sorts before 'l', so all five digit-suffixed names
   * come first. Its own values run from 0x7f100028 to 0x7f10002c, again one per digit from 0 to 4.
   */
  public static final int ic_4g_signal_list_0=0x7f100028;

  public static final int ic_4g_signal_list_1=0x7f100029;

  public static final int ic_4g_signal_list_2=0x7f10002a;

  public static final int ic_4g_signal_list_3=0x7f10002b;

  public static final int ic_4g_signal_list_4=0x7f10002c;

  public static final int ic_about=0x7f10002d;

  public static final int ic_add=0x7f10002e;

  public static final int ic_add_color=0x7f10002f;

  public static final int ic_add_dark=0x7f100030;

  public static final int ic_add_device=0x7f100031;

  public static final int ic_add_light=0x7f100032;

  public static final int ic_add_white=0x7f100033;

  public static final int ic_ai_analysis_dark=0x7f100034;

  public static final int ic_ai_analysis_light=0x7f100035;

  public static final int ic_alert_empty=0x7f100036;

  public static final int ic_alert_not_purchased=0x7f100037;

  public static final int ic_attention_color=0x7f100038;

  public static final int ic_attention_dark=0x7f100039;

  public static final int ic_attention_s_mid=0x7f10003a;

  public static final int ic_attention_s_red=0x7f10003b;

  public static final int ic_attention_white=0x7f10003c;

  /**
   * Four-name groups ending in _dark, _light, _off and _on always fall in that order, since 'd' <
   * 'l' < 'o' and "off" precedes "on" because 'f' < 'n'. ic_auto_light_ takes 0x7f10003d to
   * 0x7f100040, and the ic_pir_light_ and ic_timing_light_ groups further down repeat the same
   * four-step layout at their own offsets.
   */
  public static final int ic_auto_light_dark=0x7f10003d;

  public static final int ic_auto_light_light=0x7f10003e;

  public static final int ic_auto_light_off=0x7f10003f;

  public static final int ic_auto_light_on=0x7f100040;

  public static final int ic_back=0x7f100041;

  public static final int ic_back_white=0x7f100042;

  /**
   * The battery names use suffixes 1 to 5 rather than 0 to 4, so the value for suffix k is
   * 0x7f100042 + k. ic_battery_1 is 0x7f100043 and ic_battery_5 is 0x7f100047. The offset from the
   * first member therefore differs by one from the signal sets, which start at suffix 0.
   */
  public static final int ic_battery_1=0x7f100043;

  public static final int ic_battery_2=0x7f100044;

  public static final int ic_battery_3=0x7f100045;

  public static final int ic_battery_4=0x7f100046;

  public static final int ic_battery_5=0x7f100047;

  public static final int ic_bind_bound=0x7f100048;

  public static final int ic_bind_cable=0x7f100049;

  public static final int ic_bind_confirm_cable=0x7f10004a;

  public static final int ic_bind_flash=0x7f10004b;

  public static final int ic_bind_not_flashing=0x7f10004c;

  public static final int ic_bind_not_hear=0x7f10004d;

  public static final int ic_bind_problem_1=0x7f10004e;

  public static final int ic_bind_problem_2=0x7f10004f;

  public static final int ic_bind_scan=0x7f100050;

  public static final int ic_bind_soundwave=0x7f100051;

  public static final int ic_bind_success=0x7f100052;

  public static final int ic_bind_wait=0x7f100053;

  public static final int ic_bind_wifi=0x7f100054;

  public static final int ic_bluetooth_mid=0x7f100055;

  public static final int ic_brightness_high=0x7f100056;

  public static final int ic_brightness_low=0x7f100057;

  public static final int ic_buy=0x7f100058;

  /**
   * The ic_cable_signal_ group has only two members, suffixes 0 and 1, at 0x7f100059 and
   * 0x7f10005a. No name with a higher suffix exists in this group.
   */
  public static final int ic_cable_signal_0=0x7f100059;

  public static final int ic_cable_signal_1=0x7f10005a;

  public static final int ic_call_accept=0x7f10005b;

  public static final int ic_call_decline=0x7f10005c;

  public static final int ic_camera=0x7f10005d;

  public static final int ic_camera_signal_cable_0=0x7f10005e;

  public static final int ic_camera_signal_cable_1=0x7f10005f;

  public static final int ic_camera_signal_offline=0x7f100060;

  public static final int ic_camera_white=0x7f100061;

  public static final int ic_card=0x7f100062;

  public static final int ic_card_color=0x7f100063;

  public static final int ic_card_light=0x7f100064;

  public static final int ic_chosen=0x7f100065;

  public static final int ic_close=0x7f100066;

  public static final int ic_close_white=0x7f100067;

  public static final int ic_close_white_shadow=0x7f100068;

  public static final int ic_cloud_color=0x7f100069;

  public static final int ic_cloud_mid=0x7f10006a;

  public static final int ic_cloud_storage_25_off=0x7f10006b;

  public static final int ic_cloud_storage_add_success=0x7f10006c;

  public static final int ic_cloud_storage_benefit_1=0x7f10006d;

  public static final int ic_cloud_storage_benefit_2=0x7f10006e;

  public static final int ic_cloud_storage_benefit_3=0x7f10006f;

  public static final int ic_cloud_storage_benefit_4=0x7f100070;

  public static final int ic_cloud_storage_benefit_5=0x7f100071;

  /**
   * ic_cloud_storage_benefit_b_3 comes after ic_cloud_storage_benefit_5 (0x7f100071), not next to
   * benefit_3, because 'b' sorts after every digit. The benefit entries form a run of consecutive
   * values only for suffixes 1 to 5, 0x7f10006d to 0x7f100071.
   */
  public static final int ic_cloud_storage_benefit_b_3=0x7f100072;

  public static final int ic_cloud_storage_buy_1=0x7f100073;

  public static final int ic_cloud_storage_buy_2=0x7f100074;

  public static final int ic_cloud_storage_buy_3=0x7f100075;

  public static final int ic_cloud_storage_buy_4=0x7f100076;

  public static final int ic_cloud_storage_buy_bottom=0x7f100077;

  public static final int ic_cloud_storage_buy_head=0x7f100078;

  public static final int ic_cloud_storage_cancel_1=0x7f100079;

  public static final int ic_cloud_storage_cancel_2=0x7f10007a;

  public static final int ic_cloud_storage_cancel_3=0x7f10007b;

  public static final int ic_cloud_storage_cancel_4=0x7f10007c;

  public static final int ic_cloud_storage_cancel_5=0x7f10007d;

  public static final int ic_cloud_storage_cancel_6=0x7f10007e;

  public static final int ic_cloud_storage_dark=0x7f10007f;

  public static final int ic_cloud_storage_ok=0x7f100080;

  public static final int ic_cloud_storage_pic=0x7f100081;

  public static final int ic_cloud_storage_plan_ai=0x7f100082;

  public static final int ic_cloud_storage_plan_basic=0x7f100083;

  public static final int ic_cloud_storage_plan_battery_basic=0x7f100084;

  public static final int ic_cloud_storage_plan_battery_extended=0x7f100085;

  public static final int ic_cloud_storage_plan_battery_pro=0x7f100086;

  public static final int ic_cloud_storage_plan_extence=0x7f100087;

  public static final int ic_cloud_storage_plan_full=0x7f100088;

  public static final int ic_cloud_storage_plan_pro=0x7f100089;

  public static final int ic_cloud_storage_prime_day=0x7f10008a;

  public static final int ic_cloud_storage_recommend=0x7f10008b;

  public static final int ic_cloud_storage_recommend_pop=0x7f10008c;

  public static final int ic_cloud_storage_restart_active=0x7f10008d;

  public static final int ic_cloud_storage_unpaid=0x7f10008e;

  /**
   * ic_cloudstorage and the names starting with ic_cloudstorage_ follow every ic_cloud_storage_
   * entry. At the first differing character, the underscore (0x5F) sorts before 's' (0x73). The
   * two spellings therefore occupy separate runs of values: ic_cloud_storage_unpaid ends its run
   * at 0x7f10008e, and ic_cloudstorage starts the next at 0x7f10008f.
   */
  public static final int ic_cloudstorage=0x7f10008f;

  public static final int ic_cloudstorage_battery_plan_bg_basic=0x7f100090;

  public static final int ic_cloudstorage_battery_plan_bg_extended=0x7f100091;

  public static final int ic_cloudstorage_battery_plan_bg_pro=0x7f100092;

  public static final int ic_cloudstorage_battery_plan_bg_s_basic=0x7f100093;

  public static final int ic_cloudstorage_battery_plan_bg_s_extended=0x7f100094;

  public static final int ic_cloudstorage_battery_plan_bg_s_pro=0x7f100095;

  public static final int ic_cloudstorage_plan_basic=0x7f100096;

  public static final int ic_cloudstorage_plan_bg_basic=0x7f100097;

  public static final int ic_cloudstorage_plan_bg_extented=0x7f100098;

  public static final int ic_cloudstorage_plan_bg_pro=0x7f100099;

  public static final int ic_cloudstorage_plan_bg_s_ai=0x7f10009a;

  public static final int ic_cloudstorage_plan_bg_s_basic=0x7f10009b;

  public static final int ic_cloudstorage_plan_bg_s_basic_plus=0x7f10009c;

  public static final int ic_cloudstorage_plan_bg_s_extented=0x7f10009d;

  public static final int ic_cloudstorage_plan_bg_s_pro=0x7f10009e;

  public static final int ic_cloudstorage_plan_extence=0x7f10009f;

  public static final int ic_cloudstorage_plan_full=0x7f1000a0;

  public static final int ic_cloudstorage_plan_pro=0x7f1000a1;

  public static final int ic_coin=0x7f1000a2;

  public static final int ic_collect=0x7f1000a3;

  public static final int ic_collection_empty=0x7f1000a4;

  public static final int ic_configuration_fail=0x7f1000a5;

  public static final int ic_console_color=0x7f1000a6;

  public static final int ic_console_mid=0x7f1000a7;

  public static final int ic_console_white=0x7f1000a8;

  public static final int ic_control_ball_left_color=0x7f1000a9;

  public static final int ic_control_ball_right_color=0x7f1000aa;

  public static final int ic_control_point=0x7f1000ab;

  public static final int ic_copy=0x7f1000ac;

  public static final int ic_copy_s_mid=0x7f1000ad;

  public static final int ic_day_white_shadow=0x7f1000ae;

  public static final int ic_delete=0x7f1000af;

  public static final int ic_delete_dark=0x7f1000b0;

  public static final int ic_delete_mid=0x7f1000b1;

  public static final int ic_delete_white=0x7f1000b2;

  public static final int ic_device_bubble_triangle=0x7f1000b3;

  public static final int ic_device_color=0x7f1000b4;

  public static final int ic_device_default=0x7f1000b5;

  public static final int ic_device_default_x16=0x7f1000b6;

  public static final int ic_device_default_x4=0x7f1000b7;

  public static final int ic_device_empty=0x7f1000b8;

  public static final int ic_device_mid=0x7f1000b9;

  public static final int ic_device_network_error=0x7f1000ba;

  public static final int ic_device_no_data=0x7f1000bb;

  public static final int ic_device_refresh=0x7f1000bc;

  public static final int ic_device_share_find_account=0x7f1000bd;

  public static final int ic_device_timeline_down=0x7f1000be;

  public static final int ic_device_timeline_up=0x7f1000bf;

  public static final int ic_device_timelineguide_1=0x7f1000c0;

  public static final int ic_device_timelineguide_2=0x7f1000c1;

  public static final int ic_device_timelineguide_3=0x7f1000c2;

  public static final int ic_device_tip=0x7f1000c3;

  public static final int ic_diagnosis=0x7f1000c4;

  public static final int ic_diagnosis_light=0x7f1000c5;

  public static final int ic_diagnosis_still_not=0x7f1000c6;

  public static final int ic_dialog_warning=0x7f1000c7;

  /**
   * The ic_direction_ names pair a _color and a _mid entry per middle word, sorted down, left,
   * right, up. Together they take 0x7f1000c8 to 0x7f1000cf. In each pair the _color value is one
   * less than the _mid value; for example, ic_direction_left_color is 0x7f1000ca and
   * ic_direction_left_mid is 0x7f1000cb.
   */
  public static final int ic_direction_down_color=0x7f1000c8;

  public static final int ic_direction_down_mid=0x7f1000c9;

  public static final int ic_direction_left_color=0x7f1000ca;

  public static final int ic_direction_left_mid=0x7f1000cb;

  public static final int ic_direction_right_color=0x7f1000cc;

  public static final int ic_direction_right_mid=0x7f1000cd;

  public static final int ic_direction_up_color=0x7f1000ce;

  public static final int ic_direction_up_mid=0x7f1000cf;

  public static final int ic_discovery_color=0x7f1000d0;

  public static final int ic_discovery_mid=0x7f1000d1;

  public static final int ic_display=0x7f1000d2;

  public static final int ic_distance_long=0x7f1000d3;

  public static final int ic_distance_pic_1=0x7f1000d4;

  public static final int ic_distance_pic_2=0x7f1000d5;

  public static final int ic_distance_pic_3=0x7f1000d6;

  public static final int ic_distance_short=0x7f1000d7;

  public static final int ic_download=0x7f1000d8;

  public static final int ic_download_dark=0x7f1000d9;

  public static final int ic_download_white=0x7f1000da;

  public static final int ic_edit_dark=0x7f1000db;

  public static final int ic_edit_light=0x7f1000dc;

  public static final int ic_edit_mid=0x7f1000dd;

  public static final int ic_edit_white=0x7f1000de;

  public static final int ic_email=0x7f1000df;

  public static final int ic_email_recommend=0x7f1000e0;

  public static final int ic_email_success=0x7f1000e1;

  public static final int ic_enter_b_white=0x7f1000e2;

  public static final int ic_enter_white=0x7f1000e3;

  public static final int ic_entrance_console_dark=0x7f1000e4;

  public static final int ic_entrance_phone_dark=0x7f1000e5;

  public static final int ic_entrance_third_party_dark=0x7f1000e6;

  public static final int ic_expired_1=0x7f1000e7;

  public static final int ic_expired_2=0x7f1000e8;

  public static final int ic_expired_3=0x7f1000e9;

  public static final int ic_expired_4=0x7f1000ea;

  public static final int ic_faq=0x7f1000eb;

  public static final int ic_feeding_record_manual_mid=0x7f1000ec;

  public static final int ic_feeding_record_mechanical_mid=0x7f1000ed;

  public static final int ic_feeding_record_timing_mid=0x7f1000ee;

  public static final int ic_full_mid=0x7f1000ef;

  public static final int ic_full_screen_dark=0x7f1000f0;

  public static final int ic_full_screen_white=0x7f1000f1;

  public static final int ic_go_live_dark=0x7f1000f2;

  public static final int ic_go_live_white=0x7f1000f3;

  public static final int ic_google=0x7f1000f4;

  public static final int ic_group_white=0x7f1000f5;

  /**
   * The guide page entries come in groups of five: the name without a suffix, then _de, _fr, _it
   * and _ja in alphabetical order. The bare name sorts first because it is a prefix of the others.
   * For page p from 1 to 3 the bare entry is therefore 0x7f1000f6 + 5·(p − 1). Page 3 gives
   * 0x7f1000f6 + 10 = 0x7f100100, which matches ic_guide_page_3.
   */
  public static final int ic_guide_page_1=0x7f1000f6;

  public static final int ic_guide_page_1_de=0x7f1000f7;

  public static final int ic_guide_page_1_fr=0x7f1000f8;

  public static final int ic_guide_page_1_it=0x7f1000f9;

  public static final int ic_guide_page_1_ja=0x7f1000fa;

  public static final int ic_guide_page_2=0x7f1000fb;

  public static final int ic_guide_page_2_de=0x7f1000fc;

  public static final int ic_guide_page_2_fr=0x7f1000fd;

  public static final int ic_guide_page_2_it=0x7f1000fe;

  public static final int ic_guide_page_2_ja=0x7f1000ff;

  public static final int ic_guide_page_3=0x7f100100;

  public static final int ic_guide_page_3_de=0x7f100101;

  public static final int ic_guide_page_3_fr=0x7f100102;

  public static final int ic_guide_page_3_it=0x7f100103;

  public static final int ic_guide_page_3_ja=0x7f100104;

  public static final int ic_guide_video_img=0x7f100105;

  public static final int ic_high_frequency=0x7f100106;

  public static final int ic_history=0x7f100107;

  public static final int ic_home=0x7f100108;

  public static final int ic_image=0x7f100109;

  public static final int ic_image_light=0x7f10010a;

  public static final int ic_image_permission=0x7f10010b;

  public static final int ic_image_wifi_signal_0=0x7f10010c;

  public static final int ic_image_wifi_signal_1=0x7f10010d;

  public static final int ic_image_wifi_signal_2=0x7f10010e;

  public static final int ic_image_wifi_signal_3=0x7f10010f;

  public static final int ic_inbox_color=0x7f100110;

  public static final int ic_inbox_mid=0x7f100111;

  public static final int ic_information=0x7f100112;

  public static final int ic_know_more=0x7f100113;

  public static final int ic_know_more_dark=0x7f100114;

  public static final int ic_know_more_white=0x7f100115;

  public static final int ic_last_clip_dark=0x7f100116;

  public static final int ic_last_clip_light=0x7f100117;

  public static final int ic_last_clip_white=0x7f100118;

  /**
   * A worked position check: ic_launcher holds 0x7f100119, and 0x119 is 281, so exactly 281 names
   * sort before it. ic_launcher_dev follows at 0x7f10011a because a name that is a prefix of
   * another sorts ahead of it.
   */
  public static final int ic_launcher=0x7f100119;

  public static final int ic_launcher_dev=0x7f10011a;

  public static final int ic_light_control_light=0x7f10011b;

  public static final int ic_light_control_off=0x7f10011c;

  public static final int ic_light_control_on=0x7f10011d;

  public static final int ic_light_setting=0x7f10011e;

  public static final int ic_light_setting_light=0x7f10011f;

  public static final int ic_link=0x7f100120;

  public static final int ic_live_shared_card=0x7f100121;

  public static final int ic_loading=0x7f100122;

  public static final int ic_local=0x7f100123;

  public static final int ic_location_mid=0x7f100124;

  public static final int ic_long_time=0x7f100125;

  public static final int ic_low_frequency=0x7f100126;

  public static final int ic_mail_verification=0x7f100127;

  public static final int ic_maintenance=0x7f100128;

  public static final int ic_me_about=0x7f100129;

  public static final int ic_me_color=0x7f10012a;

  public static final int ic_me_contact_customer_service=0x7f10012b;

  public static final int ic_me_entrance_coupon=0x7f10012c;

  public static final int ic_me_entrance_message=0x7f10012d;

  public static final int ic_me_entrance_photo=0x7f10012e;

  public static final int ic_me_entrance_video=0x7f10012f;

  public static final int ic_me_help_center_faq=0x7f100130;

  public static final int ic_me_logo=0x7f100131;

  public static final int ic_me_mid=0x7f100132;

  public static final int ic_me_portrait=0x7f100133;

  public static final int ic_me_portrait_google=0x7f100134;

  public static final int ic_me_portrait_wechat=0x7f100135;

  public static final int ic_member=0x7f100136;

  public static final int ic_member_light=0x7f100137;

  public static final int ic_message=0x7f100138;

  public static final int ic_microphone_b_color=0x7f100139;

  public static final int ic_microphone_b_dark=0x7f10013a;

  public static final int ic_microphone_b_light=0x7f10013b;

  public static final int ic_microphone_b_white=0x7f10013c;

  /**
   * ic_microphone_busy2_light precedes ic_microphone_busy_light because '2' (0x32) sorts before
   * '_' (0x5F). Order is by character code alone, so visually similar names can land in an order
   * that does not match how the words read.
   */
  public static final int ic_microphone_busy2_light=0x7f10013d;

  public static final int ic_microphone_busy_light=0x7f10013e;

  public static final int ic_microphone_color=0x7f10013f;

  public static final int ic_microphone_dark=0x7f100140;

  public static final int ic_microphone_light=0x7f100141;

  public static final int ic_microphone_s_color=0x7f100142;

  public static final int ic_microphone_white=0x7f100143;

  public static final int ic_minus_circle_dark=0x7f100144;

  public static final int ic_minus_circle_light=0x7f100145;

  public static final int ic_minus_circle_white=0x7f100146;

  public static final int ic_minus_color=0x7f100147;

  public static final int ic_minus_dark=0x7f100148;

  public static final int ic_minus_light=0x7f100149;

  /**
   * The ic_model_ entries and most ic_pair_ stages below share the suffixes _4g, _b, _d, _f, _ip
   * and _tyd; ic_model_ also has _default, which sorts right after _d. In every stage that has
   * exactly those six, they sort 4g, b, d, f, ip, tyd and take six consecutive values.
   * ic_pair_failure_, for instance, runs from 0x7f10016e to 0x7f100173.
   */
  public static final int ic_model_4g=0x7f10014a;

  public static final int ic_model_b=0x7f10014b;

  public static final int ic_model_d=0x7f10014c;

  public static final int ic_model_default=0x7f10014d;

  public static final int ic_model_f=0x7f10014e;

  public static final int ic_model_ip=0x7f10014f;

  public static final int ic_model_tyd=0x7f100150;

  public static final int ic_more_big=0x7f100151;

  public static final int ic_motion_alarms=0x7f100152;

  public static final int ic_motion_alert=0x7f100153;

  public static final int ic_motion_alert_light=0x7f100154;

  public static final int ic_motion_color=0x7f100155;

  public static final int ic_motion_mid=0x7f100156;

  public static final int ic_name=0x7f100157;

  public static final int ic_next_clip_dark=0x7f100158;

  public static final int ic_next_clip_light=0x7f100159;

  public static final int ic_next_clip_white=0x7f10015a;

  public static final int ic_night_white_shadow=0x7f10015b;

  public static final int ic_no_display=0x7f10015c;

  public static final int ic_notification=0x7f10015d;

  public static final int ic_onoff=0x7f10015e;

  public static final int ic_onoff_light=0x7f10015f;

  public static final int ic_onvif=0x7f100160;

  public static final int ic_onvif_light=0x7f100161;

  public static final int ic_operate=0x7f100162;

  public static final int ic_operate_light=0x7f100163;

  public static final int ic_operate_white=0x7f100164;

  public static final int ic_pair_configuration_4g=0x7f100165;

  public static final int ic_pair_configuration_b=0x7f100166;

  public static final int ic_pair_configuration_d=0x7f100167;

  public static final int ic_pair_configuration_f=0x7f100168;

  public static final int ic_pair_configuration_ip=0x7f100169;

  public static final int ic_pair_configuration_tyd=0x7f10016a;

  public static final int ic_pair_device_on_f=0x7f10016b;

  public static final int ic_pair_ding_dong_power_on_d=0x7f10016c;

  public static final int ic_pair_double_click=0x7f10016d;

  public static final int ic_pair_failure_4g=0x7f10016e;

  public static final int ic_pair_failure_b=0x7f10016f;

  public static final int ic_pair_failure_d=0x7f100170;

  public static final int ic_pair_failure_f=0x7f100171;

  public static final int ic_pair_failure_ip=0x7f100172;

  public static final int ic_pair_failure_tyd=0x7f100173;

  public static final int ic_pair_hot_spot=0x7f100174;

  public static final int ic_pair_hotspots_g=0x7f100175;

  public static final int ic_pair_model_4g=0x7f100176;

  public static final int ic_pair_model_b=0x7f100177;

  public static final int ic_pair_model_d=0x7f100178;

  public static final int ic_pair_model_f=0x7f100179;

  public static final int ic_pair_model_ip=0x7f10017a;

  public static final int ic_pair_model_tyd=0x7f10017b;

  public static final int ic_pair_not_flashing_4g=0x7f10017c;

  public static final int ic_pair_not_flashing_b=0x7f10017d;

  public static final int ic_pair_not_flashing_d=0x7f10017e;

  public static final int ic_pair_not_flashing_f=0x7f10017f;

  public static final int ic_pair_not_flashing_ip=0x7f100180;

  public static final int ic_pair_not_flashing_tyd=0x7f100181;

  /**
   * Not every ic_pair_ stage has all six suffixes. ic_pair_pairing_mode_ has only _b and _d.
   * ic_pair_power_on_ adds _4g_cable and _ip_cable, which sort directly after their shorter names,
   * giving eight values from 0x7f100184 to 0x7f10018b. Counting six steps per stage works only for
   * stages whose six names are all present and nothing else sorts among them.
   */
  public static final int ic_pair_pairing_mode_b=0x7f100182;

  public static final int ic_pair_pairing_mode_d=0x7f100183;

  public static final int ic_pair_power_on_4g=0x7f100184;

  public static final int ic_pair_power_on_4g_cable=0x7f100185;

  public static final int ic_pair_power_on_b=0x7f100186;

  public static final int ic_pair_power_on_d=0x7f100187;

  public static final int ic_pair_power_on_f=0x7f100188;

  public static final int ic_pair_power_on_ip=0x7f100189;

  public static final int ic_pair_power_on_ip_cable=0x7f10018a;

  public static final int ic_pair_power_on_tyd=0x7f10018b;

  public static final int ic_pair_qr_code=0x7f10018c;

  public static final int ic_pair_qr_code_scan=0x7f10018d;

  public static final int ic_pair_scan_4g=0x7f10018e;

  public static final int ic_pair_scan_b=0x7f10018f;

  public static final int ic_pair_scan_d=0x7f100190;

  public static final int ic_pair_scan_f=0x7f100191;

  public static final int ic_pair_scan_ip=0x7f100192;

  public static final int ic_pair_scan_tyd=0x7f100193;

  public static final int ic_pair_signal_0=0x7f100194;

  public static final int ic_pair_signal_1=0x7f100195;

  public static final int ic_pair_signal_2=0x7f100196;

  public static final int ic_pair_signal_3=0x7f100197;

  public static final int ic_pair_signal_4g_0=0x7f100198;

  public static final int ic_pair_signal_4g_1=0x7f100199;

  public static final int ic_pair_signal_4g_2=0x7f10019a;

  public static final int ic_pair_signal_4g_3=0x7f10019b;

  public static final int ic_pair_signal_4g_4=0x7f10019c;

  public static final int ic_pair_signal_cable_0=0x7f10019d;

  public static final int ic_pair_signal_cable_1=0x7f10019e;

  public static final int ic_pair_success_4g=0x7f10019f;

  public static final int ic_pair_success_b=0x7f1001a0;

  public static final int ic_pair_success_d=0x7f1001a1;

  public static final int ic_pair_success_f=0x7f1001a2;

  public static final int ic_pair_success_ip=0x7f1001a3;

  public static final int ic_pair_success_tyd=0x7f1001a4;

  /**
   * ic_pair_waitting_ mixes the six suffixes with two more names, accomplish and standby, which
   * fall into place alphabetically: accomplish after 4g, and standby after ip. The eight values
   * from 0x7f1001a5 to 0x7f1001ac therefore do not follow the plain six-suffix pattern;
   * ic_pair_waitting_tyd ends up at 0x7f1001ac, not at 0x7f1001aa.
   */
  public static final int ic_pair_waitting_4g=0x7f1001a5;

  public static final int ic_pair_waitting_accomplish=0x7f1001a6;

  public static final int ic_pair_waitting_b=0x7f1001a7;

  public static final int ic_pair_waitting_d=0x7f1001a8;

  public static final int ic_pair_waitting_f=0x7f1001a9;

  public static final int ic_pair_waitting_ip=0x7f1001aa;

  public static final int ic_pair_waitting_standby=0x7f1001ab;

  public static final int ic_pair_waitting_tyd=0x7f1001ac;

  /**
   * ic_pair_way_ names combine a middle word with a suffix and sort by the middle word first. For
   * example, ic_pair_way_cable_4g and ic_pair_way_cable_ip are adjacent, while the five _wifi_
   * variants gather at the end, 0x7f1001b5 to 0x7f1001b9. That _wifi_ set has no _d entry.
   */
  public static final int ic_pair_way_bluetooth_ip=0x7f1001ad;

  public static final int ic_pair_way_cable_4g=0x7f1001ae;

  public static final int ic_pair_way_cable_ip=0x7f1001af;

  public static final int ic_pair_way_fast_4g=0x7f1001b0;

  public static final int ic_pair_way_softap_b=0x7f1001b1;

  public static final int ic_pair_way_softap_f=0x7f1001b2;

  public static final int ic_pair_way_softap_ip=0x7f1001b3;

  public static final int ic_pair_way_softap_tyd=0x7f1001b4;

  public static final int ic_pair_way_wifi_4g=0x7f1001b5;

  public static final int ic_pair_way_wifi_b=0x7f1001b6;

  public static final int ic_pair_way_wifi_f=0x7f1001b7;

  public static final int ic_pair_way_wifi_ip=0x7f1001b8;

  public static final int ic_pair_way_wifi_tyd=0x7f1001b9;

  public static final int ic_pair_wifi_password=0x7f1001ba;

  public static final int ic_pass=0x7f1001bb;

  public static final int ic_pass_light=0x7f1001bc;

  public static final int ic_pass_white=0x7f1001bd;

  public static final int ic_payment=0x7f1001be;

  public static final int ic_phone=0x7f1001bf;

  public static final int ic_photo=0x7f1001c0;

  public static final int ic_pin_off=0x7f1001c1;

  public static final int ic_pin_on=0x7f1001c2;

  public static final int ic_pir_light_dark=0x7f1001c3;

  public static final int ic_pir_light_light=0x7f1001c4;

  public static final int ic_pir_light_off=0x7f1001c5;

  public static final int ic_pir_light_on=0x7f1001c6;

  public static final int ic_pir_whistle_light=0x7f1001c7;

  public static final int ic_pir_whistle_off=0x7f1001c8;

  public static final int ic_pir_whistle_on=0x7f1001c9;

  public static final int ic_play_again_dark=0x7f1001ca;

  public static final int ic_play_again_white=0x7f1001cb;

  public static final int ic_play_color=0x7f1001cc;

  public static final int ic_play_dar=0x7f1001cd;

  public static final int ic_play_mid=0x7f1001ce;

  public static final int ic_play_small_white=0x7f1001cf;

  public static final int ic_play_white=0x7f1001d0;

  public static final int ic_playing=0x7f1001d1;

  public static final int ic_plus_circle_dark=0x7f1001d2;

  public static final int ic_plus_circle_light=0x7f1001d3;

  public static final int ic_plus_circle_white=0x7f1001d4;

  public static final int ic_privacy_area=0x7f1001d5;

  public static final int ic_privacy_dark=0x7f1001d6;

  public static final int ic_privacy_light=0x7f1001d7;

  public static final int ic_ptz_reset_dark=0x7f1001d8;

  public static final int ic_ptz_reset_light=0x7f1001d9;

  public static final int ic_qr_code_scan_line=0x7f1001da;

  public static final int ic_quad_screen=0x7f1001db;

  public static final int ic_recommend_activities=0x7f1001dc;

  public static final int ic_record=0x7f1001dd;

  public static final int ic_record_color=0x7f1001de;

  public static final int ic_record_dark=0x7f1001df;

  public static final int ic_record_light=0x7f1001e0;

  public static final int ic_record_white=0x7f1001e1;

  public static final int ic_recording=0x7f1001e2;

  public static final int ic_refresh=0x7f1001e3;

  public static final int ic_refresh_light=0x7f1001e4;

  public static final int ic_refresh_white=0x7f1001e5;

  public static final int ic_repair_ring_chime=0x7f1001e6;

  public static final int ic_replay_color=0x7f1001e7;

  public static final int ic_replay_dark=0x7f1001e8;

  public static final int ic_replay_light=0x7f1001e9;

  public static final int ic_replay_mid=0x7f1001ea;

  public static final int ic_replay_white=0x7f1001eb;

  public static final int ic_reset=0x7f1001ec;

  public static final int ic_reshare=0x7f1001ed;

  public static final int ic_scan_bar=0x7f1001ee;

  public static final int ic_scan_box=0x7f1001ef;

  public static final int ic_scan_dark=0x7f1001f0;

  public static final int ic_scan_flashlight=0x7f1001f1;

  public static final int ic_screenshots_dark=0x7f1001f2;

  public static final int ic_screenshots_light=0x7f1001f3;

  public static final int ic_screenshots_white=0x7f1001f4;

  public static final int ic_search=0x7f1001f5;

  public static final int ic_security=0x7f1001f6;

  public static final int ic_selected=0x7f1001f7;

  public static final int ic_selected_white=0x7f1001f8;

  public static final int ic_sensitivity=0x7f1001f9;

  public static final int ic_sensitivity_high=0x7f1001fa;

  public static final int ic_sensitivity_low=0x7f1001fb;

  public static final int ic_service=0x7f1001fc;

  /**
   * ic_set_battery_ uses suffixes 1 to 5, with values 0x7f1001fd to 0x7f100201. It is followed by
   * ic_set_battery_signal_ with suffixes 0 to 3, at 0x7f100202 to 0x7f100205; digits sort before
   * 's', so the two sets stay apart. Inside the first set the values carry into a new hexadecimal
   * digit: ic_set_battery_3 is 0x7f1001ff and ic_set_battery_4 is 0x7f100200.
   */
  public static final int ic_set_battery_1=0x7f1001fd;

  public static final int ic_set_battery_2=0x7f1001fe;

  public static final int ic_set_battery_3=0x7f1001ff;

  public static final int ic_set_battery_4=0x7f100200;

  public static final int ic_set_battery_5=0x7f100201;

  public static final int ic_set_battery_signal_0=0x7f100202;

  public static final int ic_set_battery_signal_1=0x7f100203;

  public static final int ic_set_battery_signal_2=0x7f100204;

  public static final int ic_set_battery_signal_3=0x7f100205;

  public static final int ic_set_child=0x7f100206;

  public static final int ic_set_child_light=0x7f100207;

  public static final int ic_setting=0x7f100208;

  public static final int ic_setting_5g=0x7f100209;

  public static final int ic_setting_ac=0x7f10020a;

  public static final int ic_setting_add_color_circle=0x7f10020b;

  public static final int ic_setting_add_dark_circle=0x7f10020c;

  public static final int ic_setting_add_light_circle=0x7f10020d;

  public static final int ic_setting_added=0x7f10020e;

  public static final int ic_setting_change_timezone=0x7f10020f;

  public static final int ic_setting_drag_box=0x7f100210;

  public static final int ic_setting_format=0x7f100211;

  public static final int ic_setting_g_delete=0x7f100212;

  public static final int ic_setting_inverted_not_selected=0x7f100213;

  public static final int ic_setting_inverted_selected=0x7f100214;

  public static final int ic_setting_light=0x7f100215;

  public static final int ic_setting_mid=0x7f100216;

  public static final int ic_setting_network_check=0x7f100217;

  public static final int ic_setting_sim_restart=0x7f100218;

  public static final int ic_setting_sim_switch=0x7f100219;

  public static final int ic_setting_subtract_color_circle=0x7f10021a;

  public static final int ic_setting_subtract_dark_circle=0x7f10021b;

  public static final int ic_setting_subtract_light_circle=0x7f10021c;

  public static final int ic_setting_success=0x7f10021d;

  public static final int ic_setting_unmount=0x7f10021e;

  public static final int ic_setting_upright_not_selected=0x7f10021f;

  public static final int ic_setting_upright_selected=0x7f100220;

  public static final int ic_setting_white=0x7f100221;

  public static final int ic_share=0x7f100222;

  public static final int ic_share_account_pic_1=0x7f100223;

  public static final int ic_share_account_pic_2=0x7f100224;

  public static final int ic_share_light=0x7f100225;

  public static final int ic_share_portrait_deleted=0x7f100226;

  public static final int ic_share_portrait_invalid=0x7f100227;

  public static final int ic_share_portrait_new=0x7f100228;

  public static final int ic_share_portrait_received=0x7f100229;

  public static final int ic_share_portrait_wait=0x7f10022a;

  public static final int ic_share_receive=0x7f10022b;

  public static final int ic_short_time=0x7f10022c;

  public static final int ic_shortage_mid=0x7f10022d;

  public static final int ic_shortage_shadow_white=0x7f10022e;

  public static final int ic_shortage_yellow=0x7f10022f;

  public static final int ic_sign_out=0x7f100230;

  public static final int ic_sign_up_verification=0x7f100231;

  public static final int ic_signin_fingerprint=0x7f100232;

  public static final int ic_signin_logo=0x7f100233;

  public static final int ic_small_screen_dark=0x7f100234;

  public static final int ic_small_screen_white=0x7f100235;

  public static final int ic_sound_alert_dark=0x7f100236;

  public static final int ic_sound_alert_light=0x7f100237;

  public static final int ic_sound_alert_white=0x7f100238;

  public static final int ic_sound_sensitivity_high=0x7f100239;

  public static final int ic_sound_sensitivity_low=0x7f10023a;

  public static final int ic_sound_wave=0x7f10023b;

  public static final int ic_speaker_off_dark=0x7f10023c;

  public static final int ic_speaker_off_small_white=0x7f10023d;

  public static final int ic_speaker_off_white=0x7f10023e;

  public static final int ic_speaker_on_dark=0x7f10023f;

  public static final int ic_speaker_on_light=0x7f100240;

  public static final int ic_speaker_on_white=0x7f100241;

  public static final int ic_splash=0x7f100242;

  public static final int ic_splash_bg=0x7f100243;

  public static final int ic_splash_logo=0x7f100244;

  public static final int ic_star=0x7f100245;

  public static final int ic_stop_dark=0x7f100246;

  public static final int ic_stop_light=0x7f100247;

  public static final int ic_stop_small_white=0x7f100248;

  public static final int ic_stop_white=0x7f100249;

  public static final int ic_store_banner=0x7f10024a;

  public static final int ic_store_normal=0x7f10024b;

  public static final int ic_store_selected=0x7f10024c;

  public static final int ic_store_uk=0x7f10024d;

  public static final int ic_store_us=0x7f10024e;

  public static final int ic_system_ad=0x7f10024f;

  public static final int ic_system_setting=0x7f100250;

  public static final int ic_third_party=0x7f100251;

  public static final int ic_time=0x7f100252;

  public static final int ic_time_s=0x7f100253;

  public static final int ic_time_white=0x7f100254;

  public static final int ic_timezome=0x7f100255;

  public static final int ic_timezome_light=0x7f100256;

  public static final int ic_timing_light_dark=0x7f100257;

  public static final int ic_timing_light_light=0x7f100258;

  public static final int ic_timing_light_off=0x7f100259;

  public static final int ic_timing_light_on=0x7f10025a;

  public static final int ic_tip_red=0x7f10025b;

  public static final int ic_type_automobile=0x7f10025c;

  public static final int ic_type_humanoid=0x7f10025d;

  public static final int ic_type_others=0x7f10025e;

  public static final int ic_type_package=0x7f10025f;

  public static final int ic_type_pet=0x7f100260;

  public static final int ic_type_tamper=0x7f100261;

  public static final int ic_unmount_dark=0x7f100262;

  public static final int ic_unselect=0x7f100263;

  public static final int ic_unselected=0x7f100264;

  public static final int ic_unselected_white=0x7f100265;

  public static final int ic_update=0x7f100266;

  public static final int ic_update_dark=0x7f100267;

  public static final int ic_update_light=0x7f100268;

  public static final int ic_upload_failure=0x7f100269;

  public static final int ic_upload_success=0x7f10026a;

  public static final int ic_uploading=0x7f10026b;

  public static final int ic_vedio=0x7f10026c;

  public static final int ic_version=0x7f10026d;

  public static final int ic_viewangle_color=0x7f10026e;

  public static final int ic_viewangle_mid=0x7f10026f;

  public static final int ic_vision_light_dark=0x7f100270;

  public static final int ic_vision_light_light=0x7f100271;

  public static final int ic_voice_change_color=0x7f100272;

  public static final int ic_voice_change_mid=0x7f100273;

  /**
   * The voice entries come in trios per middle word, each sorted disable, off, on. funny takes
   * 0x7f100274 to 0x7f100276, origin takes 0x7f100277 to 0x7f100279, and uncle takes 0x7f10027a to
   * 0x7f10027c. The same ending thus always sits at the same offset within its trio.
   */
  public static final int ic_voice_funny_disable=0x7f100274;

  public static final int ic_voice_funny_off=0x7f100275;

  public static final int ic_voice_funny_on=0x7f100276;

  public static final int ic_voice_origin_disable=0x7f100277;

  public static final int ic_voice_origin_off=0x7f100278;

  public static final int ic_voice_origin_on=0x7f100279;

  public static final int ic_voice_uncle_disable=0x7f10027a;

  public static final int ic_voice_uncle_off=0x7f10027b;

  public static final int ic_voice_uncle_on=0x7f10027c;

  public static final int ic_volume_high=0x7f10027d;

  public static final int ic_volume_low=0x7f10027e;

  public static final int ic_waiting_page_logo=0x7f10027f;

  public static final int ic_warn=0x7f100280;

  public static final int ic_warn_light=0x7f100281;

  public static final int ic_we_chat=0x7f100282;

  public static final int ic_whistle_off=0x7f100283;

  public static final int ic_whistle_on=0x7f100284;

  public static final int ic_wifi=0x7f100285;

  /**
   * ic_wifi_signal_0 to ic_wifi_signal_3 hold 0x7f100286 to 0x7f100289, and ic_wifi_signal_offline
   * comes next at 0x7f10028a because every digit sorts before 'o'. ic_wifi itself, a prefix of all
   * of them, comes first at 0x7f100285.
   */
  public static final int ic_wifi_signal_0=0x7f100286;

  public static final int ic_wifi_signal_1=0x7f100287;

  public static final int ic_wifi_signal_2=0x7f100288;

  public static final int ic_wifi_signal_3=0x7f100289;

  public static final int ic_wifi_signal_offline=0x7f10028a;

  public static final int ic_zxing_shadow=0x7f10028b;

  /**
   * The icon_ names follow the whole ic_ block rather than mixing with it. After "ic", the
   * underscore (0x5F) sorts before 'o' (0x6F), so every ic_ name precedes every icon_ name. This
   * is why icon_minus_dark, at 0x7f10028c, sits far from ic_minus_dark at 0x7f100148.
   */
  public static final int icon_minus_dark=0x7f10028c;

  public static final int icon_pass=0x7f10028d;

  public static final int icon_pir_light_light=0x7f10028e;

  /**
   * Last and highest value. 0x28f is 655, so with the first entry at offset 0 the table holds 656
   * constants, and every value from 0x7f100000 to 0x7f10028f is used exactly once. A new name that
   * sorts after icon_timing_light_light would take 0x7f100290 without moving any existing value.
   */
  public static final int icon_timing_light_light=0x7f10028f;

  /**
   * The only constructor is private and empty, so no instance can be created outside this class
   * and the constants are read statically. Because the class is also final, no subclass can offer
   * another way to construct it.
   */
  private R$mipmap() {
  }
}
