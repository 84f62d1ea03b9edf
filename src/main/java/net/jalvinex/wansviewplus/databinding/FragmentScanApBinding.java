/*
 * Binds the fragment_scan_ap layout: a FrameLayout root with a preview surface, a crop area, a
 * scan line, tips text, and close and flash buttons. Both inflate overloads end in bind, which
 * resolves the seven children in a fixed order. It stops at the first absent child and turns that
 * id into a resource name for the NullPointerException message. Every view is exposed as a final
 * field, so a successful bind means all seven were found.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class FragmentScanApBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final RelativeLayout cropLayout;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final SurfaceView previewSurface;

  @NonNull
  public final ImageView scanLine;

  @NonNull
  public final TextView tipsText;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentScanApBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton, @NonNull FrameLayout containerLayout, @NonNull RelativeLayout cropLayout, @NonNull ImageView flashButton, @NonNull SurfaceView previewSurface, @NonNull ImageView scanLine, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerLayout = containerLayout;
    this.cropLayout = cropLayout;
    this.flashButton = flashButton;
    this.previewSurface = previewSurface;
    this.scanLine = scanLine;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanApBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanApBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches. Attaching happens below only on request and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan_ap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanApBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and id is reassigned before each one, so after a break it names
    // the missing view. With the close button present but no container layout, the message carries
    // the resource name of container_layout.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.container_layout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.crop_layout;
      RelativeLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.preview_surface;
      SurfaceView previewSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewSurface == null) {
        break missingId;
      }

      id = R.id.scan_line;
      ImageView scanLine = ViewBindings.findChildViewById(rootView, id);
      if (scanLine == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of another type throws ClassCastException here even
      // after all children were found.
      return new FragmentScanApBinding((FrameLayout) rootView, closeButton, containerLayout, cropLayout, flashButton, previewSurface, scanLine, tipsText);
    }
    // Reached only through a break from the block above, never after all seven lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
