/*
 * Binds the fragment_soft_ap_capture layout to typed fields: a RelativeLayout holding a
 * SurfaceView preview, a container and a crop view, four mask images, a scan line image, a light
 * layout, a note text and an input button. inflate builds the view tree and hands it to bind. bind
 * casts the root first, then resolves eleven children by id and throws at the first one that is
 * absent. The root is stored twice, privately for getRoot and publicly as rootLayoutRef.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentSoftApCaptureBinding implements ViewBinding {
  /**
   * Returned by getRoot, and always the same reference as rootLayoutRef because bind passes one
   * value for both.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Public handle on the root, so callers can reach it as a field as well as through getRoot.
   */
  @NonNull
  public final RelativeLayout rootLayoutRef;

  @NonNull
  public final AppCompatButton inputDeviceButton;

  @NonNull
  public final RelativeLayout captureContainer;

  @NonNull
  public final RelativeLayout captureCropView;

  @NonNull
  public final ImageView maskBottomImage;

  @NonNull
  public final ImageView maskLeftImage;

  @NonNull
  public final ImageView maskRightImage;

  @NonNull
  public final ImageView maskTopImage;

  @NonNull
  public final SurfaceView capturePreview;

  @NonNull
  public final ImageView scanLineImage;

  @NonNull
  public final LinearLayout lightLayout;

  @NonNull
  public final TextView scanNoteText;

  /**
   * rootLayout and rootLayoutRef are separate parameters, but the only caller shown, bind, passes
   * the same reference for both.
   */
  private FragmentSoftApCaptureBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rootLayoutRef,
      @NonNull AppCompatButton inputDeviceButton, @NonNull RelativeLayout captureContainer,
      @NonNull RelativeLayout captureCropView, @NonNull ImageView maskBottomImage,
      @NonNull ImageView maskLeftImage, @NonNull ImageView maskRightImage,
      @NonNull ImageView maskTopImage, @NonNull SurfaceView capturePreview,
      @NonNull ImageView scanLineImage, @NonNull LinearLayout lightLayout,
      @NonNull TextView scanNoteText) {
    this.rootLayout = rootLayout;
    this.rootLayoutRef = rootLayoutRef;
    this.inputDeviceButton = inputDeviceButton;
    this.captureContainer = captureContainer;
    this.captureCropView = captureCropView;
    this.maskBottomImage = maskBottomImage;
    this.maskLeftImage = maskLeftImage;
    this.maskRightImage = maskRightImage;
    this.maskTopImage = maskTopImage;
    this.capturePreview = capturePreview;
    this.scanLineImage = scanLineImage;
    this.lightLayout = lightLayout;
    this.scanNoteText = scanNoteText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSoftApCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and no attaching, so the view gets no
    // LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftApCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the LayoutParams here. Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_soft_ap_capture, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftApCaptureBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even if child views are also absent.
    RelativeLayout rootLayoutRef = (RelativeLayout) rootView;

    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id is set before each lookup, so after a break it identifies the first absent view, and the
    // later lookups are skipped.
    missingId: {
      id = R.id.btn_input_deviceId;
      AppCompatButton inputDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (inputDeviceButton == null) {
        break missingId;
      }

      id = R.id.capture_container;
      RelativeLayout captureContainer = ViewBindings.findChildViewById(rootView, id);
      if (captureContainer == null) {
        break missingId;
      }

      id = R.id.capture_crop_view;
      RelativeLayout captureCropView = ViewBindings.findChildViewById(rootView, id);
      if (captureCropView == null) {
        break missingId;
      }

      id = R.id.capture_mask_bottom;
      ImageView maskBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (maskBottomImage == null) {
        break missingId;
      }

      id = R.id.capture_mask_left;
      ImageView maskLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (maskLeftImage == null) {
        break missingId;
      }

      id = R.id.capture_mask_right;
      ImageView maskRightImage = ViewBindings.findChildViewById(rootView, id);
      if (maskRightImage == null) {
        break missingId;
      }

      id = R.id.capture_mask_top;
      ImageView maskTopImage = ViewBindings.findChildViewById(rootView, id);
      if (maskTopImage == null) {
        break missingId;
      }

      id = R.id.capture_preview;
      // The preview must be a SurfaceView in the layout, because the generic result is cast on
      // assignment and any other type throws ClassCastException.
      SurfaceView capturePreview = ViewBindings.findChildViewById(rootView, id);
      if (capturePreview == null) {
        break missingId;
      }

      id = R.id.capture_scan_line;
      ImageView scanLineImage = ViewBindings.findChildViewById(rootView, id);
      if (scanLineImage == null) {
        break missingId;
      }

      id = R.id.ll_light;
      LinearLayout lightLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightLayout == null) {
        break missingId;
      }

      id = R.id.tv_note_scan;
      TextView scanNoteText = ViewBindings.findChildViewById(rootView, id);
      if (scanNoteText == null) {
        break missingId;
      }

      // Passes rootLayoutRef for both root parameters, which makes the two root fields identical.
      return new FragmentSoftApCaptureBinding(rootLayoutRef, rootLayoutRef, inputDeviceButton,
          captureContainer, captureCropView, maskBottomImage, maskLeftImage, maskRightImage,
          maskTopImage, capturePreview, scanLineImage, lightLayout, scanNoteText);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
