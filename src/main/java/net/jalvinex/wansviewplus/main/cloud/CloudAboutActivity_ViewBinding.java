/*
 * Assigns the tab layout, terms text and view pager fields from the source view by ID and clears
 * them on unbind. Every lookup demands the matching view type. A view of another class under one
 * of these IDs stops binding immediately.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalvinex.tscloud.R;

public class CloudAboutActivity_ViewBinding implements Unbinder {
    private CloudAboutActivity target;

    @UiThread
    public CloudAboutActivity_ViewBinding(CloudAboutActivity target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mTermsCloud = Utils.findRequiredViewAsType(source, R.id.tv_terms_cloud, "field 'mTermsCloud'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudAboutActivity target = this.target;
        // Unbinding twice throws, because the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are null from here on, so later use of the pager or tabs must not
        // follow unbinding.
        target.mTabLayout = null;
        target.mTermsCloud = null;
        target.mViewPager = null;
    }
}
