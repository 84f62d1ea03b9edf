/*
 * Wraps the view_full_size_player layout: a FrameLayout root holding a cover ImageView and a
 * ScaleFrameLayout. bind looks up those two children by id. It fills layoutContent from the root
 * itself, so layoutContent and getRoot return the same FrameLayout. A missing child makes bind
 * throw with the child's resource name instead of returning a holder.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;

public final class ViewFullSizePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final ScaleFrameLayout playerSurfaceFrame;

  private ViewFullSizePlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
      @NonNull FrameLayout layoutContent, @NonNull ScaleFrameLayout playerSurfaceFrame) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutContent = layoutContent;
    this.playerSurfaceFrame = playerSurfaceFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullSizePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullSizePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached to it below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_full_size_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullSizePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so this step cannot fail. It needs the
      // layout's top element to be a FrameLayout.
      FrameLayout layoutContent = (FrameLayout) rootView;

      id = R.id.player_surface_frame;
      ScaleFrameLayout playerSurfaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (playerSurfaceFrame == null) {
        break missingId;
      }

      return new ViewFullSizePlayerBinding((FrameLayout) rootView, ivCover, layoutContent,
          playerSurfaceFrame);
    }
    // id still holds whichever of iv_cover or player_surface_frame was being searched for when the
    // break happened. The message therefore names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
