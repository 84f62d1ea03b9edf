/*
 * Binds the social media screen layout to typed fields. inflate builds the view tree from
 * activity_social_media and hands it to bind, which looks up each required child by id and stops
 * at the first absent one. The views found are stored through a private constructor. The root must
 * be a ConstraintLayout, and that one object serves as both getRoot() and the main field. Three
 * parallel groups, for Facebook, Instagram and X, each hold an icon, an arrow image, a line view,
 * a label and a Layer.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivitySocialMediaBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot() to meet the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageArrowFacebook;

  @NonNull
  public final ImageView imageArrowInstagram;

  @NonNull
  public final ImageView imageArrowX;

  @NonNull
  public final ImageView imageFacebook;

  @NonNull
  public final ImageView imageInstagram;

  @NonNull
  public final ImageView imageX;

  @NonNull
  public final Layer layerFacebook;

  @NonNull
  public final Layer layerInstagram;

  @NonNull
  public final Layer layerX;

  @NonNull
  public final View lineFacebook;

  @NonNull
  public final View lineInstagram;

  @NonNull
  public final View lineX;

  /**
   * Not looked up by id: bind assigns the root itself here, so main and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView textFacebook;

  @NonNull
  public final TextView textInstagram;

  @NonNull
  public final TextView textX;

  /**
   * Private, so bind is the only way to build a binding, and every field passed here has already
   * been found and is non-null.
   */
  private ActivitySocialMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageArrowFacebook, @NonNull ImageView imageArrowInstagram,
      @NonNull ImageView imageArrowX, @NonNull ImageView imageFacebook,
      @NonNull ImageView imageInstagram, @NonNull ImageView imageX, @NonNull Layer layerFacebook,
      @NonNull Layer layerInstagram, @NonNull Layer layerX, @NonNull View lineFacebook,
      @NonNull View lineInstagram, @NonNull View lineX, @NonNull ConstraintLayout main,
      @NonNull TextView textFacebook, @NonNull TextView textInstagram, @NonNull TextView textX) {
    this.rootView = rootView;
    this.imageArrowFacebook = imageArrowFacebook;
    this.imageArrowInstagram = imageArrowInstagram;
    this.imageArrowX = imageArrowX;
    this.imageFacebook = imageFacebook;
    this.imageInstagram = imageInstagram;
    this.imageX = imageX;
    this.layerFacebook = layerFacebook;
    this.layerInstagram = layerInstagram;
    this.layerX = layerX;
    this.lineFacebook = lineFacebook;
    this.lineInstagram = lineInstagram;
    this.lineX = lineX;
    this.main = main;
    this.textFacebook = textFacebook;
    this.textInstagram = textInstagram;
    this.textX = textX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's own layout attributes have nothing to be
    // resolved against, and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, because LayoutInflater.inflate returns
    // the parent rather than the new view when asked to attach. This keeps root as the layout's
    // own top view, which bind needs, while passing parent still lets its layout params be
    // generated.
    View root = inflater.inflate(R.layout.activity_social_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block. It skips the return and falls through
    // to the throw below, with id still holding the id that failed.
    missingId: {
      id = R.id.image_arrow_facebook;
      ImageView imageArrowFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowFacebook == null) {
        break missingId;
      }

      id = R.id.image_arrow_instagram;
      ImageView imageArrowInstagram = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowInstagram == null) {
        break missingId;
      }

      id = R.id.image_arrow_x;
      ImageView imageArrowX = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowX == null) {
        break missingId;
      }

      id = R.id.image_facebook;
      ImageView imageFacebook = ViewBindings.findChildViewById(rootView, id);
      if (imageFacebook == null) {
        break missingId;
      }

      id = R.id.image_instagram;
      ImageView imageInstagram = ViewBindings.findChildViewById(rootView, id);
      if (imageInstagram == null) {
        break missingId;
      }

      id = R.id.image_x;
      ImageView imageX = ViewBindings.findChildViewById(rootView, id);
      if (imageX == null) {
        break missingId;
      }

      id = R.id.layer_facebook;
      Layer layerFacebook = ViewBindings.findChildViewById(rootView, id);
      if (layerFacebook == null) {
        break missingId;
      }

      id = R.id.layer_instagram;
      Layer layerInstagram = ViewBindings.findChildViewById(rootView, id);
      if (layerInstagram == null) {
        break missingId;
      }

      id = R.id.layer_x;
      Layer layerX = ViewBindings.findChildViewById(rootView, id);
      if (layerX == null) {
        break missingId;
      }

      id = R.id.line_facebook;
      View lineFacebook = ViewBindings.findChildViewById(rootView, id);
      if (lineFacebook == null) {
        break missingId;
      }

      id = R.id.line_instagram;
      View lineInstagram = ViewBindings.findChildViewById(rootView, id);
      if (lineInstagram == null) {
        break missingId;
      }

      id = R.id.line_x;
      View lineX = ViewBindings.findChildViewById(rootView, id);
      if (lineX == null) {
        break missingId;
      }

      // Taken by cast instead of a lookup, since findChildViewById searches only beneath the root.
      // A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.text_facebook;
      TextView textFacebook = ViewBindings.findChildViewById(rootView, id);
      if (textFacebook == null) {
        break missingId;
      }

      id = R.id.text_instagram;
      TextView textInstagram = ViewBindings.findChildViewById(rootView, id);
      if (textInstagram == null) {
        break missingId;
      }

      id = R.id.text_x;
      TextView textX = ViewBindings.findChildViewById(rootView, id);
      if (textX == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root is passed twice, once as rootView
      // and once as main.
      return new ActivitySocialMediaBinding((ConstraintLayout) rootView, imageArrowFacebook,
          imageArrowInstagram, imageArrowX, imageFacebook, imageInstagram, imageX, layerFacebook,
          layerInstagram, layerX, lineFacebook, lineInstagram, lineX, main, textFacebook,
          textInstagram, textX);
    }
    // Example: if image_facebook is absent, the three arrow lookups succeed and id is
    // R.id.image_facebook at the break. The message then carries that resource's full name,
    // pointing at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
