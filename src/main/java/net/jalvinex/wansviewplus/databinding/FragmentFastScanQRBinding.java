/*
 * Binds the layout to typed references for a SurfaceView, a scan-line image, four mask images, two
 * nested RelativeLayouts, a button, a LinearLayout and a note text. inflate builds the tree and
 * calls bind, which treats the root itself as rootContainer and resolves the other eleven views by
 * ID. Only when all of them are found does the private constructor run. The root is therefore
 * reachable through both getRoot and rootContainer, and four views carry a second alias field.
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

public final class FragmentFastScanQRBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, but public, whereas the field behind getRoot is private. bind takes
   * it from the root directly without any lookup.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final AppCompatButton btnReplace;

  @NonNull
  public final RelativeLayout captureContainer;

  @NonNull
  public final RelativeLayout captureCropView;

  @NonNull
  public final ImageView captureMaskBottom;

  @NonNull
  public final ImageView captureMaskLeft;

  @NonNull
  public final ImageView captureMaskRight;

  @NonNull
  public final ImageView captureMaskTop;

  @NonNull
  public final SurfaceView capturePreview;

  @NonNull
  public final ImageView captureScanLine;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final TextView tvNoteScan;

  @NonNull
  public final TextView scanNoteText;

  /**
   * Same button as btnReplace. scanNoteText, lightLayout and scanLineImage likewise mirror
   * tvNoteScan, llLight and captureScanLine.
   */
  @NonNull
  public final AppCompatButton replaceButton;

  @NonNull
  public final LinearLayout lightLayout;

  @NonNull
  public final ImageView scanLineImage;

  /**
   * Private so only bind creates instances. rootView and rootContainer arrive as the same object.
   */
  private FragmentFastScanQRBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull AppCompatButton btnReplace,
      @NonNull RelativeLayout captureContainer, @NonNull RelativeLayout captureCropView,
      @NonNull ImageView captureMaskBottom, @NonNull ImageView captureMaskLeft,
      @NonNull ImageView captureMaskRight, @NonNull ImageView captureMaskTop,
      @NonNull SurfaceView capturePreview, @NonNull ImageView captureScanLine,
      @NonNull LinearLayout llLight, @NonNull TextView tvNoteScan) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.btnReplace = btnReplace;
    this.replaceButton = btnReplace;
    this.captureContainer = captureContainer;
    this.captureCropView = captureCropView;
    this.captureMaskBottom = captureMaskBottom;
    this.captureMaskLeft = captureMaskLeft;
    this.captureMaskRight = captureMaskRight;
    this.captureMaskTop = captureMaskTop;
    this.capturePreview = capturePreview;
    this.captureScanLine = captureScanLine;
    this.scanLineImage = captureScanLine;
    this.llLight = llLight;
    this.lightLayout = llLight;
    this.tvNoteScan = tvNoteScan;
    this.scanNoteText = tvNoteScan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFastScanQRBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to build
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFastScanQRBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the RelativeLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_fast_scan_q_r, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFastScanQRBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found, checked
    // from btn_replace through tv_note_scan in order. For example, if capture_preview and ll_light
    // are both missing, capture_preview is reported.
    missingId: {
      // The root is cast rather than looked up, because rootContainer is the root view itself. A
      // root that is not a RelativeLayout throws ClassCastException here, before any ID check.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.btn_replace;
      AppCompatButton btnReplace = ViewBindings.findChildViewById(rootView, id);
      if (btnReplace == null) {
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

      // The four mask images are checked bottom, left, right, top; the first missing one stops the
      // chain.
      id = R.id.capture_mask_bottom;
      ImageView captureMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (captureMaskBottom == null) {
        break missingId;
      }

      id = R.id.capture_mask_left;
      ImageView captureMaskLeft = ViewBindings.findChildViewById(rootView, id);
      if (captureMaskLeft == null) {
        break missingId;
      }

      id = R.id.capture_mask_right;
      ImageView captureMaskRight = ViewBindings.findChildViewById(rootView, id);
      if (captureMaskRight == null) {
        break missingId;
      }

      id = R.id.capture_mask_top;
      ImageView captureMaskTop = ViewBindings.findChildViewById(rootView, id);
      if (captureMaskTop == null) {
        break missingId;
      }

      id = R.id.capture_preview;
      // Assigning to SurfaceView casts the found view, so a different view class under
      // capture_preview throws ClassCastException rather than breaking.
      SurfaceView capturePreview = ViewBindings.findChildViewById(rootView, id);
      if (capturePreview == null) {
        break missingId;
      }

      id = R.id.capture_scan_line;
      ImageView captureScanLine = ViewBindings.findChildViewById(rootView, id);
      if (captureScanLine == null) {
        break missingId;
      }

      id = R.id.ll_light;
      LinearLayout llLight = ViewBindings.findChildViewById(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      // Last lookup; passing it means all eleven IDs resolved.
      id = R.id.tv_note_scan;
      TextView tvNoteScan = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteScan == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootContainer, so both fields refer to one
      // view.
      return new FragmentFastScanQRBinding((RelativeLayout) rootView, rootContainer, btnReplace,
          captureContainer, captureCropView, captureMaskBottom, captureMaskLeft, captureMaskRight,
          captureMaskTop, capturePreview, captureScanLine, llLight, tvNoteScan);
    }
    // Reached only by break; getResourceName converts the stored id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
