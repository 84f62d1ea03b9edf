/*
 * Robolectric shadow that keeps MMKV values in an in-memory HashMap for each MMKV instance. A
 * static map hands out one instance per id, so every lookup of an id reaches the same values until
 * reset() drops them all. Encoding stores the boxed value, and decoding casts it back or returns
 * the caller's default. Nothing is written to disk.
 */
package start;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Robolectric shadow for MMKV, whose native store can't load on the JVM: an in-memory store per id. */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    /**
     * Shared by all code in the JVM and kept from test to test until reset(). Access goes through
     * the class-synchronized methods.
     */
    private static final Map<String, MMKV> STORES = new HashMap<>();
    /**
     * Values belong to each shadow instance, so stores with different ids never see each other's
     * keys.
     */
    private final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected static String initialize(Context context) {
        // Only builds a path under the files directory. No native library is loaded.
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String id) {
        // Builds the MMKV through its constructor that takes a long, passing 1L, and caches it, so
        // later calls with the same id return the same object.
        return STORES.computeIfAbsent(id, k -> ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 1L)));
    }

    @Implementation
    protected static synchronized MMKV defaultMMKV() {
        // Same store as mmkvWithID("mmkv.default").
        return mmkvWithID("mmkv.default");
    }

    /**
     * After reset, the next lookup of any id creates an empty store.
     */
    public static synchronized void reset() {
        STORES.clear();
    }

    private boolean put(String key, Object value) {
        values.put(key, value);
        // Always reports success.
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def) {
        Object v = values.get(key);
        // A missing key and a stored null both give def. A value stored under another type fails
        // with ClassCastException where the caller uses the result, for example encode(k, 5)
        // followed by decodeString(k, null).
        return v == null ? def : (T) v;
    }

    /**
     * Primitives are boxed into the map, and a later encode under the same key overwrites the
     * value whatever its type.
     */
    @Implementation protected boolean encode(String key, boolean value) { return put(key, value); }
    @Implementation protected boolean encode(String key, int value) { return put(key, value); }
    @Implementation protected boolean encode(String key, long value) { return put(key, value); }
    @Implementation protected boolean encode(String key, float value) { return put(key, value); }
    @Implementation protected boolean encode(String key, double value) { return put(key, value); }
    @Implementation protected boolean encode(String key, String value) { return put(key, value); }
    @Implementation protected boolean encode(String key, byte[] value) { return put(key, value); }
    @Implementation protected String decodeString(String key, String def) { return get(key, def); }
    @Implementation protected int decodeInt(String key, int def) { return get(key, def); }
    @Implementation protected boolean decodeBool(String key, boolean def) { return get(key, def); }
    @Implementation protected float decodeFloat(String key, float def) { return get(key, def); }
    @Implementation protected long decodeLong(String key, long def) { return get(key, def); }
    @Implementation protected double decodeDouble(String key, double def) { return get(key, def); }
    @Implementation protected byte[] decodeBytes(String key, byte[] def) { return get(key, def); }
    /**
     * Unlike decode, contains is true for a key that holds null.
     */
    @Implementation protected boolean contains(String key) { return values.containsKey(key); }
    @Implementation protected boolean containsKey(String key) { return values.containsKey(key); }
    /**
     * Returns a snapshot array, so later writes do not change it.
     */
    @Implementation protected String[] allKeys() { return values.keySet().toArray(new String[0]); }
    @Implementation protected void removeValueForKey(String key) { values.remove(key); }

    @Implementation
    protected int importFromSharedPreferences(SharedPreferences preferences) {
        // Overwrites existing keys. The count comes from a second getAll() call, not from the
        // values copied.
        values.putAll(preferences.getAll());
        return preferences.getAll().size();
    }
}
