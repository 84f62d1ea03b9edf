/*
 * Binds the activity_support_center layout, whose root is a NestedScrollView, to five TextView
 * buttons, four LinearLayout sections and one RecyclerView. Either inflate method inflates the
 * layout detached, attaches it if asked, and hands the root to bind. bind resolves the ten
 * children in a fixed order and builds the instance through the private constructor. The first
 * child it cannot find stops binding with a NullPointerException naming that id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class ActivitySupportCenterBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete NestedScrollView type, so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnGoAi;

  @NonNull
  public final TextView btnGoContactUs;

  @NonNull
  public final TextView btnGoFaq;

  @NonNull
  public final TextView btnGoSocialMedia;

  @NonNull
  public final TextView btnGoUserManual;

  @NonNull
  public final LinearLayout layoutAi;

  @NonNull
  public final LinearLayout layoutContactUs;

  @NonNull
  public final LinearLayout layoutSocialMedia;

  @NonNull
  public final LinearLayout layoutUserManual;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvRecycler;

  /**
   * The parameter order must match the argument order in bind, and every view is non-null because
   * bind checks each one first.
   */
  private ActivitySupportCenterBinding(@NonNull NestedScrollView rootView, @NonNull TextView btnGoAi, @NonNull TextView btnGoContactUs, @NonNull TextView btnGoFaq, @NonNull TextView btnGoSocialMedia, @NonNull TextView btnGoUserManual, @NonNull LinearLayout layoutAi, @NonNull LinearLayout layoutContactUs, @NonNull LinearLayout layoutSocialMedia, @NonNull LinearLayout layoutUserManual, @NonNull RecyclerView rvRecycler) {
    this.rootView = rootView;
    this.btnGoAi = btnGoAi;
    this.btnGoContactUs = btnGoContactUs;
    this.btnGoFaq = btnGoFaq;
    this.btnGoSocialMedia = btnGoSocialMedia;
    this.btnGoUserManual = btnGoUserManual;
    this.layoutAi = layoutAi;
    this.layoutContactUs = layoutContactUs;
    this.layoutSocialMedia = layoutSocialMedia;
    this.layoutUserManual = layoutUserManual;
    this.rvRecycler = rvRecycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, no LayoutParams are built for the root and it is not attached anywhere.
   */
  @NonNull
  public static ActivitySupportCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_support_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportCenterBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block can name whichever
    // one failed.
    int id;
    missingId: {
      id = R.id.btn_go_ai;
      // findChildViewById looks through the root's children and their subtrees, never the root
      // itself, and returns null if the root is not a ViewGroup.
      TextView btnGoAi = ViewBindings.findChildViewById(rootView, id);
      if (btnGoAi == null) {
        break missingId;
      }

      id = R.id.btn_go_contact_us;
      TextView btnGoContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnGoContactUs == null) {
        break missingId;
      }

      id = R.id.btn_go_faq;
      TextView btnGoFaq = ViewBindings.findChildViewById(rootView, id);
      if (btnGoFaq == null) {
        break missingId;
      }

      id = R.id.btn_go_social_media;
      TextView btnGoSocialMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnGoSocialMedia == null) {
        break missingId;
      }

      id = R.id.btn_go_user_manual;
      TextView btnGoUserManual = ViewBindings.findChildViewById(rootView, id);
      if (btnGoUserManual == null) {
        break missingId;
      }

      id = R.id.layout_ai;
      LinearLayout layoutAi = ViewBindings.findChildViewById(rootView, id);
      if (layoutAi == null) {
        break missingId;
      }

      id = R.id.layout_contact_us;
      LinearLayout layoutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactUs == null) {
        break missingId;
      }

      id = R.id.layout_social_media;
      LinearLayout layoutSocialMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutSocialMedia == null) {
        break missingId;
      }

      id = R.id.layout_user_manual;
      LinearLayout layoutUserManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserManual == null) {
        break missingId;
      }

      id = R.id.rv_recycler;
      // This is checked last, so a missing rv_recycler is reported only when all nine earlier
      // views exist.
      RecyclerView rvRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rvRecycler == null) {
        break missingId;
      }

      // Casting to NestedScrollView throws ClassCastException if the layout's root has another
      // type.
      return new ActivitySupportCenterBinding((NestedScrollView) rootView, btnGoAi, btnGoContactUs, btnGoFaq, btnGoSocialMedia, btnGoUserManual, layoutAi, layoutContactUs, layoutSocialMedia, layoutUserManual, rvRecycler);
    }
    // For a missing btn_go_faq, the message ends with the package:id/btn_go_faq form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
