/*
 * Holds a fixed table of named int constants that other code reads as static fields, with no
 * setup, no shared mutable state and no required call order.
 */
package com.github.penfeizhou.animation.apng;

/**
 * Since the class is final and its only constructor is private, it can be neither extended nor
 * instantiated, so its static fields are its whole interface.
 */
public final class R$string {
  /**
   * Each field is a compile-time constant, so Java copies its value into the code that reads it;
   * changing a value only takes effect once that code is recompiled.
   */
  public static final int abc_action_bar_home_description = 0x7f140008;
  public static final int abc_action_bar_up_description = 0x7f140009;
  public static final int abc_action_menu_overflow_description = 0x7f14000a;
  public static final int abc_action_mode_done = 0x7f14000b;
  public static final int abc_activity_chooser_view_see_all = 0x7f14000c;
  public static final int abc_activitychooserview_choose_application = 0x7f14000d;
  public static final int abc_capital_off = 0x7f14000e;
  public static final int abc_capital_on = 0x7f14000f;
  public static final int abc_menu_alt_shortcut_label = 0x7f140010;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f140011;
  public static final int abc_menu_delete_shortcut_label = 0x7f140012;
  public static final int abc_menu_enter_shortcut_label = 0x7f140013;
  public static final int abc_menu_function_shortcut_label = 0x7f140014;
  public static final int abc_menu_meta_shortcut_label = 0x7f140015;
  public static final int abc_menu_shift_shortcut_label = 0x7f140016;
  public static final int abc_menu_space_shortcut_label = 0x7f140017;
  public static final int abc_menu_sym_shortcut_label = 0x7f140018;
  public static final int abc_prepend_shortcut_label = 0x7f140019;
  public static final int abc_search_hint = 0x7f14001a;
  public static final int abc_searchview_description_clear = 0x7f14001b;
  public static final int abc_searchview_description_query = 0x7f14001c;
  public static final int abc_searchview_description_search = 0x7f14001d;
  public static final int abc_searchview_description_submit = 0x7f14001e;
  public static final int abc_searchview_description_voice = 0x7f14001f;
  public static final int abc_shareactionprovider_share_with = 0x7f140020;
  public static final int abc_shareactionprovider_share_with_application = 0x7f140021;
  public static final int abc_toolbar_collapse_description = 0x7f140022;
  /**
   * Values rise by one up to here and then jump, so no value should be derived by adding an offset
   * to a neighbouring constant.
   */
  public static final int app_name = 0x7f140147;
  public static final int search_menu_title = 0x7f1405e6;
  public static final int status_bar_notification_info_overflow = 0x7f14074e;
  private R$string() {}
}
