/*
 * Binds the activity_bound_email layout to typed fields: a button, a checkbox, three
 * MaterialEditText fields, a nested LinearLayout, a RelativeLayout and a TextView. inflate
 * inflates the layout and passes its root to bind. bind resolves the eight required children one
 * by one and constructs the binding only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first ID it could not find. The root must be a LinearLayout
 * because bind casts to that type.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class ActivityBoundEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnBindIt;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final MaterialEditText editTextEmail;

  @NonNull
  public final MaterialEditText editTextPhone;

  /**
   * A child found by the ID linearLayout. It is separate from rootView, which is the layout's
   * top-level LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialEditText metRegion;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final TextView tvTerms;

  /**
   * Called only from bind after every lookup has succeeded, so all fields are non-null.
   */
  private ActivityBoundEmailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnBindIt, @NonNull AppCompatCheckBox cbAgree,
      @NonNull MaterialEditText editTextEmail, @NonNull MaterialEditText editTextPhone,
      @NonNull LinearLayout linearLayout, @NonNull MaterialEditText metRegion,
      @NonNull RelativeLayout rlPhone, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnBindIt = btnBindIt;
    this.cbAgree = cbAgree;
    this.editTextEmail = editTextEmail;
    this.editTextPhone = editTextPhone;
    this.linearLayout = linearLayout;
    this.metRegion = metRegion;
    this.rlPhone = rlPhone;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no container layout params until the caller adds getRoot()
   * somewhere.
   */
  @NonNull
  public static ActivityBoundEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoundEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the root view instead of the parent.
    // The parent is still passed so the inflater can build matching layout params.
    View root = inflater.inflate(R.layout.activity_bound_email, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoundEmailBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception below.
    missingId: {
      id = R.id.btn_bind_it;
      AppCompatButton btnBindIt = ViewBindings.findChildViewById(rootView, id);
      if (btnBindIt == null) {
        break missingId;
      }
      id = R.id.cb_agree;
      AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }
      id = R.id.editText_email;
      MaterialEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }
      id = R.id.editText_phone;
      MaterialEditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }
      id = R.id.met_region;
      MaterialEditText metRegion = ViewBindings.findChildViewById(rootView, id);
      if (metRegion == null) {
        break missingId;
      }
      id = R.id.rl_phone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }
      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityBoundEmailBinding((LinearLayout) rootView, btnBindIt, cbAgree,
          editTextEmail, editTextPhone, linearLayout, metRegion, rlPhone, tvTerms);
    }
    // Turns the failed ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
