/*
 * Binds the item_ai_timeline_data_medium layout, exposing the same field set as the non-medium tag
 * row: six tag ImageViews plus the layout_tags LinearLayout. Inflation feeds the new root into
 * bind, which resolves each id in order. Any absent view aborts with a NullPointerException
 * carrying that view's resource name, so a binding never exists with a null field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ItemAiTimelineDataMediumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageTag1;

  @NonNull
  public final ImageView imageTag2;

  @NonNull
  public final ImageView imageTag3;

  @NonNull
  public final ImageView imageTag4;

  @NonNull
  public final ImageView imageTag5;

  @NonNull
  public final ImageView imageTag6;

  @NonNull
  public final LinearLayout layoutTags;

  /**
   * Only bind calls this, so callers cannot build a binding from views that were never checked.
   */
  private ItemAiTimelineDataMediumBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageTag1, @NonNull ImageView imageTag2, @NonNull ImageView imageTag3,
      @NonNull ImageView imageTag4, @NonNull ImageView imageTag5, @NonNull ImageView imageTag6,
      @NonNull LinearLayout layoutTags) {
    this.rootView = rootView;
    this.imageTag1 = imageTag1;
    this.imageTag2 = imageTag2;
    this.imageTag3 = imageTag3;
    this.imageTag4 = imageTag4;
    this.imageTag5 = imageTag5;
    this.imageTag6 = imageTag6;
    this.layoutTags = layoutTags;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTimelineDataMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no container, so nothing is attached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTimelineDataMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The explicit addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.item_ai_timeline_data_medium, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTimelineDataMediumBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps out of this labeled block to the throw below. Views already found are
    // dropped; for instance, if image_tag_6 is absent, tags 1 through 5 are discarded and the
    // message names image_tag_6.
    missingId: {
      id = R.id.image_tag_1;
      ImageView imageTag1 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag1 == null) {
        break missingId;
      }

      id = R.id.image_tag_2;
      ImageView imageTag2 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag2 == null) {
        break missingId;
      }

      id = R.id.image_tag_3;
      ImageView imageTag3 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag3 == null) {
        break missingId;
      }

      id = R.id.image_tag_4;
      ImageView imageTag4 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag4 == null) {
        break missingId;
      }

      id = R.id.image_tag_5;
      ImageView imageTag5 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag5 == null) {
        break missingId;
      }

      id = R.id.image_tag_6;
      ImageView imageTag6 = ViewBindings.findChildViewById(rootView, id);
      if (imageTag6 == null) {
        break missingId;
      }

      id = R.id.layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      // The cast requires the medium layout's root to be a FrameLayout. Arguments must stay in
      // constructor order, since swapping two ImageViews would still compile but bind the wrong
      // views.
      return new ItemAiTimelineDataMediumBinding((FrameLayout) rootView, imageTag1, imageTag2,
          imageTag3, imageTag4, imageTag5, imageTag6, layoutTags);
    }
    // The id left over from the failed step is resolved to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
