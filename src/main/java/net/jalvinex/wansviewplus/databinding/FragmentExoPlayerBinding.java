/*
 * Abstract data-binding base for a layout holding one PlayerView. It passes the binding component,
 * root and tracked-field count to ViewDataBinding and keeps the player view in a final field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public abstract class FragmentExoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView playerView;

  protected FragmentExoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
  }
}
