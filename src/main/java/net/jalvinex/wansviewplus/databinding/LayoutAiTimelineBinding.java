/*
 * Holds typed references to the views of the layout_ai_timeline layout, so callers reach them
 * without repeated ID lookups. Either inflate overload loads the layout and passes its root to
 * bind. bind looks up seven required children by ID and throws as soon as one is absent. The
 * constructor is private, so bind is the only way an instance is built, and every public field is
 * set once and is non-null from then on.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class LayoutAiTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardTimeline;

  @NonNull
  public final ConstraintLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvTimeline;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View view2;

  @NonNull
  public final View view4;

  private LayoutAiTimelineBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardTimeline,
      @NonNull ConstraintLayout layoutEmpty, @NonNull RecyclerView rvTimeline,
      @NonNull TextView textView9, @NonNull TextView tvTime, @NonNull View view2,
      @NonNull View view4) {
    this.rootView = rootView;
    this.cardTimeline = cardTimeline;
    this.layoutEmpty = layoutEmpty;
    this.rvTimeline = rvTimeline;
    this.textView9 = textView9;
    this.tvTime = tvTime;
    this.view2 = view2;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true LayoutInflater returns the parent
    // instead of the layout root, and bind needs the layout root. A non-null parent still supplies
    // layout parameters. When attachToParent is true, parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_ai_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiTimelineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.card_timeline;
      CardView cardTimeline = ViewBindings.findChildViewById(rootView, id);
      if (cardTimeline == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      ConstraintLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_timeline;
      RecyclerView rvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeline == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new LayoutAiTimelineBinding((ConstraintLayout) rootView, cardTimeline, layoutEmpty,
          rvTimeline, textView9, tvTime, view2, view4);
    }
    // id still holds the last ID tried. For example, if card_timeline was found but layout_empty
    // was not, it is R.id.layout_empty. getResourceName turns it into a readable package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
