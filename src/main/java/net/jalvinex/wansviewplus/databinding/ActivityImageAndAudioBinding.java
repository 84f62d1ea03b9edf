/*
 * Satisfies the ViewBinding contract for a screen rooted at a ScrollView; getRoot returns the
 * stored rootView field, and no child views are bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 图像和音频
 *
 */
public final class ActivityImageAndAudioBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
