/*
 * Maps each color name to a fixed int identifier, held in a public static final field that callers
 * read by name. Every initializer is a literal, so Java treats each field as a constant variable
 * and copies its value into each class that uses it. A changed value therefore reaches callers
 * only after they are recompiled. All values start with 0x7f06, lie between 0x7f06001b and
 * 0x7f0603ae, and rise strictly in declaration order, so every id here is distinct.
 */
package net.jalvinex.resource;

/**
 * The class is final and its name contains a dollar sign, so callers write R$color through an
 * import or its full name. It exists only to carry the static fields below.
 */
public final class R$color {
  /**
   * The same field name appears in R$drawable with the value 0x7f08007c, so the class prefix
   * decides which id is read. Both are plain int values, so the compiler does not catch a call
   * that picks the wrong one.
   */
  public static final int add_wait_progress_bg = 0x7f06001b;

  public static final int add_wait_progress_second_bg = 0x7f06001c;

  public static final int alpha_white = 0x7f06001d;

  /**
   * Ids are not contiguous: alpha_white is 0x7f06001d and black is 0x7f060025, eight apart. No id
   * here may be derived from a neighbour by adding an offset; each must be read from its own
   * field.
   */
  public static final int black = 0x7f060025;

  public static final int black_26 = 0x7f060026;

  public static final int black_30 = 0x7f060027;

  public static final int black_bg = 0x7f060028;

  public static final int black_center_15 = 0x7f060029;

  public static final int black_overlay = 0x7f06002a;

  public static final int black_overlay_light = 0x7f06002b;

  public static final int blue = 0x7f06002c;

  public static final int blue_light = 0x7f06002d;

  public static final int blue_light_1 = 0x7f06002e;

  public static final int button_disable_blue = 0x7f060035;

  public static final int button_disable_white = 0x7f060036;

  public static final int button_normal_blue = 0x7f060039;

  public static final int button_normal_white = 0x7f06003a;

  public static final int button_pressed_blue = 0x7f06003b;

  public static final int button_pressed_white = 0x7f06003c;

  public static final int cloud_card_basic = 0x7f060044;

  public static final int cloud_card_basic_plus = 0x7f060045;

  public static final int cloud_card_extend = 0x7f060046;

  public static final int cloud_card_pro = 0x7f060047;

  public static final int colorAccent = 0x7f060048;

  public static final int colorPrimary = 0x7f060049;

  public static final int colorPrimaryDark = 0x7f06004a;

  public static final int colorPrimary_16 = 0x7f06004b;

  public static final int colorPrimary_80 = 0x7f06004c;

  public static final int colorPrimary_light = 0x7f06004d;

  public static final int colorPrimary_transparent = 0x7f06004e;

  public static final int color_active_track = 0x7f06004f;

  public static final int color_inactive_track = 0x7f060050;

  public static final int color_thumb = 0x7f060051;

  /**
   * As constant variables with distinct values, these fields may serve as case labels in one
   * switch over a color id without clashing, for example gesture_error_inner_red (0x7f0600a0) next
   * to gesture_error_outer_red (0x7f0600a1).
   */
  public static final int gesture_error_inner_red = 0x7f0600a0;

  public static final int gesture_error_outer_red = 0x7f0600a1;

  public static final int gesture_select_outer_blue = 0x7f0600a2;

  public static final int gray_first = 0x7f0600a3;

  public static final int gray_first_33 = 0x7f0600a4;

  public static final int gray_first_66 = 0x7f0600a5;

  public static final int gray_first_99 = 0x7f0600a6;

  public static final int gray_first_a5 = 0x7f0600a7;

  public static final int gray_first_cc = 0x7f0600a8;

  public static final int gray_first_translate = 0x7f0600a9;

  public static final int gray_first_translate_dark = 0x7f0600aa;

  public static final int gray_line = 0x7f0600ab;

  public static final int gray_line_16 = 0x7f0600ac;

