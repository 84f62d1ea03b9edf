/*
 * Wraps the inflated dialog_ai_timeline_download layout so callers reach its root LinearLayout and
 * three TextViews through typed fields instead of repeated id lookups. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order. It then either builds the binding or
 * throws, naming the first id it could not find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * Implements {@link androidx.viewbinding.ViewBinding} for the layout file
 * {@code dialog_ai_timeline_download.xml}.
 */
@SuppressWarnings("unused")
public final class DialogAiTimelineDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDownloadMulti;

  @NonNull
  public final TextView textDownloadSingle;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private DialogAiTimelineDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textCancel, @NonNull TextView textDownloadMulti,
      @NonNull TextView textDownloadSingle) {
    this.rootView = rootView;
    this.textCancel = textCancel;
    this.textDownloadMulti = textDownloadMulti;
    this.textDownloadSingle = textDownloadSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiTimelineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiTimelineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root; attaching stays
    // false here and happens below only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_timeline_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiTimelineDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds that child's id.
    int id;
    missingId: {
      id = R.id.text_cancel;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no view carries this id.
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_download_multi;
      TextView textDownloadMulti = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadMulti == null) {
        break missingId;
      }

      id = R.id.text_download_single;
      TextView textDownloadSingle = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadSingle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DialogAiTimelineDownloadBinding((LinearLayout) rootView, textCancel,
          textDownloadMulti, textDownloadSingle);
    }
    // Example: if text_cancel is found but text_download_multi is absent, the second check breaks
    // out with id equal to R.id.text_download_multi, and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
