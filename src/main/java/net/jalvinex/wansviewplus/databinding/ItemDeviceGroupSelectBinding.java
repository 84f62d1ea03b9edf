/*
 * Holds a CardView as an item's root for ViewBinding; getRoot returns the stored rootView field
 * with no other work.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemDeviceGroupSelectBinding implements ViewBinding {

    @NonNull
    private CardView rootView;

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

}
