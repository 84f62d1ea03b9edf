/*
 * Fills the activity's two annotated view fields from the given source view by ID and clears them
 * again on unbind. Each lookup requires a view of the stated type to exist.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AboutCloudActivity_ViewBinding implements Unbinder {
    private AboutCloudActivity target;

    @UiThread
    public AboutCloudActivity_ViewBinding(AboutCloudActivity target, View source) {
        this.target = target;

        target.mTermsCloud = Utils.findRequiredViewAsType(source, R.id.tv_terms_cloud, "field 'mTermsCloud'", TextView.class);
        target.mBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBuy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutCloudActivity target = this.target;
        // A second unbind throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's fields are null, so code that touches them must not run
        // after unbinding.
        target.mTermsCloud = null;
        target.mBuy = null;
    }
}
