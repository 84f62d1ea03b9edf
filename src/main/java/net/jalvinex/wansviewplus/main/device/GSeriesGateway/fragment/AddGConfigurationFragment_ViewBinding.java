/*
 * Connects AddGConfigurationFragment's fields and click handling to an inflated layout, in the
 * Butter Knife binding style. The constructor looks up each required view and stores it in the
 * fragment. It also attaches debouncing click listeners to the two clickable views, and these
 * forward to onViewClicked. unbind undoes all of this exactly once.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AddGConfigurationFragment_ViewBinding implements Unbinder {
  private AddGConfigurationFragment target;
  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View heardVoiceView;
  private View noVicePromptView;

  @UiThread
  public AddGConfigurationFragment_ViewBinding(final AddGConfigurationFragment target,
                                               View source) {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.btn_wifi_mode_heard_voice,"field 'mHeardVoice' and method 'onViewClicked'");
    target.mHeardVoice = Utils.castView(view, R.id.btn_wifi_mode_heard_voice,"field 'mHeardVoice'", Button.class);
    this.heardVoiceView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the button leads
    // to a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same local variable is reused for the second clickable view; heardVoiceView already
    // holds the first one.
    view = Utils.findRequiredView(source, R.id.tv_no_vice_prompt,"field 'mNoVicePrompt' and method 'onViewClicked'");
    target.mNoVicePrompt = Utils.castView(view, R.id.tv_no_vice_prompt,"field 'mNoVicePrompt'", TextView.class);
    this.noVicePromptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image_gateway,"field 'mImage'",
        ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView4,"field 'mTitle'",
        TextView.class);
    target.mNote = Utils.findRequiredViewAsType(source, R.id.textView5,"field 'mNote'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGConfigurationFragment target = this.target;
    // A second unbind finds target null and throws, which is why the fragment nulls its Unbinder
    // after calling it.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mHeardVoice = null;
    target.mNoVicePrompt = null;
    target.mImage = null;
    target.mTitle = null;
    target.mNote = null;

    // Listeners are detached after the fields are cleared, so a tap arriving after unbind cannot
    // reach the fragment.
    heardVoiceView.setOnClickListener(null);
    heardVoiceView = null;
    noVicePromptView.setOnClickListener(null);
    noVicePromptView = null;
  }
}
