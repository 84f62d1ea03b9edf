/*
 * Wraps the view_lullaby_music layout: a ConstraintLayout root with six ImageViews, a
 * LinearLayout, a SeekBar and two TextViews. inflate builds the tree and passes the root to bind.
 * bind resolves the ten children by id in field order and stops at the first one absent. On
 * success the holder's public fields give callers direct access to each control, and getRoot
 * returns the ConstraintLayout for attaching.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ViewLullabyMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivLoop;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llControl;

  @NonNull
  public final SeekBar sbSeekbar;

  @NonNull
  public final TextView tvMusicTitle;

  @NonNull
  public final TextView tvVoiceValue;

  private ViewLullabyMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLast,
      @NonNull ImageView ivList, @NonNull ImageView ivLoop, @NonNull ImageView ivMic,
      @NonNull ImageView ivNext, @NonNull ImageView ivPlay, @NonNull LinearLayout llControl,
      @NonNull SeekBar sbSeekbar, @NonNull TextView tvMusicTitle, @NonNull TextView tvVoiceValue) {
    this.rootView = rootView;
    this.ivLast = ivLast;
    this.ivList = ivList;
    this.ivLoop = ivLoop;
    this.ivMic = ivMic;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.llControl = llControl;
    this.sbSeekbar = sbSeekbar;
    this.tvMusicTitle = tvMusicTitle;
    this.tvVoiceValue = tvVoiceValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLullabyMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLullabyMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent for layout params. The manual addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_lullaby_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLullabyMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break reports the view that failed. For example, if
    // only sb_seekbar is absent, seven lookups succeed, the eighth breaks and the message names
    // sb_seekbar, leaving tv_music_title and tv_voice_value unchecked.
    missingId: {
      id = R.id.iv_last;
      ImageView ivLast = ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_list;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.iv_loop;
      ImageView ivLoop = ViewBindings.findChildViewById(rootView, id);
      if (ivLoop == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_control;
      LinearLayout llControl = ViewBindings.findChildViewById(rootView, id);
      if (llControl == null) {
        break missingId;
      }

      id = R.id.sb_seekbar;
      SeekBar sbSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sbSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_music_title;
      TextView tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      id = R.id.tv_voice_value;
      TextView tvVoiceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The cast requires the layout's root to
      // be a ConstraintLayout.
      return new ViewLullabyMusicBinding((ConstraintLayout) rootView, ivLast, ivList, ivLoop, ivMic,
          ivNext, ivPlay, llControl, sbSeekbar, tvMusicTitle, tvVoiceValue);
    }
    // Turns the stored id into its resource name so the NullPointerException names the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
