/*
 * Concrete data binding for the player layout. The static table maps R.id.video_view to slot 1,
 * and mapBindings fills a two-slot array from root. The private constructor hands slot 1 to the
 * base class as the PlayerView and keeps slot 0 as mboundView0. With no variables or observable
 * fields, the dirty-flag cycle only sets and clears one flag.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.tscloud.R;

public class FragmentExoPlayerBindingImpl extends FragmentExoPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 1 must match bindings[1] read in the constructor; slot 0 is read as mboundView0.
        sViewsWithIds.put(R.id.video_view, 1);
    }
    @NonNull
    private final net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea1920To1080 mboundView0;

    public FragmentExoPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentExoPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero tracked fields, which matches onFieldChange ignoring every change.
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
            );
        this.mboundView0 = (net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea1920To1080) bindings[0];
        // Clears the tag mapBindings used to find this view; setRootTag then records this binding
        // on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one dirty bit that executeBindings later clears. The field starts as
                // all ones, and this call resets it to 1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, so this is true from invalidateAll until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every id while storing nothing, since this binding has no variable
        // fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No views depend on variables, so executing bindings only resets the flags under the same
        // lock that invalidateAll uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
