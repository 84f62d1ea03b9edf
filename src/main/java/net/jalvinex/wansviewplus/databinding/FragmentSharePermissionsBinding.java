/*
 * Binds the views of the fragment_share_permissions layout to typed fields: a NestedScrollView
 * root holding a user card, three texts, a save button, a child group layout and eight
 * SwitchViewItem toggles. Both inflate overloads end in bind, and callers may also pass an already
 * inflated root to bind directly. bind looks up each child by id in a fixed order and throws on
 * the first one that is absent, so a returned binding has every field set. Four views are exposed
 * under two field names each, and both names point at the same object.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class FragmentSharePermissionsBinding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot. bind casts the inflated root to
   * NestedScrollView, so a layout with another top element type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final CardView userCard;

  @NonNull
  public final ImageView portraitImage;

  @NonNull
  public final LinearLayout childGroupLayout;

  @NonNull
  public final SwitchViewItem alarmWhistleItem;

  @NonNull
  public final SwitchViewItem alertPushItem;

  @NonNull
  public final SwitchViewItem cloudRecordItem;

  @NonNull
  public final SwitchViewItem consoleControlItem;

  @NonNull
  public final SwitchViewItem lightControlItem;

  @NonNull
  public final SwitchViewItem localRecordItem;

  @NonNull
  public final SwitchViewItem realtimeVideoItem;

  @NonNull
  public final SwitchViewItem voiceDialogueItem;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  /**
   * Same object as cloudRecordItem, because the constructor copies one argument into both fields,
   * so toggling through either name changes the one switch on screen.
   */
  @NonNull
  public final SwitchViewItem sviCloudRecord;

  @NonNull
  public final SwitchViewItem sviConsoleControl;

  @NonNull
  public final SwitchViewItem sviLightControl;

  @NonNull
  public final SwitchViewItem sviAlarmWhistle;

  /**
   * Alias of userCard, assigned from the same constructor argument.
   */
  @NonNull
  public final CardView cdUser;

  /**
   * Alias of childGroupLayout, so views added through either name land in the same layout.
   */
  @NonNull
  public final LinearLayout llChildGroup;

  /**
   * Alias of timeText.
   */
  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The arguments are stored with no further checks.
   */
  private FragmentSharePermissionsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton saveButton, @NonNull CardView userCard,
      @NonNull ImageView portraitImage, @NonNull LinearLayout childGroupLayout,
      @NonNull SwitchViewItem alarmWhistleItem, @NonNull SwitchViewItem alertPushItem,
      @NonNull SwitchViewItem cloudRecordItem, @NonNull SwitchViewItem consoleControlItem,
      @NonNull SwitchViewItem lightControlItem, @NonNull SwitchViewItem localRecordItem,
      @NonNull SwitchViewItem realtimeVideoItem, @NonNull SwitchViewItem voiceDialogueItem,
      @NonNull TextView nameText, @NonNull TextView statusText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.userCard = userCard;
    // Each alias is set from the same parameter as its primary field, so the two names can never
    // refer to different views.
    this.cdUser = userCard;
    this.portraitImage = portraitImage;
    this.childGroupLayout = childGroupLayout;
    this.llChildGroup = childGroupLayout;
    this.alarmWhistleItem = alarmWhistleItem;
    this.sviAlarmWhistle = alarmWhistleItem;
    this.alertPushItem = alertPushItem;
    this.cloudRecordItem = cloudRecordItem;
    this.sviCloudRecord = cloudRecordItem;
    this.consoleControlItem = consoleControlItem;
    this.sviConsoleControl = consoleControlItem;
    this.lightControlItem = lightControlItem;
    this.sviLightControl = lightControlItem;
    this.localRecordItem = localRecordItem;
    this.realtimeVideoItem = realtimeVideoItem;
    this.voiceDialogueItem = voiceDialogueItem;
    this.nameText = nameText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.tvTime = timeText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharePermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container until some
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharePermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams that suit
    // that parent without adding the view yet. Adding happens below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_share_permissions, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharePermissionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out of the
    // labeled block, id still names that view for the error below. If several views are absent,
    // only the first in this order is reported.
    missingId: {
      id = R.id.btn_save;
      // ViewBindings.findChildViewById searches below rootView, so these ids never match the root
      // itself.
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.cd_user;
      CardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView portraitImage = ViewBindings.findChildViewById(rootView, id);
      if (portraitImage == null) {
        break missingId;
      }

      id = R.id.ll_child_group;
      LinearLayout childGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (childGroupLayout == null) {
        break missingId;
      }

      id = R.id.svi_alarm_whistle;
      SwitchViewItem alarmWhistleItem = ViewBindings.findChildViewById(rootView, id);
      if (alarmWhistleItem == null) {
        break missingId;
      }

      id = R.id.svi_alert_push;
      SwitchViewItem alertPushItem = ViewBindings.findChildViewById(rootView, id);
      if (alertPushItem == null) {
        break missingId;
      }

      id = R.id.svi_cloud_record;
      SwitchViewItem cloudRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (cloudRecordItem == null) {
        break missingId;
      }

      id = R.id.svi_console_control;
      SwitchViewItem consoleControlItem = ViewBindings.findChildViewById(rootView, id);
      if (consoleControlItem == null) {
        break missingId;
      }

      id = R.id.svi_light_control;
      SwitchViewItem lightControlItem = ViewBindings.findChildViewById(rootView, id);
      if (lightControlItem == null) {
        break missingId;
      }

      id = R.id.svi_local_record;
      SwitchViewItem localRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (localRecordItem == null) {
        break missingId;
      }

      id = R.id.svi_realtime_video;
      SwitchViewItem realtimeVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (realtimeVideoItem == null) {
        break missingId;
      }

      id = R.id.svi_voice_dialogue;
      SwitchViewItem voiceDialogueItem = ViewBindings.findChildViewById(rootView, id);
      if (voiceDialogueItem == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root cast happens here, after the id
      // checks, so a missing child is reported before a wrong root type.
      return new FragmentSharePermissionsBinding((NestedScrollView) rootView, saveButton, userCard,
          portraitImage, childGroupLayout, alarmWhistleItem, alertPushItem, cloudRecordItem,
          consoleControlItem, lightControlItem, localRecordItem, realtimeVideoItem,
          voiceDialogueItem, nameText, statusText, timeText);
    }
    // getResourceName turns the int id into its package:type/entry name, for example one ending in
    // id/tv_time, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing tv_status yields "Missing required view with ID: " followed by that
    // view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
