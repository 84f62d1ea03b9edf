/*
 * Wraps the view_hw_private_player layout, whose whole tree is a single TextureView. bind does no
 * child lookups: it casts the root and exposes it both as getRoot and as playerTexture, which are
 * the same object. inflate creates that TextureView and optionally adds it to a parent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.R;

public final class ViewHwPrivatePlayerBinding implements ViewBinding {
  @NonNull
  private final TextureView rootView;

  @NonNull
  public final TextureView playerTexture;

  private ViewHwPrivatePlayerBinding(@NonNull TextureView rootView,
      @NonNull TextureView playerTexture) {
    this.rootView = rootView;
    this.playerTexture = playerTexture;
  }

  @Override
  @NonNull
  public TextureView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHwPrivatePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHwPrivatePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_hw_private_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHwPrivatePlayerBinding bind(@NonNull View rootView) {
    // With no children to resolve there is no missing-id path. The only check is that a root was
    // passed, using the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires view_hw_private_player's root element to be a TextureView.
    TextureView playerTexture = (TextureView) rootView;

    return new ViewHwPrivatePlayerBinding((TextureView) rootView, playerTexture);
  }
}
