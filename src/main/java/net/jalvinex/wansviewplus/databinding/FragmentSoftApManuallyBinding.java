/*
 * Binds the fragment_soft_ap_manually layout to typed fields: a ConstraintLayout with a title, a
 * tips text, a device image, a no-device prompt, a camera content layout and a button. Both
 * inflate overloads end in bind, which finds six children by id in order and throws on the first
 * absent one, so a returned binding never holds a null view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentSoftApManuallyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton intoWifiSetButton;

  @NonNull
  public final ConstraintLayout cameraContent;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView noDevicePromptText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * Private constructor that gives each field its matching parameter without checks, since bind
   * has already ensured none is null.
   */
  private FragmentSoftApManuallyBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton intoWifiSetButton, @NonNull ConstraintLayout cameraContent,
      @NonNull ImageView deviceImage, @NonNull TextView noDevicePromptText,
      @NonNull TextView tipsText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.intoWifiSetButton = intoWifiSetButton;
    this.cameraContent = cameraContent;
    this.deviceImage = deviceImage;
    this.noDevicePromptText = noDevicePromptText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSoftApManuallyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftApManuallyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get LayoutParams. The view is added below, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_soft_ap_manually, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftApManuallyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // The assignment to id comes before each lookup. For example, if content_camera is absent, the
    // button has already been found, id holds R.id.content_camera, and the remaining four lookups
    // never run.
    missingId: {
      id = R.id.btn_into_wifi_set;
      AppCompatButton intoWifiSetButton = ViewBindings.findChildViewById(rootView, id);
      if (intoWifiSetButton == null) {
        break missingId;
      }

      id = R.id.content_camera;
      ConstraintLayout cameraContent = ViewBindings.findChildViewById(rootView, id);
      if (cameraContent == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.tv_no_vice_prompt;
      TextView noDevicePromptText = ViewBindings.findChildViewById(rootView, id);
      if (noDevicePromptText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast here, after every child has been found, so a root that is not a
      // ConstraintLayout throws ClassCastException only at this point.
      return new FragmentSoftApManuallyBinding((ConstraintLayout) rootView, intoWifiSetButton,
          cameraContent, deviceImage, noDevicePromptText, tipsText, titleText);
    }
    // The resource name of the first absent id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
