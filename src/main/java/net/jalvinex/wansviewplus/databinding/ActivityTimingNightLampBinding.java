/*
 * Binds the activity_timing_night_lamp layout's views to typed fields, following the same
 * inflate-then-bind path as the other timing bindings. bind fetches nineteen children by id in a
 * fixed order, takes the root itself as main, and only then calls the private constructor. Any
 * missing child ends binding with a NullPointerException naming that id's resource, so a built
 * instance holds no null view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * Its field set differs from the feed binding: it has one notification switch, no remark field and
 * no feed switch, and its repeat arrow id is item_repeat_arrow rather than item_repeat_arrow_one.
 */
public final class ActivityTimingNightLampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RelativeLayout itemNotification;

  @NonNull
  public final ImageView itemRepeatArrow;

  @NonNull
  public final TextView itemRepeatTips;

  @NonNull
  public final ImageView itemSwitchArrow;

  @NonNull
  public final TextView itemSwitchTips;

  @NonNull
  public final ImageView itemTimeArrow;

  @NonNull
  public final TextView itemTimeTips;

  @NonNull
  public final RelativeLayout layoutRepeat;

  @NonNull
  public final RelativeLayout layoutSwitch;

  @NonNull
  public final RelativeLayout layoutSwitchTime;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Not looked up by id: bind assigns the root itself, so main and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textRepeat;

  @NonNull
  public final TextView textSave;

  @NonNull
  public final TextView textSwitch;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTittle;

  /**
   * Private, so only bind can create an instance, after its null checks. The twenty arguments
   * after rootView must keep the field order, since many are TextView and a swap would still
   * compile.
   */
  private ActivityTimingNightLampBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBack, @NonNull RelativeLayout itemNotification,
      @NonNull ImageView itemRepeatArrow, @NonNull TextView itemRepeatTips,
      @NonNull ImageView itemSwitchArrow, @NonNull TextView itemSwitchTips,
      @NonNull ImageView itemTimeArrow, @NonNull TextView itemTimeTips,
      @NonNull RelativeLayout layoutRepeat, @NonNull RelativeLayout layoutSwitch,
      @NonNull RelativeLayout layoutSwitchTime, @NonNull ConstraintLayout layoutTitle,
      @NonNull ConstraintLayout main, @NonNull SwitchCompat switchNotification,
      @NonNull TextView textDelete, @NonNull TextView textRepeat, @NonNull TextView textSave,
      @NonNull TextView textSwitch, @NonNull TextView textTime, @NonNull TextView textTittle) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.itemNotification = itemNotification;
    this.itemRepeatArrow = itemRepeatArrow;
    this.itemRepeatTips = itemRepeatTips;
    this.itemSwitchArrow = itemSwitchArrow;
    this.itemSwitchTips = itemSwitchTips;
    this.itemTimeArrow = itemTimeArrow;
    this.itemTimeTips = itemTimeTips;
    this.layoutRepeat = layoutRepeat;
    this.layoutSwitch = layoutSwitch;
    this.layoutSwitchTime = layoutSwitchTime;
    this.layoutTitle = layoutTitle;
    this.main = main;
    this.switchNotification = switchNotification;
    this.textDelete = textDelete;
    this.textRepeat = textRepeat;
    this.textSave = textSave;
    this.textSwitch = textSwitch;
    this.textTime = textTime;
    this.textTittle = textTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimingNightLampBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimingNightLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so this returns the layout root that bind expects
    // rather than the parent; attaching, if asked for, happens next.
    View root = inflater.inflate(R.layout.activity_timing_night_lamp, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimingNightLampBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    // id is declared without a value yet read after the block. Java allows this because every
    // break follows an assignment to it, and the block otherwise ends in return.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.item_notification;
      RelativeLayout itemNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemNotification == null) {
        break missingId;
      }

      // The local's type fixes the expected class: an ImageView is required here, and a view of
      // another class under this id throws ClassCastException.
      id = R.id.item_repeat_arrow;
      ImageView itemRepeatArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemRepeatArrow == null) {
        break missingId;
      }

      id = R.id.item_repeat_tips;
      TextView itemRepeatTips = ViewBindings.findChildViewById(rootView, id);
      if (itemRepeatTips == null) {
        break missingId;
      }

      // Order decides the report: if item_switch_arrow and text_time were both absent, only
      // item_switch_arrow would be named.
      id = R.id.item_switch_arrow;
      ImageView itemSwitchArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitchArrow == null) {
        break missingId;
      }

      id = R.id.item_switch_tips;
      TextView itemSwitchTips = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitchTips == null) {
        break missingId;
      }

      id = R.id.item_time_arrow;
      ImageView itemTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeArrow == null) {
        break missingId;
      }

      id = R.id.item_time_tips;
      TextView itemTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTips == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      RelativeLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.layout_switch;
      RelativeLayout layoutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitch == null) {
        break missingId;
      }

      id = R.id.layout_switch_time;
      RelativeLayout layoutSwitchTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchTime == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // The cast runs only after the twelve lookups above succeed; a root that is not a
      // ConstraintLayout then throws ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.switch_notification;
      SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.text_delete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_repeat;
      TextView textRepeat = ViewBindings.findChildViewById(rootView, id);
      if (textRepeat == null) {
        break missingId;
      }

      id = R.id.text_save;
      TextView textSave = ViewBindings.findChildViewById(rootView, id);
      if (textSave == null) {
        break missingId;
      }

      id = R.id.text_switch;
      TextView textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.text_tittle;
      TextView textTittle = ViewBindings.findChildViewById(rootView, id);
      if (textTittle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view, so every constructor argument is
      // non-null.
      return new ActivityTimingNightLampBinding((ConstraintLayout) rootView, imageBack,
          itemNotification, itemRepeatArrow, itemRepeatTips, itemSwitchArrow, itemSwitchTips,
          itemTimeArrow, itemTimeTips, layoutRepeat, layoutSwitch, layoutSwitchTime, layoutTitle,
          main, switchNotification, textDelete, textRepeat, textSave, textSwitch, textTime,
          textTittle);
    }
    // The resource name has the form package:type/entry, e.g.
    // net.jalvinex.wansviewplus:id/text_switch. An id the resources do not know throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
