/*
 * Wraps the real_double_view_player layout. inflate builds the view tree and passes its root to
 * bind, which looks up each required child by id and stores them in one holder whose fields never
 * change after construction. Callers reach the two VideoPlayLayout panes, the cover image, the
 * locate animation view, the scale frame and the text view through public fields, and use getRoot
 * to attach or display the tree. The root RelativeLayout is exposed twice, as getRoot and as
 * rootLayout, and both return the same object.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.camera.LocateAnimView;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayLayout;

public final class RealDoubleViewPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final VideoPlayLayout layoutFirst;

  @NonNull
  public final VideoPlayLayout layoutTwo;

  @NonNull
  public final LocateAnimView locateAnimView;

  /**
   * Same object as rootView: bind casts the root to fill this field rather than searching for a
   * child with this id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScaleFrameLayout sflPlay;

  @NonNull
  public final TextView textFact;

  private RealDoubleViewPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull VideoPlayLayout layoutFirst, @NonNull VideoPlayLayout layoutTwo,
      @NonNull LocateAnimView locateAnimView, @NonNull RelativeLayout rootLayout,
      @NonNull ScaleFrameLayout sflPlay, @NonNull TextView textFact) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutFirst = layoutFirst;
    this.layoutTwo = layoutTwo;
    this.locateAnimView = locateAnimView;
    this.rootLayout = rootLayout;
    this.sflPlay = sflPlay;
    this.textFact = textFact;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealDoubleViewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealDoubleViewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToRoot false, so it can build layout params from the
    // parent without adding the view. The view is added below only when asked. parent must be
    // non-null whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.real_double_view_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealDoubleViewPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the first view
    // not found. Checks run in field order: with both iv_cover and sfl_play absent, the error
    // names iv_cover.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_first;
      VideoPlayLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layout_two;
      VideoPlayLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.locate_anim_view;
      LocateAnimView locateAnimView = ViewBindings.findChildViewById(rootView, id);
      if (locateAnimView == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out. The cast requires the layout's top
      // element to be a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.sfl_play;
      ScaleFrameLayout sflPlay = ViewBindings.findChildViewById(rootView, id);
      if (sflPlay == null) {
        break missingId;
      }

      id = R.id.text_fact;
      TextView textFact = ViewBindings.findChildViewById(rootView, id);
      if (textFact == null) {
        break missingId;
      }

      return new RealDoubleViewPlayerBinding((RelativeLayout) rootView, ivCover, layoutFirst,
          layoutTwo, locateAnimView, rootLayout, sflPlay, textFact);
    }
    // getResourceName turns the int id into its full resource name, so the exception message names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
