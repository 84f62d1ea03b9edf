/*
 * Binds the dialog_feed_tone_name layout: a root LinearLayout, an AppCompatButton, a close
 * ImageView and a MaterialEditText from the app's own custom view package. inflate builds the tree
 * and passes its root to bind. bind looks up btn_ok, iv_close and met_name in that order,
 * returning a complete binding or throwing with the name of the first absent id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * Implements {@link androidx.viewbinding.ViewBinding} for the layout file
 * {@code dialog_feed_tone_name.xml}.
 */
@SuppressWarnings("unused")
public final class DialogFeedToneNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialEditText metName;

  private DialogFeedToneNameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnOk, @NonNull ImageView ivClose,
      @NonNull MaterialEditText metName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.metName = metName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedToneNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedToneNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here; the optional attach below needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.dialog_feed_tone_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedToneNameBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds that child's id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.met_name;
      // findChildViewById is generic, so the result is cast to MaterialEditText on assignment; a
      // view with this id of another class throws ClassCastException rather than returning null.
      MaterialEditText metName = ViewBindings.findChildViewById(rootView, id);
      if (metName == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast needs the layout's top view to be a LinearLayout.
      return new DialogFeedToneNameBinding((LinearLayout) rootView, btnOk, ivClose, metName);
    }
    // Example: when btn_ok is found but iv_close is not, the break leaves id at R.id.iv_close, so
    // met_name is never searched and the message names iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
