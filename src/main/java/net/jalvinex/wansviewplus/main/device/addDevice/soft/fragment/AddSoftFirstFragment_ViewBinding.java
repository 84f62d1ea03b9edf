/*
 * Attaches AddSoftFirstFragment's views to its annotated fields. The constructor finds each
 * required view in the inflated root, casts it and assigns it to the target's field. It also sends
 * clicks on btn_flash and tv_no_vice_prompt to target.onViewClicked through debouncing listeners.
 * unbind clears the fields and listeners, and it can be called only once.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AddSoftFirstFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call detects the bindings were
     * already cleared.
     */
    private AddSoftFirstFragment target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View viewBtnFlash;

    private View viewNoVicePrompt;

    @UiThread
    public AddSoftFirstFragment_ViewBinding(AddSoftFirstFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id; the description string is used in
        // that error message.
        view = Utils.findRequiredView(source, R.id.btn_flash, "field 'mHeardVoice' and method 'onViewClicked'");
        target.mHeardVoice = Utils.castView(view, R.id.btn_flash, "field 'mHeardVoice'", Button.class);
        viewBtnFlash = view;
        // The debouncing listener drops taps that come in quick succession, so one burst of taps
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt' and method 'onViewClicked'");
        target.mNoVicePrompt = Utils.castView(view, R.id.tv_no_vice_prompt, "field 'mNoVicePrompt'", TextView.class);
        viewNoVicePrompt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // findRequiredViewAsType looks up and casts in one step, and throws if the view is missing
        // or of another type.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_image_gateway, "field 'mImage'", ImageView.class);
        target.cb_check = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cb_check'", AppCompatCheckBox.class);
        target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTitle'", TextView.class);
        target.mNote = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mNote'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSoftFirstFragment target = this.target;
        // A second unbind fails here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeardVoice = null;
        target.mNoVicePrompt = null;
        target.mImage = null;
        target.cb_check = null;
        target.ll_choose = null;
        target.mTitle = null;
        target.mNote = null;

        // Removing the listeners drops the anonymous objects that still hold the target fragment.
        viewBtnFlash.setOnClickListener(null);
        viewBtnFlash = null;
        viewNoVicePrompt.setOnClickListener(null);
        viewNoVicePrompt = null;
    }
}
