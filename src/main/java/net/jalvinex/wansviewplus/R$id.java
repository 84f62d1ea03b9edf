/*
 * Holds integer resource identifiers of the id type as public compile-time constants, so other
 * code can refer to an id by a readable name such as btn_ok, cb_agree or
 * action_cableWait_to_cableFail instead of by its number. Every value has the form 0x7f0a followed
 * by a 16-bit index. The indices run from 0x0000 to 0x018f with no gap and no repeat, so each of
 * the 400 names has its own value. The indices follow the names in plain ASCII string order. There
 * is no mutable state and no method, so callers only read fields and no call order applies.
 */
package net.jalvinex.wansviewplus;

/**
 * The class is final and holds only static final int fields initialised with literals, so each
 * field is a compile-time constant. Java copies such values into every class that reads them when
 * that class is compiled. Changing a number here therefore does not reach a reader until that
 * reader is compiled again.
 */
public final class R$id {
    /**
     * In the Android resource ID layout 0xPPTTEEEE, 0x7f is the package byte for an app's own
     * resources and the low 16 bits are the entry index. The type byte, 0x0a, is the same in every
     * constant of this class. ALT gets index 0 because uppercase letters sort before lowercase
     * ones in ASCII.
     */
    public static final int ALT = 0x7f0a0000;
    /**
     * BOTTOM_END sorts ahead of BOTTOM_START because 'E' (0x45) is below 'S' (0x53), so END takes
     * index 1 and START takes index 2.
     */
    public static final int BOTTOM_END = 0x7f0a0001;
    public static final int BOTTOM_START = 0x7f0a0002;
    public static final int CTRL = 0x7f0a0003;
    public static final int FUNCTION = 0x7f0a0004;
    public static final int META = 0x7f0a0005;
    public static final int NO_DEBUG = 0x7f0a0006;
    public static final int SHIFT = 0x7f0a0007;
    public static final int SHOW_ALL = 0x7f0a0008;
    public static final int SHOW_PATH = 0x7f0a0009;
    public static final int SHOW_PROGRESS = 0x7f0a000a;
    public static final int SYM = 0x7f0a000b;
    public static final int TOP_END = 0x7f0a000c;
    /**
     * TOP_START closes the run of all-uppercase names at index 0x0d, which makes fourteen of them.
     * The first lowercase name, acb_item_status, follows at 0x0e, since every uppercase letter
     * sorts below every lowercase one.
     */
    public static final int TOP_START = 0x7f0a000d;
    public static final int acb_item_status = 0x7f0a000e;
    public static final int accelerate = 0x7f0a000f;
    public static final int accessibility_action_clickable_span = 0x7f0a0010;
    /**
     * These 32 constants, with suffixes _0 through _31, occupy indices 0x11 to 0x30 as one
     * contiguous run. The suffixes are ordered as text, not as numbers.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a0011;
    public static final int accessibility_custom_action_1 = 0x7f0a0012;
    public static final int accessibility_custom_action_10 = 0x7f0a0013;
    public static final int accessibility_custom_action_11 = 0x7f0a0014;
    public static final int accessibility_custom_action_12 = 0x7f0a0015;
    public static final int accessibility_custom_action_13 = 0x7f0a0016;
    public static final int accessibility_custom_action_14 = 0x7f0a0017;
    public static final int accessibility_custom_action_15 = 0x7f0a0018;
    public static final int accessibility_custom_action_16 = 0x7f0a0019;
    public static final int accessibility_custom_action_17 = 0x7f0a001a;
    public static final int accessibility_custom_action_18 = 0x7f0a001b;
    public static final int accessibility_custom_action_19 = 0x7f0a001c;
    /**
     * Worked example of text ordering: _0 is 0x11 and _1 is 0x12, then _10 through _19 take 0x13
     * to 0x1c, and only then does _2 land at 0x1d. Adding the numeric suffix to a base value
     * therefore gives the wrong id for any suffix above 1, so each constant must be read by name.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a001d;
    public static final int accessibility_custom_action_20 = 0x7f0a001e;
    public static final int accessibility_custom_action_21 = 0x7f0a001f;
    public static final int accessibility_custom_action_22 = 0x7f0a0020;
    public static final int accessibility_custom_action_23 = 0x7f0a0021;
    public static final int accessibility_custom_action_24 = 0x7f0a0022;
    public static final int accessibility_custom_action_25 = 0x7f0a0023;
    public static final int accessibility_custom_action_26 = 0x7f0a0024;
    public static final int accessibility_custom_action_27 = 0x7f0a0025;
    public static final int accessibility_custom_action_28 = 0x7f0a0026;
    public static final int accessibility_custom_action_29 = 0x7f0a0027;
    public static final int accessibility_custom_action_3 = 0x7f0a0028;
    public static final int accessibility_custom_action_30 = 0x7f0a0029;
    public static final int accessibility_custom_action_31 = 0x7f0a002a;
    public static final int accessibility_custom_action_4 = 0x7f0a002b;
    public static final int accessibility_custom_action_5 = 0x7f0a002c;
    public static final int accessibility_custom_action_6 = 0x7f0a002d;
    public static final int accessibility_custom_action_7 = 0x7f0a002e;
    public static final int accessibility_custom_action_8 = 0x7f0a002f;
    public static final int accessibility_custom_action_9 = 0x7f0a0030;
    public static final int act_auto = 0x7f0a0031;
    public static final int act_manual = 0x7f0a0032;
    /**
     * action0 comes before action_bar because the digit '0' (0x30) sorts below the underscore
     * (0x5f).
     */
    public static final int action0 = 0x7f0a0033;
    public static final int action_bar = 0x7f0a0034;
    public static final int action_bar_activity_content = 0x7f0a0035;
    public static final int action_bar_container = 0x7f0a0036;
    public static final int action_bar_root = 0x7f0a0037;
    public static final int action_bar_spinner = 0x7f0a0038;
    public static final int action_bar_subtitle = 0x7f0a0039;
    public static final int action_bar_title = 0x7f0a003a;
    /**
     * Names of the form action_X_to_Y sort on the whole string, so they group by their first
     * segment: both bluetoothFind entries come before both bluetoothSet entries. The segment names
     * also exist as separate constants, for example bluetoothFind at 0x7f0a00d3, and those values
     * have no arithmetic link to the action values here.
     */
    public static final int action_bluetoothFind_to_deviceModel = 0x7f0a003b;
    public static final int action_bluetoothFind_to_wifiSet = 0x7f0a003c;
    public static final int action_bluetoothSet_to_bluetoothFind = 0x7f0a003d;
    public static final int action_bluetoothSet_to_notFlash = 0x7f0a003e;
    public static final int action_cableConfirm_to_cableDiscovery = 0x7f0a003f;
    public static final int action_cableConfirm_to_notFlash = 0x7f0a0040;
    public static final int action_cableDiscovery_to_cableWait = 0x7f0a0041;
    public static final int action_cableFail_to_cableConfirm = 0x7f0a0042;
    public static final int action_cableWait_to_cableFail = 0x7f0a0043;
    public static final int action_cableWait_to_pairSuccess = 0x7f0a0044;
    public static final int action_cameraPair_to_confirmPower = 0x7f0a0045;
    public static final int action_cameraSet_to_fastScan = 0x7f0a0046;
    public static final int action_cameraSet_to_notFlash = 0x7f0a0047;
    public static final int action_cameraSet_to_scanQr = 0x7f0a0048;
    public static final int action_cameraSet_to_wifiSet = 0x7f0a0049;
    public static final int action_confirmPower_to_cameraSet = 0x7f0a004a;
    public static final int action_confirmPower_to_softApSet = 0x7f0a004b;
    /**
     * action_container lies between the action_confirmPower_* and action_deviceModel_* entries
     * because ordering goes character by character: "conf" sorts below "cont", and "cont" sorts
     * below "d". Constants with different roles end up interleaved, so being next to each other
     * here says nothing about being related.
     */
    public static final int action_container = 0x7f0a004c;
    public static final int action_context_bar = 0x7f0a004d;
    public static final int action_deviceModel_to_bluetoothSet = 0x7f0a004e;
    public static final int action_deviceModel_to_cableConfirm = 0x7f0a004f;
    public static final int action_deviceModel_to_cameraSet = 0x7f0a0050;
    public static final int action_deviceModel_to_confirmPower = 0x7f0a0051;
    public static final int action_deviceModel_to_softApSet = 0x7f0a0052;
    public static final int action_divider = 0x7f0a0053;
    public static final int action_fastScan_to_pairWait = 0x7f0a0054;
    public static final int action_fastScan_to_scanQr = 0x7f0a0055;
    public static final int action_image = 0x7f0a0056;
    public static final int action_menu_divider = 0x7f0a0057;
    public static final int action_menu_presenter = 0x7f0a0058;
    public static final int action_mode_bar = 0x7f0a0059;
    public static final int action_mode_bar_stub = 0x7f0a005a;
    public static final int action_mode_close_button = 0x7f0a005b;
    public static final int action_notHeard_to_softApSet = 0x7f0a005c;
    public static final int action_onlineFail_to_wifiSet = 0x7f0a005d;
    public static final int action_page_cloud = 0x7f0a005e;
    public static final int action_page_local = 0x7f0a005f;
    public static final int action_pairSuccess_to_wifiSignal = 0x7f0a0060;
    public static final int action_pairWait_to_onlineFail = 0x7f0a0061;
    public static final int action_pairWait_to_onlineSuccess = 0x7f0a0062;
    public static final int action_pairWait_to_pairSuccess = 0x7f0a0063;
    public static final int action_pairWait_to_wifiFail = 0x7f0a0064;
    public static final int action_scanQr_to_notHeard = 0x7f0a0065;
    public static final int action_scanQr_to_pairSuccess = 0x7f0a0066;
    public static final int action_scanQr_to_pairWait = 0x7f0a0067;
    public static final int action_selectLight_to_deviceModel = 0x7f0a0068;
    public static final int action_settings = 0x7f0a0069;
    /**
     * Long names are kept in full. The two action_shareDeviceFirstFragment_* entries sort before
     * action_shareDeviceSecondFragment_* because 'F' is below 'S', and all three come before the
     * action_shareListFragment_* pair because 'D' is below 'L'.
     */
    public static final int action_shareDeviceFirstFragment_to_shareDeviceSecondFragment = 0x7f0a006a;
    public static final int action_shareDeviceFirstFragment_to_sharePermissionsFragment = 0x7f0a006b;
    public static final int action_shareDeviceSecondFragment_to_sharePermissionsFragment = 0x7f0a006c;
    public static final int action_shareListFragment_to_shareDeviceFirstFragment = 0x7f0a006d;
    public static final int action_shareListFragment_to_sharePermissionsFragment = 0x7f0a006e;
    public static final int action_sharePermissionsFragment_to_shareListFragment = 0x7f0a006f;
    /**
     * The action_softAp* entries sort by the text after "softAp": Capture, then Connect, then
     * Manually, then Set. So action_softApCapture_to_softApConnect (0x70) comes before the two
     * action_softApConnect_* entries (0x71, 0x72).
     */
    public static final int action_softApCapture_to_softApConnect = 0x7f0a0070;
    public static final int action_softApConnect_to_pairWait = 0x7f0a0071;
    public static final int action_softApConnect_to_softApSet = 0x7f0a0072;
    public static final int action_softApManually_to_softApCapture = 0x7f0a0073;
    public static final int action_softApManually_to_softApConnect = 0x7f0a0074;
    public static final int action_softApSet_to_notFlash = 0x7f0a0075;
    public static final int action_softApSet_to_softApManually = 0x7f0a0076;
    public static final int action_text = 0x7f0a0077;
    public static final int action_wifiFail_to_cameraSet = 0x7f0a0078;
    public static final int action_wifiFail_to_deviceModel = 0x7f0a0079;
    public static final int action_wifiFail_to_softApSet = 0x7f0a007a;
    public static final int action_wifiSet_to_pairWait = 0x7f0a007b;
    public static final int action_wifiSet_to_scanQr = 0x7f0a007c;
    public static final int action_wifiSet_to_wifiFail = 0x7f0a007d;
    public static final int actions = 0x7f0a007e;
    public static final int activity_capture = 0x7f0a007f;
    public static final int activity_chooser_view_content = 0x7f0a0080;
    public static final int ad_source_logo_iv = 0x7f0a0081;
    public static final int ad_source_logo_tv = 0x7f0a0082;
    public static final int add = 0x7f0a0083;
    public static final int add_angle = 0x7f0a0084;
    public static final int add_camera = 0x7f0a0085;
    public static final int add_device_navigation = 0x7f0a0086;
    public static final int adjust_height = 0x7f0a0087;
    public static final int adjust_width = 0x7f0a0088;
    public static final int alertTitle = 0x7f0a0089;
    public static final int aligned = 0x7f0a008a;
    public static final int all = 0x7f0a008b;
    public static final int always = 0x7f0a008c;
    /**
     * Names that start with a library namespace such as androidx_ are not kept apart from the
     * app's own names. They take the next indices in the same sorted sequence, here 0x8d and 0x8e.
     */
    public static final int androidx_compose_ui_view_composition_context = 0x7f0a008d;
    public static final int androidx_window_activity_scope = 0x7f0a008e;
    public static final int anim_feed = 0x7f0a008f;
    public static final int animateToEnd = 0x7f0a0090;
    public static final int animateToStart = 0x7f0a0091;
    public static final int appbar = 0x7f0a0092;
    public static final int arb_image = 0x7f0a0093;
    public static final int arb_video = 0x7f0a0094;
    public static final int arc = 0x7f0a0095;
    public static final int arrow = 0x7f0a0096;
    public static final int asConfigured = 0x7f0a0097;
    public static final int asImageView = 0x7f0a0098;
    public static final int asb_light_delay = 0x7f0a0099;
    public static final int async = 0x7f0a009a;
    public static final int auto = 0x7f0a009b;
    public static final int autoComplete = 0x7f0a009c;
    public static final int autoCompleteToEnd = 0x7f0a009d;
    public static final int autoCompleteToStart = 0x7f0a009e;
    public static final int automatic = 0x7f0a009f;
    public static final int background_style_default = 0x7f0a00a0;
    public static final int background_style_ripple = 0x7f0a00a1;
    public static final int background_style_static = 0x7f0a00a2;
    public static final int badge_image = 0x7f0a00a3;
    public static final int barrier = 0x7f0a00a4;
    public static final int base_fragment_tittle = 0x7f0a00a5;
    public static final int base_web_view = 0x7f0a00a6;
    public static final int baseline = 0x7f0a00a7;
    public static final int battery_cloud_empty_content = 0x7f0a00a8;
    public static final int beginOnFirstDraw = 0x7f0a00a9;
    public static final int beginning = 0x7f0a00aa;
    /**
     * The beizi_* names form one unbroken run of 39 entries, 0x7f0a00ab to 0x7f0a00d1. The run
     * exists only because the names share a prefix and are sorted together, not because a block of
     * numbers was set aside.
     */
    public static final int beizi_ad_action = 0x7f0a00ab;
    public static final int beizi_ad_container = 0x7f0a00ac;
    public static final int beizi_ad_cover_image_container = 0x7f0a00ad;
    public static final int beizi_ad_cover_image_container_parent = 0x7f0a00ae;
    public static final int beizi_ad_logo = 0x7f0a00af;
    public static final int beizi_addeci_content_tv = 0x7f0a00b0;
    public static final int beizi_addeci_content_wb = 0x7f0a00b1;
    public static final int beizi_addep_fold_iv = 0x7f0a00b2;
    public static final int beizi_addep_item_divider_view = 0x7f0a00b3;
    public static final int beizi_addep_title_tv = 0x7f0a00b4;
    public static final int beizi_close = 0x7f0a00b5;
    public static final int beizi_close_view = 0x7f0a00b6;
    public static final int beizi_dislike_item_multi_one_title = 0x7f0a00b7;
    public static final int beizi_dislike_item_multi_two_recycleview = 0x7f0a00b8;
    public static final int beizi_dislike_item_multi_two_recycleview_item = 0x7f0a00b9;
    public static final int beizi_dislike_item_multi_two_title = 0x7f0a00ba;
    public static final int beizi_dislike_reasons_list_recycleview = 0x7f0a00bb;
    public static final int beizi_download_dialog_close_iv = 0x7f0a00bc;
    public static final int beizi_download_dialog_developer_tv = 0x7f0a00bd;
    public static final int beizi_download_dialog_download_ll = 0x7f0a00be;
    public static final int beizi_download_dialog_expand_lv = 0x7f0a00bf;
    public static final int beizi_download_dialog_icon_iv = 0x7f0a00c0;
    public static final int beizi_download_dialog_name_tv = 0x7f0a00c1;
    public static final int beizi_download_dialog_version_tv = 0x7f0a00c2;
    public static final int beizi_material_design = 0x7f0a00c3;
    public static final int beizi_media_view = 0x7f0a00c4;
    public static final int beizi_right_view = 0x7f0a00c5;
    public static final int beizi_root_container = 0x7f0a00c6;
    public static final int beizi_twist_describe_text = 0x7f0a00c7;
    public static final int beizi_twist_go_imageview = 0x7f0a00c8;
    public static final int beizi_twist_right_first_image = 0x7f0a00c9;
    public static final int beizi_twist_right_second_image = 0x7f0a00ca;
    public static final int beizi_twist_right_third_image = 0x7f0a00cb;
    public static final int beizi_twist_right_total_layout = 0x7f0a00cc;
    public static final int beizi_twist_shake_total_layout = 0x7f0a00cd;
    public static final int beizi_twist_title_text = 0x7f0a00ce;
    public static final int beizi_twist_top_view = 0x7f0a00cf;
    public static final int beizi_twist_total_layout = 0x7f0a00d0;
    public static final int beizi_wechat_design = 0x7f0a00d1;
    public static final int blocking = 0x7f0a00d2;
    /**
     * bluetoothFind (0xd3) and bluetoothSet (0xd4) are the bare segment names used in the
     * action_bluetooth* constants. They hold values distinct from those action constants at 0x3b
     * to 0x3e.
     */
    public static final int bluetoothFind = 0x7f0a00d3;
    public static final int bluetoothSet = 0x7f0a00d4;
    public static final int bnv_mode = 0x7f0a00d5;
    public static final int bold = 0x7f0a00d6;
    public static final int bottom = 0x7f0a00d7;
    public static final int bottomSheetFunctionView = 0x7f0a00d8;
    public static final int bottom_navigation_bar = 0x7f0a00d9;
    public static final int bottom_navigation_bar_container = 0x7f0a00da;
    public static final int bottom_navigation_bar_item_container = 0x7f0a00db;
    public static final int bottom_navigation_bar_overLay = 0x7f0a00dc;
    public static final int bounce = 0x7f0a00dd;
    /**
     * The btn_* names make a run of 86 consecutive entries, from 0x7f0a00de to 0x7f0a0133. Within
     * it, the order is by the text after the prefix, so btn_add (0xdf) sorts below
     * btn_add_b_camera_next (0xe0) because the shorter string is a prefix of the longer one.
     */
    public static final int btn_aac = 0x7f0a00de;
    public static final int btn_add = 0x7f0a00df;
    public static final int btn_add_b_camera_next = 0x7f0a00e0;
    public static final int btn_add_device = 0x7f0a00e1;
    public static final int btn_add_has_powered = 0x7f0a00e2;
    public static final int btn_again = 0x7f0a00e3;
    public static final int btn_basic = 0x7f0a00e4;
    public static final int btn_bind_it = 0x7f0a00e5;
    public static final int btn_buy = 0x7f0a00e6;
    public static final int btn_buy_battery = 0x7f0a00e7;
    public static final int btn_buy_ipc = 0x7f0a00e8;
    public static final int btn_cable_select = 0x7f0a00e9;
    public static final int btn_cancel = 0x7f0a00ea;
    public static final int btn_check = 0x7f0a00eb;
    public static final int btn_close = 0x7f0a00ec;
    public static final int btn_cloud_buy = 0x7f0a00ed;
    public static final int btn_cloud_buy_confirm = 0x7f0a00ee;
    public static final int btn_cloud_buy_direct = 0x7f0a00ef;
    public static final int btn_cloud_join = 0x7f0a00f0;
    public static final int btn_complete = 0x7f0a00f1;
    public static final int btn_confirm = 0x7f0a00f2;
    public static final int btn_connect_network_next = 0x7f0a00f3;
    public static final int btn_contact_us = 0x7f0a00f4;
    public static final int btn_continue = 0x7f0a00f5;
    public static final int btn_delete = 0x7f0a00f6;
    public static final int btn_delete_day = 0x7f0a00f7;
    public static final int btn_detail = 0x7f0a00f8;
    public static final int btn_device_success = 0x7f0a00f9;
    public static final int btn_diagnose = 0x7f0a00fa;
    public static final int btn_double_select = 0x7f0a00fb;
    public static final int btn_download = 0x7f0a00fc;
    public static final int btn_enable = 0x7f0a00fd;
    public static final int btn_extended = 0x7f0a00fe;
    public static final int btn_feed = 0x7f0a00ff;
    public static final int btn_flash = 0x7f0a0100;
    public static final int btn_format = 0x7f0a0101;
    public static final int btn_formatting = 0x7f0a0102;
    public static final int btn_go = 0x7f0a0103;
    public static final int btn_go_live = 0x7f0a0104;
    public static final int btn_go_setting = 0x7f0a0105;
    public static final int btn_go_web = 0x7f0a0106;
    public static final int btn_guardian_project = 0x7f0a0107;
    public static final int btn_hibernate = 0x7f0a0108;
    public static final int btn_i_know = 0x7f0a0109;
    public static final int btn_input_deviceId = 0x7f0a010a;
    public static final int btn_into_wifi_set = 0x7f0a010b;
    public static final int btn_join = 0x7f0a010c;
    public static final int btn_know = 0x7f0a010d;
    public static final int btn_later = 0x7f0a010e;
    public static final int btn_left = 0x7f0a010f;
    public static final int btn_logoff = 0x7f0a0110;
    public static final int btn_logout = 0x7f0a0111;
    public static final int btn_lottie = 0x7f0a0112;
    public static final int btn_next = 0x7f0a0113;
    public static final int btn_no_thanks = 0x7f0a0114;
    public static final int btn_ok = 0x7f0a0115;
    public static final int btn_pair = 0x7f0a0116;
    public static final int btn_paypal = 0x7f0a0117;
    public static final int btn_per = 0x7f0a0118;
    public static final int btn_power_gateway_next = 0x7f0a0119;
    public static final int btn_pro = 0x7f0a011a;
    public static final int btn_re_sub = 0x7f0a011b;
    public static final int btn_re_up = 0x7f0a011c;
    public static final int btn_reconnect = 0x7f0a011d;
    public static final int btn_refresh = 0x7f0a011e;
    public static final int btn_refuse = 0x7f0a011f;
    public static final int btn_renew_subscription = 0x7f0a0120;
    public static final int btn_replace = 0x7f0a0121;
    public static final int btn_research = 0x7f0a0122;
    public static final int btn_reset = 0x7f0a0123;
    public static final int btn_restart = 0x7f0a0124;
    public static final int btn_retry = 0x7f0a0125;
    public static final int btn_right = 0x7f0a0126;
    public static final int btn_save = 0x7f0a0127;
    public static final int btn_select = 0x7f0a0128;
    public static final int btn_show_more = 0x7f0a0129;
    /**
     * Names that look almost alike are still separate constants. btn_sign_in (0x12a) sorts just
     * before btn_signin (0x12b) because '_' (0x5f) is below 'i' (0x69), so using one in place of
     * the other refers to a different id.
     */
    public static final int btn_sign_in = 0x7f0a012a;
    public static final int btn_signin = 0x7f0a012b;
    public static final int btn_single_select = 0x7f0a012c;
    public static final int btn_skip = 0x7f0a012d;
    public static final int btn_soft_select = 0x7f0a012e;
    public static final int btn_solve = 0x7f0a012f;
    public static final int btn_sure = 0x7f0a0130;
    public static final int btn_wifi_mode_heard_voice = 0x7f0a0131;
    public static final int btn_wifi_select = 0x7f0a0132;
    public static final int btn_wifi_setting_join = 0x7f0a0133;
    public static final int buttonPanel = 0x7f0a0134;
    public static final int bz_eav_container_ll = 0x7f0a0135;
    public static final int bz_eav_img_container_rl = 0x7f0a0136;
    public static final int bz_eav_img_iv = 0x7f0a0137;
    public static final int bz_eav_sav_iv = 0x7f0a0138;
    public static final int bz_eav_subtitle_tv = 0x7f0a0139;
    public static final int bz_eav_title_tv = 0x7f0a013a;
    /**
     * cableConfirm, cableDiscovery, cableFail and cableWait hold 0x13b to 0x13e. The action
     * constants built from these names, such as action_cableWait_to_cableFail at 0x43, have
     * unrelated values, so no action id can be computed from the ids of its two segments.
     */
    public static final int cableConfirm = 0x7f0a013b;
    public static final int cableDiscovery = 0x7f0a013c;
    public static final int cableFail = 0x7f0a013d;
    public static final int cableWait = 0x7f0a013e;
    public static final int cache_measures = 0x7f0a013f;
    public static final int calendar = 0x7f0a0140;
    public static final int camer_setting = 0x7f0a0141;
    public static final int cameraFragment = 0x7f0a0142;
    public static final int cameraPair = 0x7f0a0143;
    public static final int cameraSet = 0x7f0a0144;
    public static final int cancel_action = 0x7f0a0145;
    public static final int cancel_button = 0x7f0a0146;
    public static final int cancel_tv = 0x7f0a0147;
    public static final int capture_container = 0x7f0a0148;
    public static final int capture_crop_view = 0x7f0a0149;
    public static final int capture_mask_bottom = 0x7f0a014a;
    public static final int capture_mask_left = 0x7f0a014b;
    public static final int capture_mask_right = 0x7f0a014c;
    public static final int capture_mask_top = 0x7f0a014d;
    public static final int capture_preview = 0x7f0a014e;
    public static final int capture_scan_line = 0x7f0a014f;
    public static final int card = 0x7f0a0150;
    /**
     * card, cardView and card_bottom take 0x150, 0x151 and 0x152. A name that is a prefix of
     * another sorts first, and cardView comes before card_bottom because 'V' (0x56) is below '_'
     * (0x5f).
     */
    public static final int cardView = 0x7f0a0151;
    public static final int card_bottom = 0x7f0a0152;
    public static final int card_g_add = 0x7f0a0153;
    /**
     * cb_1 through cb_7 are consecutive, so each value equals 0x7f0a0153 plus its suffix; for
     * example cb_7 is 0x153 + 7 = 0x15a. This works only because every suffix here has a single
     * digit, where text order and numeric order agree. The accessibility_custom_action_* run above
     * shows the pattern failing once suffixes reach two digits.
     */
    public static final int cb_1 = 0x7f0a0154;
    public static final int cb_2 = 0x7f0a0155;
    public static final int cb_3 = 0x7f0a0156;
    public static final int cb_4 = 0x7f0a0157;
    public static final int cb_5 = 0x7f0a0158;
    public static final int cb_6 = 0x7f0a0159;
    public static final int cb_7 = 0x7f0a015a;
    public static final int cb_agree = 0x7f0a015b;
    public static final int cb_check = 0x7f0a015c;
    public static final int cb_content = 0x7f0a015d;
    public static final int cb_full = 0x7f0a015e;
    public static final int cb_is_same_wifi = 0x7f0a015f;
    public static final int cb_motion = 0x7f0a0160;
    public static final int cb_night = 0x7f0a0161;
    public static final int cb_once = 0x7f0a0162;
    public static final int cb_remember_wifi = 0x7f0a0163;
    public static final int cd_cable = 0x7f0a0164;
    public static final int cd_card = 0x7f0a0165;
    public static final int cd_root_view = 0x7f0a0166;
    public static final int cd_soft = 0x7f0a0167;
    public static final int cd_user = 0x7f0a0168;
    public static final int cd_wifi = 0x7f0a0169;
    public static final int cdl_fullscreen = 0x7f0a016a;
    public static final int cellChannel = 0x7f0a016b;
    public static final int cellDbm = 0x7f0a016c;
    public static final int cellPci = 0x7f0a016d;
    public static final int cellRsrq = 0x7f0a016e;
    public static final int cellType = 0x7f0a016f;
    /**
     * The center family shows case-sensitive ordering: center (0x170) comes first, then the
     * camel-case names up to centerTopCrop (0x176). center_horizontal (0x177) and center_vertical
     * (0x178) come last because '_' sorts above every uppercase letter.
     */
    public static final int center = 0x7f0a0170;
    public static final int centerBottom = 0x7f0a0171;
    public static final int centerBottomCrop = 0x7f0a0172;
    public static final int centerCrop = 0x7f0a0173;
    public static final int centerInside = 0x7f0a0174;
    public static final int centerTop = 0x7f0a0175;
    public static final int centerTopCrop = 0x7f0a0176;
    public static final int center_horizontal = 0x7f0a0177;
    public static final int center_vertical = 0x7f0a0178;
    public static final int chain = 0x7f0a0179;
    public static final int chains = 0x7f0a017a;
    /**
     * checkBox (0x17b) and checkbox (0x183) differ only in the case of one letter and are eight
     * entries apart. 'B' (0x42) sorts below '_' (0x5f), and '_' sorts below 'b' (0x62), so all of
     * checkBoxType and the check_* names fall between them.
     */
    public static final int checkBox = 0x7f0a017b;
    public static final int checkBoxType = 0x7f0a017c;
    public static final int check_detection = 0x7f0a017d;
    public static final int check_infrared = 0x7f0a017e;
    public static final int check_infrared_off = 0x7f0a017f;
    public static final int check_night = 0x7f0a0180;
    public static final int check_off = 0x7f0a0181;
    public static final int check_timing = 0x7f0a0182;
    public static final int checkbox = 0x7f0a0183;
    public static final int checked = 0x7f0a0184;
    public static final int chronometer = 0x7f0a0185;
    public static final int circle_center = 0x7f0a0186;
    public static final int cl_base_info = 0x7f0a0187;
    public static final int cl_bottom = 0x7f0a0188;
    public static final int cl_lottie = 0x7f0a0189;
    public static final int cl_stay_time = 0x7f0a018a;
    public static final int cl_success = 0x7f0a018b;
    public static final int cl_visitorCallView = 0x7f0a018c;
    public static final int cl_wait = 0x7f0a018d;
    /**
     * clearButton comes before clear_text because 'B' sorts below '_'. clear_text, at index 0x18f
     * (399), is the last constant, which accounts for all 400 indices from 0 upward.
     */
    public static final int clearButton = 0x7f0a018e;
    public static final int clear_text = 0x7f0a018f;
}
