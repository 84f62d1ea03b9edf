/*
 * Binds the activity_timing_list layout's five required child views, plus its root, to typed
 * fields. inflate hands the inflated root to bind, which looks up each child by id and builds the
 * instance only when all are present. Otherwise it throws a NullPointerException naming the first
 * id missed.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * Unlike the other timing bindings, this one has no main field, so the root is reachable only
 * through getRoot.
 */
public final class ActivityTimingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardAdd;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView textTittle;

  @NonNull
  public final RecyclerView timingList;

  private ActivityTimingListBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardAdd,
      @NonNull ImageView imageBack, @NonNull ConstraintLayout layoutTitle,
      @NonNull TextView textTittle, @NonNull RecyclerView timingList) {
    this.rootView = rootView;
    this.cardAdd = cardAdd;
    this.imageBack = imageBack;
    this.layoutTitle = layoutTitle;
    this.textTittle = textTittle;
    this.timingList = timingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root, and a given parent only
    // supplies layout parameters. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_timing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimingListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id set.
    int id;
    // Checks run card_add, image_back, layout_title, text_tittle, timing_list in that order, so
    // only the first absent one is reported.
    missingId: {
      id = R.id.card_add;
      CardView cardAdd = ViewBindings.findChildViewById(rootView, id);
      if (cardAdd == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.text_tittle;
      TextView textTittle = ViewBindings.findChildViewById(rootView, id);
      if (textTittle == null) {
        break missingId;
      }

      id = R.id.timing_list;
      // timingList must be a RecyclerView or a subclass; another view class under timing_list
      // throws ClassCastException at this assignment.
      RecyclerView timingList = ViewBindings.findChildViewById(rootView, id);
      if (timingList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five lookups. A root of another
      // type therefore fails with ClassCastException only once every child was found.
      return new ActivityTimingListBinding((ConstraintLayout) rootView, cardAdd, imageBack,
          layoutTitle, textTittle, timingList);
    }
    // For example, an absent list yields "Missing required view with ID:
    // net.jalvinex.wansviewplus:id/timing_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
