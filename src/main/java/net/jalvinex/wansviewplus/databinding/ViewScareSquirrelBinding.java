/*
 * Holds typed references into the view_scare_squirrel layout: a ConstraintLayout root, a
 * CheckableImageView and two TextViews. Creation follows one path: inflate without attaching,
 * optionally addView to the parent, then bind. bind resolves every child by id or throws.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

public final class ViewScareSquirrelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableImageView imageScareSquirrel;

  @NonNull
  public final TextView textScareSquirrel;

  @NonNull
  public final TextView textScareSquirrelTips;

  private ViewScareSquirrelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableImageView imageScareSquirrel, @NonNull TextView textScareSquirrel,
      @NonNull TextView textScareSquirrelTips) {
    this.rootView = rootView;
    this.imageScareSquirrel = imageScareSquirrel;
    this.textScareSquirrel = textScareSquirrel;
    this.textScareSquirrelTips = textScareSquirrelTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScareSquirrelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScareSquirrelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is off still lets the inflater build the root's layout params
    // from that parent; the attach itself happens on the next line.
    View root = inflater.inflate(R.layout.view_scare_squirrel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScareSquirrelBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in order: image, title text, tips text. The first missing one ends
    // the block, and id then names it; for example, a missing tips view is reported as
    // text_scare_squirrel_tips.
    missingId: {
      id = R.id.image_scare_squirrel;
      CheckableImageView imageScareSquirrel = ViewBindings.findChildViewById(rootView, id);
      if (imageScareSquirrel == null) {
        break missingId;
      }

      id = R.id.text_scare_squirrel;
      TextView textScareSquirrel = ViewBindings.findChildViewById(rootView, id);
      if (textScareSquirrel == null) {
        break missingId;
      }

      id = R.id.text_scare_squirrel_tips;
      TextView textScareSquirrelTips = ViewBindings.findChildViewById(rootView, id);
      if (textScareSquirrelTips == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ViewScareSquirrelBinding((ConstraintLayout) rootView, imageScareSquirrel,
          textScareSquirrel, textScareSquirrelTips);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
