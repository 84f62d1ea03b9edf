/*
 * Collects typed references to the nineteen child views of a live camera screen under a
 * FrameLayout root. bind searches for each ID in turn, stops at the first one that is not found,
 * and throws a NullPointerException naming it. Only when all nineteen are found does it cast the
 * root and call the private constructor. Every field is final and set once, so callers read views
 * from the binding but cannot replace them.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.camera.PTZLocateAnimView;

public final class LayoutCameraLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivInsideSnapshot;

  @NonNull
  public final ImageView ivInsideSpeak;

  @NonNull
  public final ImageView ivInsideVideo;

  @NonNull
  public final ImageView ivInsideVoice;

  @NonNull
  public final ImageView ivNoWifiClose;

  /**
   * Typed as a ConstraintLayout Group, a helper view that controls the visibility of the views it
   * references, rather than a layout container.
   */
  @NonNull
  public final Group llLiveInside;

  @NonNull
  public final LinearLayout llNoWifi;

  @NonNull
  public final PTZLocateAnimView ptzLocateAnim;

  @NonNull
  public final RadioButton rbL;

  @NonNull
  public final RadioButton rbS;

  @NonNull
  public final RadioGroup rgDigitalZoom;

  @NonNull
  public final ConstraintLayout rlLivePortrait;

  @NonNull
  public final RelativeLayout rlTopHintRecord;

  @NonNull
  public final TextView tvDigitalZoom;

  @NonNull
  public final TextView tvLiveSpeed;

  @NonNull
  public final TextView tvNoWifiTitle;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvRecordTime;

  /**
   * Private: the only caller is bind, after every lookup has returned non-null.
   */
  private LayoutCameraLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFullscreen,
      @NonNull ImageView ivInsideSnapshot, @NonNull ImageView ivInsideSpeak,
      @NonNull ImageView ivInsideVideo, @NonNull ImageView ivInsideVoice,
      @NonNull ImageView ivNoWifiClose, @NonNull Group llLiveInside,
      @NonNull LinearLayout llNoWifi, @NonNull PTZLocateAnimView ptzLocateAnim,
      @NonNull RadioButton rbL, @NonNull RadioButton rbS, @NonNull RadioGroup rgDigitalZoom,
      @NonNull ConstraintLayout rlLivePortrait, @NonNull RelativeLayout rlTopHintRecord,
      @NonNull TextView tvDigitalZoom, @NonNull TextView tvLiveSpeed,
      @NonNull TextView tvNoWifiTitle, @NonNull TextView tvQuality, @NonNull TextView tvRecordTime) {
    this.rootView = rootView;
    this.ivFullscreen = ivFullscreen;
    this.ivInsideSnapshot = ivInsideSnapshot;
    this.ivInsideSpeak = ivInsideSpeak;
    this.ivInsideVideo = ivInsideVideo;
    this.ivInsideVoice = ivInsideVoice;
    this.ivNoWifiClose = ivNoWifiClose;
    this.llLiveInside = llLiveInside;
    this.llNoWifi = llNoWifi;
    this.ptzLocateAnim = ptzLocateAnim;
    this.rbL = rbL;
    this.rbS = rbS;
    this.rgDigitalZoom = rgDigitalZoom;
    this.rlLivePortrait = rlLivePortrait;
    this.rlTopHintRecord = rlTopHintRecord;
    this.tvDigitalZoom = tvDigitalZoom;
    this.tvLiveSpeed = tvLiveSpeed;
    this.tvNoWifiTitle = tvNoWifiTitle;
    this.tvQuality = tvQuality;
    this.tvRecordTime = tvRecordTime;
  }

  /**
   * Returns the FrameLayout that bind was given.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FrameLayout. The cast happens only after all nineteen lookups
   * succeed, so a root of the wrong type that has every ID fails with ClassCastException, not the
   * missing-ID error.
   */
  @NonNull
  public static LayoutCameraLiveBinding bind(@NonNull View rootView) {
    // Tracks the ID being tried, so the error path after the block can name it.
    int id;
    // Each failed lookup breaks out of this labeled block, and the only other exit is the return
    // at its end.
    missingId: {
      id = R.id.iv_fullscreen;
      // Searches the views below rootView, not rootView itself, and yields null if no view has
      // this ID.
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_inside_snapshot;
      ImageView ivInsideSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivInsideSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_inside_speak;
      ImageView ivInsideSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivInsideSpeak == null) {
        break missingId;
      }

      id = R.id.iv_inside_video;
      ImageView ivInsideVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivInsideVideo == null) {
        break missingId;
      }

      id = R.id.iv_inside_voice;
      ImageView ivInsideVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivInsideVoice == null) {
        break missingId;
      }

      id = R.id.iv_no_wifi_close;
      ImageView ivNoWifiClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNoWifiClose == null) {
        break missingId;
      }

      id = R.id.ll_live_inside;
      // The generic return is inferred as Group here, so a view of another class under this ID
      // fails the implicit cast with ClassCastException.
      Group llLiveInside = ViewBindings.findChildViewById(rootView, id);
      if (llLiveInside == null) {
        break missingId;
      }

      id = R.id.ll_no_wifi;
      LinearLayout llNoWifi = ViewBindings.findChildViewById(rootView, id);
      if (llNoWifi == null) {
        break missingId;
      }

      id = R.id.ptz_locate_anim;
      PTZLocateAnimView ptzLocateAnim = ViewBindings.findChildViewById(rootView, id);
      if (ptzLocateAnim == null) {
        break missingId;
      }

      // Example: if every lookup up to ptz_locate_anim succeeds but rb_l is missing, id equals
      // R.id.rb_l at the break. The nine remaining lookups never run, and the message names rb_l.
      id = R.id.rb_l;
      RadioButton rbL = ViewBindings.findChildViewById(rootView, id);
      if (rbL == null) {
        break missingId;
      }

      id = R.id.rb_s;
      RadioButton rbS = ViewBindings.findChildViewById(rootView, id);
      if (rbS == null) {
        break missingId;
      }

      id = R.id.rg_digital_zoom;
      RadioGroup rgDigitalZoom = ViewBindings.findChildViewById(rootView, id);
      if (rgDigitalZoom == null) {
        break missingId;
      }

      id = R.id.rl_live_portrait;
      ConstraintLayout rlLivePortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlLivePortrait == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_record;
      RelativeLayout rlTopHintRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlTopHintRecord == null) {
        break missingId;
      }

      id = R.id.tv_digital_zoom;
      TextView tvDigitalZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvDigitalZoom == null) {
        break missingId;
      }

      id = R.id.tv_live_speed;
      TextView tvLiveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveSpeed == null) {
        break missingId;
      }

      id = R.id.tv_no_wifi_title;
      TextView tvNoWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWifiTitle == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. Many share a type, such as the five TextViews
      // and six ImageViews, so a swap would still compile but bind the wrong views.
      return new LayoutCameraLiveBinding((FrameLayout) rootView, ivFullscreen, ivInsideSnapshot,
          ivInsideSpeak, ivInsideVideo, ivInsideVoice, ivNoWifiClose, llLiveInside, llNoWifi,
          ptzLocateAnim, rbL, rbS, rgDigitalZoom, rlLivePortrait, rlTopHintRecord, tvDigitalZoom,
          tvLiveSpeed, tvNoWifiTitle, tvQuality, tvRecordTime);
    }
    // Converts the failed ID into its full resource name for the message. This call throws
    // Resources.NotFoundException instead if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
