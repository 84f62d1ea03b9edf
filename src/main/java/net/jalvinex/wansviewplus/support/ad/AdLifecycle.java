/*
 * Exposes a LifecycleRegistry as this owner's lifecycle, so holders of the registry can drive the
 * state that lifecycle observers see.
 */
package net.jalvinex.wansviewplus.support.ad;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class AdLifecycle implements LifecycleOwner {

    private LifecycleRegistry lifecycleRegistry;
    public AdLifecycle () {
        this.lifecycleRegistry = new LifecycleRegistry(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Returns the same registry as getLifecycle, typed so callers can change its state.
     */
    public LifecycleRegistry getLifecycleRegistry(){
        return lifecycleRegistry;
    }
}
