/*
 * Binds the views of the activity_timing_feed layout to typed, non-null fields, so callers can
 * reach them without their own lookups. Either inflate method inflates the layout and hands the
 * root to bind. bind fetches each required child by id in a fixed order and passes them all to the
 * private constructor. The first id with no matching view stops the lookup and becomes a
 * NullPointerException naming that resource, so no instance is ever built with a missing view.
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
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class ActivityTimingFeedBinding implements ViewBinding {
  /**
   * Backing field for getRoot. It is the view given to bind, cast to ConstraintLayout, so a root
   * of another type fails with ClassCastException inside bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialEditText editTextRemarks;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RelativeLayout itemFeedActive;

  @NonNull
  public final RelativeLayout itemNotification;

  @NonNull
  public final ImageView itemRepeatArrowOne;

  @NonNull
  public final TextView itemRepeatTips;

  @NonNull
  public final ImageView itemStartArrow;

  @NonNull
  public final TextView itemTimeTips;

  @NonNull
  public final RelativeLayout layoutFeedRemark;

  @NonNull
  public final RelativeLayout layoutRemindTime;

  @NonNull
  public final RelativeLayout layoutRepeat;

  @NonNull
  public final ConstraintLayout layoutTitle;

  /**
   * Not looked up by id: bind assigns the root itself here, so main and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SwitchCompat switchFeedActive;

  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textReminderTime;

  @NonNull
  public final TextView textRepeatTime;

  @NonNull
  public final TextView textSave;

  @NonNull
  public final TextView textTittle;

  /**
   * Private, so instances come only from bind, after its null checks. Arguments must follow the
   * field order exactly, because several share a type and a swap would still compile.
   */
  private ActivityTimingFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialEditText editTextRemarks, @NonNull ImageView imageBack,
      @NonNull RelativeLayout itemFeedActive, @NonNull RelativeLayout itemNotification,
      @NonNull ImageView itemRepeatArrowOne, @NonNull TextView itemRepeatTips,
      @NonNull ImageView itemStartArrow, @NonNull TextView itemTimeTips,
      @NonNull RelativeLayout layoutFeedRemark, @NonNull RelativeLayout layoutRemindTime,
      @NonNull RelativeLayout layoutRepeat, @NonNull ConstraintLayout layoutTitle,
      @NonNull ConstraintLayout main, @NonNull SwitchCompat switchFeedActive,
      @NonNull SwitchCompat switchNotification, @NonNull TextView textDelete,
      @NonNull TextView textReminderTime, @NonNull TextView textRepeatTime,
      @NonNull TextView textSave, @NonNull TextView textTittle) {
    this.rootView = rootView;
    this.editTextRemarks = editTextRemarks;
    this.imageBack = imageBack;
    this.itemFeedActive = itemFeedActive;
    this.itemNotification = itemNotification;
    this.itemRepeatArrowOne = itemRepeatArrowOne;
    this.itemRepeatTips = itemRepeatTips;
    this.itemStartArrow = itemStartArrow;
    this.itemTimeTips = itemTimeTips;
    this.layoutFeedRemark = layoutFeedRemark;
    this.layoutRemindTime = layoutRemindTime;
    this.layoutRepeat = layoutRepeat;
    this.layoutTitle = layoutTitle;
    this.main = main;
    this.switchFeedActive = switchFeedActive;
    this.switchNotification = switchNotification;
    this.textDelete = textDelete;
    this.textReminderTime = textReminderTime;
    this.textRepeatTime = textRepeatTime;
    this.textSave = textSave;
    this.textTittle = textTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static ActivityTimingFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimingFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent then only
    // supplies layout parameters for the root, and the call returns the layout root that bind
    // needs rather than the parent; attaching happens below.
    View root = inflater.inflate(R.layout.activity_timing_feed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimingFeedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    // id is assigned before every lookup, so at each break it holds the id that failed. Since
    // every break follows such an assignment and the block otherwise ends in return, Java accepts
    // reading id after the block without an initializer.
    missingId: {
      id = R.id.editText_remarks;
      // The target type is inferred from the local variable, so a view found under this id but of
      // another class throws ClassCastException at this assignment rather than yielding null.
      MaterialEditText editTextRemarks = ViewBindings.findChildViewById(rootView, id);
      if (editTextRemarks == null) {
        break missingId;
      }

      // Lookups stop at the first failure: if both editText_remarks and image_back were absent,
      // the exception would name only editText_remarks.
      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.item_feed_active;
      RelativeLayout itemFeedActive = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedActive == null) {
        break missingId;
      }

      id = R.id.item_notification;
      RelativeLayout itemNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemNotification == null) {
        break missingId;
      }

      id = R.id.item_repeat_arrow_one;
      ImageView itemRepeatArrowOne = ViewBindings.findChildViewById(rootView, id);
      if (itemRepeatArrowOne == null) {
        break missingId;
      }

      id = R.id.item_repeat_tips;
      TextView itemRepeatTips = ViewBindings.findChildViewById(rootView, id);
      if (itemRepeatTips == null) {
        break missingId;
      }

      id = R.id.item_start_arrow;
      ImageView itemStartArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemStartArrow == null) {
        break missingId;
      }

      id = R.id.item_time_tips;
      TextView itemTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (itemTimeTips == null) {
        break missingId;
      }

      id = R.id.layout_feed_remark;
      RelativeLayout layoutFeedRemark = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedRemark == null) {
        break missingId;
      }

      id = R.id.layout_remind_time;
      RelativeLayout layoutRemindTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemindTime == null) {
        break missingId;
      }

      id = R.id.layout_repeat;
      RelativeLayout layoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeat == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // No lookup or null check here; this cast throws ClassCastException if the root is not a
      // ConstraintLayout, but only after the twelve lookups above succeeded.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.switch_feed_active;
      SwitchCompat switchFeedActive = ViewBindings.findChildViewById(rootView, id);
      if (switchFeedActive == null) {
        break missingId;
      }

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

      id = R.id.text_reminder_time;
      TextView textReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (textReminderTime == null) {
        break missingId;
      }

      id = R.id.text_repeat_time;
      TextView textRepeatTime = ViewBindings.findChildViewById(rootView, id);
      if (textRepeatTime == null) {
        break missingId;
      }

      id = R.id.text_save;
      TextView textSave = ViewBindings.findChildViewById(rootView, id);
      if (textSave == null) {
        break missingId;
      }

      id = R.id.text_tittle;
      TextView textTittle = ViewBindings.findChildViewById(rootView, id);
      if (textTittle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view, so every constructor argument is
      // non-null.
      return new ActivityTimingFeedBinding((ConstraintLayout) rootView, editTextRemarks, imageBack,
          itemFeedActive, itemNotification, itemRepeatArrowOne, itemRepeatTips, itemStartArrow,
          itemTimeTips, layoutFeedRemark, layoutRemindTime, layoutRepeat, layoutTitle, main,
          switchFeedActive, switchNotification, textDelete, textReminderTime, textRepeatTime,
          textSave, textTittle);
    }
    // Here the label and this local share a name legally, since Java keeps labels in a separate
    // namespace. The name reads as package:type/entry, e.g. net.jalvinex.wansviewplus:id/text_save.
    // An id unknown to the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
