/*
 * Binds the dialog_bluetooth_not_find layout, exposing its root LinearLayout, a button, a close
 * image and two text views as typed fields. The no-parent inflate delegates to the three-argument
 * inflate, which inflates the layout and hands the root to bind. bind finds the four children by
 * id in the order btn_detail, dialog_close, tv_context, tv_title and builds the binding only when
 * all four exist. Otherwise it throws before any instance is made.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * Implements {@link androidx.viewbinding.ViewBinding} for the layout file
 * {@code dialog_bluetooth_not_find.xml}.
 */
@SuppressWarnings("unused")
public final class DialogBluetoothNotFindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDetail;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the four non-null children are guaranteed by the checks in bind rather than by
   * callers.
   */
  private DialogBluetoothNotFindBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDetail, @NonNull ImageView dialogClose,
      @NonNull TextView tvContext, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.dialogClose = dialogClose;
    this.tvContext = tvContext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothNotFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothNotFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the optional addView below is the only
    // attach, and it requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bluetooth_not_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothNotFindBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds that child's id.
    int id;
    missingId: {
      id = R.id.btn_detail;
      // Returns null when no view below rootView has this id, which sends control to the throw
      // after the block.
      AppCompatButton btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four lookups passed by this point; a root that is not a LinearLayout fails the cast
      // with ClassCastException.
      return new DialogBluetoothNotFindBinding((LinearLayout) rootView, btnDetail, dialogClose,
          tvContext, tvTitle);
    }
    // Example: with btn_detail and dialog_close present but tv_context missing, id holds
    // R.id.tv_context, so the error names tv_context and not tv_title, which is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
