package net.jalvinex.wansviewplus.main.device.function;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/** Named LiveData channels the live-view panels use to talk to each other (one channel per key). */
public final class FunctionDataHelper {
    private static final FunctionDataHelper INSTANCE = new FunctionDataHelper();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private FunctionDataHelper() {
    }

    public static FunctionDataHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> getLiveData(String key, Class<T> type) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            // A channel whose last observer goes (its screen closed) goes with its value.
            data = new MutableLiveData<Object>() {
                @Override
                public void removeObserver(@NonNull Observer<? super Object> observer) {
                    super.removeObserver(observer);
                    if (!hasObservers()) removeChannel(key, this);
                }
            };
            channels.put(key, data);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }

    public <T> MutableLiveData<T> getChannel(String key, Class<T> type) {
        return getLiveData(key, type);
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return getLiveData(key, type);
    }

    /** Drops the channel's kept value; a channel still observed stays, as its observers have had its value. */
    public synchronized void removeData(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data != null && !data.hasObservers()) channels.remove(key);
    }

    private synchronized void removeChannel(String key, MutableLiveData<Object> data) {
        channels.remove(key, data);
    }
}
