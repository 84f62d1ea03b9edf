/*
 * Maps view-type numbers to AbsWidgetLifeCycle delegates and routes RecyclerView callbacks to
 * them. getItemViewType turns a camera's deviceType into a fixed number (1, 2 or 3) or a reserved
 * fallback number. Create, bind and recycle then look up the delegate by that number or by the
 * holder's stored type. Unregistered numbers resolve to the fallback delegate. With no fallback
 * set, a missing delegate surfaces as a NullPointerException.
 */
package net.jalvinex.wansviewplus.main.device.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.jalvinex.wansviewplus.support.core.device.Camera;

public class WidgetDelegateManager {
    /**
     * Keyed by view type. The reserved fallback number is never stored, so looking it up always
     * yields fallbackDelegate.
     */
    private SparseArrayCompat<AbsWidgetLifeCycle<Camera>> delegates;
    private AbsWidgetLifeCycle<Camera> fallbackDelegate;

    public WidgetDelegateManager() {
        delegates = new SparseArrayCompat<>();
    }

    public WidgetDelegateManager addDelegate(int viewType, @NonNull AbsWidgetLifeCycle<Camera> delegate) {
        // this view type is reserved for the fallback delegate
        if (viewType == Integer.MAX_VALUE - 1) {
            throw new IllegalArgumentException("The view type = 2147483646");
        }
        // A second delegate for the same view type replaces the first. Returning this lets
        // registrations be chained.
        delegates.put(viewType, delegate);

        return this;
    }

    @Nullable
    public AbsWidgetLifeCycle<Camera> getDelegate(int viewType) {
        // Unregistered types resolve to fallbackDelegate, which stays null until
        // setFallbackDelegate is called; callers turn that null into an exception.
        return delegates.get(viewType, fallbackDelegate);
    }

    public int getItemViewType(Camera camera, int position) {
        if (camera == null) {
            if (fallbackDelegate != null) {
                return Integer.MAX_VALUE - 1;
            }
            throw new NullPointerException("Items data source is null!");
        } else {
                // The returned numbers are fixed here and do not depend on what was registered. A
                // doorbell gives 2, and if nothing is registered at 2 the fallback delegate
                // handles it.
                int type = camera.deviceType;
                if (type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_IPC) {
                    return 1;
                }else if (type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_BPC
                        || type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_BPC_SINGLE
                        || type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_DOORBELL
                        || type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_RING) {
                    return 2;
                }else if (type == net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_GATEWAY) {
                    return 3;
                } else if (fallbackDelegate != null) {
                    return Integer.MAX_VALUE - 1;
                }
                // Reached for an unlisted deviceType when no fallback is set; position is used
                // only in the message.
                throw new NullPointerException("No AbsWidgetLifeCycle added that matches position=" + position + " in data source");
        }
    }

    public void onBindViewHolder(@NonNull Camera item, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Uses the type stored on the holder when it was created, not the item's type, so the
        // delegate that built the holder also binds it.
        AbsWidgetLifeCycle<Camera> delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for item at position = " + position + " for viewType = " + holder.getItemViewType());
        }
        delegate.bindViewHolder(item, position, holder);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsWidgetLifeCycle<Camera> delegate = getDelegate(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AbsWidgetLifeCycle added for ViewType " + viewType);
        }
        RecyclerView.ViewHolder vh = delegate.createViewHolder(parent);
        if (vh == null) {
            throw new NullPointerException("ViewHolder returned from AbsWidgetLifeCycle " + delegate + " for ViewType =" + viewType + " is null!");
        }
        return vh;
    }

    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Recycling uses the same lookup as binding, so a holder is released by the delegate that
        // created it.
        AbsWidgetLifeCycle<Camera> delegate = getDelegate(holder.getItemViewType());
        if (delegate == null) {
            throw new NullPointerException("No delegate found for " + holder + " for item at position = "
                    + holder.getAdapterPosition() + " for viewType = " + holder.getItemViewType());
        }
        delegate.recycleViewHolder(holder);
    }

    /**
     * 当 item 没有对应的 WidgetLifeCycle，使用这个 fallback 作为默认的 WidgetLifeCycle
     *
     * @param fallbackDelegate 默认的 AbsWidgetLifeCycle<Camera>
     */
    public WidgetDelegateManager setFallbackDelegate(@Nullable AbsWidgetLifeCycle<Camera> fallbackDelegate) {
        this.fallbackDelegate = fallbackDelegate;
        return this;
    }
}
