/*
 * Wraps the view_bird_recognition layout, whose root is a ConstraintLayout. It holds a check
 * button, two Groups, two images and four text views. inflate creates the tree and bind resolves
 * every child by id. bind either returns a holder with all nine children set or throws, naming the
 * first id it could not find. Callers then drive the panel through the public fields and attach it
 * with getRoot.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ViewBirdRecognitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonCheck;

  /**
   * A ConstraintLayout Group applies visibility to the views it references as one unit. groupKnown
   * and groupNormal each control their own set of referenced views.
   */
  @NonNull
  public final Group groupKnown;

  @NonNull
  public final Group groupNormal;

  @NonNull
  public final ImageView imageBird;

  @NonNull
  public final ImageView imageUnknown;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textGoToLibraryTips;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textUnknown;

  private ViewBirdRecognitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonCheck, @NonNull Group groupKnown, @NonNull Group groupNormal,
      @NonNull ImageView imageBird, @NonNull ImageView imageUnknown, @NonNull TextView textDes,
      @NonNull TextView textGoToLibraryTips, @NonNull TextView textName,
      @NonNull TextView textUnknown) {
    this.rootView = rootView;
    this.buttonCheck = buttonCheck;
    this.groupKnown = groupKnown;
    this.groupNormal = groupNormal;
    this.imageBird = imageBird;
    this.imageUnknown = imageUnknown;
    this.textDes = textDes;
    this.textGoToLibraryTips = textGoToLibraryTips;
    this.textName = textName;
    this.textUnknown = textUnknown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBirdRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBirdRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent for layout params. Adding to parent
    // is done by hand afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_bird_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBirdRecognitionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so breaking out of this block leaves id set to the missing
    // view's id. If image_bird is absent, the three earlier lookups succeed, id holds
    // R.id.image_bird and the later six are never tried.
    missingId: {
      id = R.id.button_check;
      AppCompatButton buttonCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonCheck == null) {
        break missingId;
      }

      id = R.id.group_known;
      Group groupKnown = ViewBindings.findChildViewById(rootView, id);
      if (groupKnown == null) {
        break missingId;
      }

      id = R.id.group_normal;
      Group groupNormal = ViewBindings.findChildViewById(rootView, id);
      if (groupNormal == null) {
        break missingId;
      }

      id = R.id.image_bird;
      ImageView imageBird = ViewBindings.findChildViewById(rootView, id);
      if (imageBird == null) {
        break missingId;
      }

      id = R.id.image_unknown;
      ImageView imageUnknown = ViewBindings.findChildViewById(rootView, id);
      if (imageUnknown == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_go_to_library_tips;
      TextView textGoToLibraryTips = ViewBindings.findChildViewById(rootView, id);
      if (textGoToLibraryTips == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_unknown;
      TextView textUnknown = ViewBindings.findChildViewById(rootView, id);
      if (textUnknown == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. It runs only after
      // all nine lookups have found their views.
      return new ViewBirdRecognitionBinding((ConstraintLayout) rootView, buttonCheck, groupKnown,
          groupNormal, imageBird, imageUnknown, textDes, textGoToLibraryTips, textName,
          textUnknown);
    }
    // Converts the failing id to its resource name for the message. Any missing child ends here as
    // a NullPointerException, not as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