  public static final int gray_line_new = 0x7f0600ad;

  public static final int gray_second = 0x7f0600ae;

  public static final int gray_second_80 = 0x7f0600af;

  public static final int gray_third = 0x7f0600b0;

  public static final int gray_third_80 = 0x7f0600b1;

  public static final int history_image_shadow = 0x7f0600b4;

  public static final int history_image_shadow_begin = 0x7f0600b5;

  public static final int image_bg = 0x7f0600b6;

  /**
   * line_divider_normal, mv_line_divider_normal and wv_line_divider_normal hold three different
   * ids (0x7f0600d9, 0x7f060349, 0x7f0603ab), so code using one of them is unaffected by a change
   * to the others.
   */
  public static final int line_divider_normal = 0x7f0600d9;

  public static final int mv_line_divider_normal = 0x7f060349;

  public static final int mv_second_bg = 0x7f06034a;

  public static final int pickerview_bgColor_default = 0x7f06035c;

  public static final int pickerview_bgColor_overlay = 0x7f06035d;

  public static final int pickerview_bg_topbar = 0x7f06035e;

  public static final int pickerview_timebtn_nor = 0x7f06035f;

  public static final int pickerview_timebtn_pre = 0x7f060360;

  public static final int pickerview_topbar_title = 0x7f060361;

  public static final int pickerview_wheelview_textcolor_center = 0x7f060362;

  public static final int pickerview_wheelview_textcolor_divider = 0x7f060363;

  public static final int pickerview_wheelview_textcolor_out = 0x7f060364;

  public static final int quad_live_dark_bg = 0x7f06036d;

  public static final int recordRectColor = 0x7f06036e;

  public static final int recordSecondRectColor = 0x7f06036f;

  public static final int red_dot = 0x7f060370;

  public static final int review_green = 0x7f060373;

  public static final int second_gray_bg = 0x7f060376;

  public static final int selectedRectColor = 0x7f06037b;

  public static final int steerview_inner_circle = 0x7f06037c;

  public static final int stroke_color = 0x7f06037d;

  public static final int theme_black_7f = 0x7f060385;

  public static final int toolBar_color = 0x7f060386;

  public static final int transparent = 0x7f060389;

  public static final int white = 0x7f060394;

  public static final int white_12 = 0x7f060395;

  public static final int white_20 = 0x7f060396;

  public static final int white_40 = 0x7f060397;

  public static final int white_40_per = 0x7f060398;

  public static final int white_50 = 0x7f060399;

  public static final int white_60 = 0x7f06039a;

  public static final int white_80 = 0x7f06039b;

  public static final int white_second = 0x7f06039c;

  public static final int white_translate_1 = 0x7f06039d;

  public static final int white_translate_2 = 0x7f06039e;

  public static final int white_translate_3 = 0x7f06039f;

  public static final int white_translate_4 = 0x7f0603a0;

  public static final int wv_colorConfirmPress = 0x7f0603a1;

  public static final int wv_colorTextAccent = 0x7f0603a2;

  public static final int wv_colorTextLight = 0x7f0603a3;

  public static final int wv_colorTextPrimary = 0x7f0603a4;

  public static final int wv_colorTextSecondary = 0x7f0603a5;

  public static final int wv_colorTextTitle = 0x7f0603a6;

  public static final int wv_colorWhiteBack = 0x7f0603a7;

  public static final int wv_direction_inner_circle = 0x7f0603a8;

  public static final int wv_direction_paint1 = 0x7f0603a9;

  public static final int wv_direction_paint2 = 0x7f0603aa;

  public static final int wv_line_divider_normal = 0x7f0603ab;

  public static final int wv_second_bg = 0x7f0603ac;

  public static final int yellow_first = 0x7f0603ad;

  public static final int yellow_first_80 = 0x7f0603ae;

  /**
   * The private constructor blocks instantiation from other classes, so the fields are reached
   * only statically.
   */
  private R$color() {}
}
