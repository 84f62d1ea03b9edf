package net.jalvinex.wansviewplus.main.device.function;

import androidx.lifecycle.MutableLiveData;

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
            data = new MutableLiveData<>();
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

    public synchronized void removeData(String key) {
        channels.remove(key);
    }
}
