/*
 * Holds typed references to the views of the fragment_device_cable_fail layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind, which looks up two
 * buttons, an image and a text view by id, in that order. A binding exists only when all four
 * views were found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class FragmentDeviceCableFailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton knowButton;

  @NonNull
  public final AppCompatButton reconnectButton;

  @NonNull
  public final ImageView failImage;

  @NonNull
  public final TextView failTipsText;

  private FragmentDeviceCableFailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton knowButton, @NonNull AppCompatButton reconnectButton,
      @NonNull ImageView failImage, @NonNull TextView failTipsText) {
    this.rootView = rootView;
    this.knowButton = knowButton;
    this.reconnectButton = reconnectButton;
    this.failImage = failImage;
    this.failTipsText = failTipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceCableFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCableFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params while false defers attachment to addView below; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_device_cable_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCableFailBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so a break leaves it naming the missing view. For
    // example, if btn_know is found but btn_reconnect is not, the exception reports
    // R.id.btn_reconnect.
    missingId: {
      id = R.id.btn_know;
      AppCompatButton knowButton = ViewBindings.findChildViewById(rootView, id);
      if (knowButton == null) {
        break missingId;
      }

      id = R.id.btn_reconnect;
      AppCompatButton reconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (reconnectButton == null) {
        break missingId;
      }

      id = R.id.iv_fail;
      ImageView failImage = ViewBindings.findChildViewById(rootView, id);
      if (failImage == null) {
        break missingId;
      }

      id = R.id.tv_fail_tips;
      TextView failTipsText = ViewBindings.findChildViewById(rootView, id);
      if (failTipsText == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentDeviceCableFailBinding((LinearLayout) rootView, knowButton,
          reconnectButton, failImage, failTipsText);
    }
    // Turns the failing id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
