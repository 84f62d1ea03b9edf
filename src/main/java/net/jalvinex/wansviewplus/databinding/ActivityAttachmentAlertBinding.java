/*
 * Binds an attachment-alert layout whose root is a LinearLayout, exposing two radio buttons and
 * five text views as public fields. Both inflate methods inflate the layout and pass the root to
 * bind. bind finds each of the seven children by ID in a fixed order, and the first one it cannot
 * find ends the search with an exception naming that ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class ActivityAttachmentAlertBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with a different root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton imageRadio;

  @NonNull
  public final AppCompatRadioButton videoRadio;

  @NonNull
  public final TextView imageTips;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView videoTips;

  @NonNull
  public final TextView videoTitle;

  /**
   * Private; the only caller is bind, after all seven lookups have succeeded.
   */
  private ActivityAttachmentAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton imageRadio, @NonNull AppCompatRadioButton videoRadio,
      @NonNull TextView imageTips, @NonNull TextView imageTitle, @NonNull TextView notes,
      @NonNull TextView videoTips, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.imageRadio = imageRadio;
    this.videoRadio = videoRadio;
    this.imageTips = imageTips;
    this.imageTitle = imageTitle;
    this.notes = notes;
    this.videoTips = videoTips;
    this.videoTitle = videoTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters; attaching is done by hand
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_attachment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachmentAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of the block with id left at the failing ID. For example, if
    // arb_image and arb_video are found but tv_image_tips is not, id is R.id.tv_image_tips when
    // the exception is built.
    missingId: {
      id = R.id.arb_image;
      AppCompatRadioButton imageRadio = ViewBindings.findChildViewById(rootView, id);
      if (imageRadio == null) {
        break missingId;
      }

      id = R.id.arb_video;
      AppCompatRadioButton videoRadio = ViewBindings.findChildViewById(rootView, id);
      if (videoRadio == null) {
        break missingId;
      }

      id = R.id.tv_image_tips;
      TextView imageTips = ViewBindings.findChildViewById(rootView, id);
      if (imageTips == null) {
        break missingId;
      }

      id = R.id.tv_image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.tv_video_tips;
      TextView videoTips = ViewBindings.findChildViewById(rootView, id);
      if (videoTips == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Reached only when all seven views were found.
      return new ActivityAttachmentAlertBinding((LinearLayout) rootView, imageRadio, videoRadio,
          imageTips, imageTitle, notes, videoTips, videoTitle);
    }
    // The numeric ID is turned into its full resource name so the message shows which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
