/*
 * Exposes the views of the layout_camera_preview layout as typed fields. The root is a
 * LinearLayout holding five ImageViews and a CameraX PreviewView. Both inflate overloads end in
 * bind, which resolves all six children by ID and throws on the first one missing. Because the
 * constructor is private, only a fully resolved set of views ever becomes an instance.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class LayoutCameraPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageFlip;

  @NonNull
  public final ImageView imageMic;

  @NonNull
  public final ImageView imagePreview;

  /**
   * Declared as the CameraX PreviewView type, so the view at R.id.preview must be that class or a
   * subclass. Any other type there throws ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final PreviewView preview;

  private LayoutCameraPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageClose,
      @NonNull ImageView imageCover, @NonNull ImageView imageFlip, @NonNull ImageView imageMic,
      @NonNull ImageView imagePreview, @NonNull PreviewView preview) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.imageCover = imageCover;
    this.imageFlip = imageFlip;
    this.imageMic = imageMic;
    this.imagePreview = imagePreview;
    this.preview = preview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so no container supplies
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the layout root rather than the parent. A true
    // attachToParent requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each ID is stored before its lookup so the failure path knows which one was missing. The
      // first null skips every later check.
      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.image_flip;
      ImageView imageFlip = ViewBindings.findChildViewById(rootView, id);
      if (imageFlip == null) {
        break missingId;
      }

      id = R.id.image_mic;
      ImageView imageMic = ViewBindings.findChildViewById(rootView, id);
      if (imageMic == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root element is a LinearLayout.
      return new LayoutCameraPreviewBinding((LinearLayout) rootView, imageClose, imageCover,
          imageFlip, imageMic, imagePreview, preview);
    }
    // For example, a layout lacking image_mic reports image_mic, even if image_preview and preview
    // are also absent, because the lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
