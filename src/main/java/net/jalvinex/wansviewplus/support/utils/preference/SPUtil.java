/*
 * Key-value storage backed by MMKV, with one instance per file name cached in a static map. The
 * first time a file is opened, any SharedPreferences of the same name are imported into MMKV and
 * then cleared, so old data moves over once. get and put choose the MMKV call from the runtime
 * type of the default or the value. The static helpers use two stores: "APP" holds a start-up
 * string, and "ACCOUNT" holds per-account flags, device-list JSON and a Gson-serialized
 * AccountNodeBean, with each key suffixed by the login username or a uid.
 */
package net.jalvinex.wansviewplus.support.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import app.cache.SigninManager;

import java.util.Map;

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;

public class SPUtil {
    private MMKV mmkv;
    /**
     * Instances keyed by file name; getInstance reads and writes this map only while holding the
     * SPUtil.class lock.
     */
    private static final Map<String, SPUtil> instances = new ArrayMap<>();

    private SPUtil(Context context, String file) {
        this.mmkv = MMKV.mmkvWithID(file);
        SharedPreferences data = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // Entries are copied into MMKV before the clear, so no value is lost; once cleared, the
        // SharedPreferences file is empty, and later process starts import nothing that could
        // overwrite newer MMKV values.
        mmkv.importFromSharedPreferences(data);
        data.edit().clear().apply();
    }

    public Boolean contains(String key) {
        return mmkv.contains(key);
    }

    /**
     * The runtime type of the default picks the decoder, so callers must pass a default of the
     * stored type: get(k, "") reads a string and get(k, true) reads a boolean. Any other default,
     * including null, falls through to a string read whose default is null, and the given value is
     * ignored.
     */
    public Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return mmkv.decodeString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mmkv.decodeInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mmkv.decodeBool(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mmkv.decodeFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mmkv.decodeLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Double) {
            return mmkv.decodeDouble(key, (Double) defaultObject);
        } else if (defaultObject instanceof byte[]) {
            return mmkv.decodeBytes(key, (byte[]) defaultObject);
        } else {
            return mmkv.decodeString(key, null);
        }
    }

    /**
     * Mirrors get: the value's type picks the encoder, and any other object is stored as its
     * toString() text, which then reads back only as a String.
     */
    public void put(String key, Object object) {
        if (object instanceof String) {
            mmkv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            mmkv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            mmkv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            mmkv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            mmkv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            mmkv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            mmkv.encode(key, (byte[]) object);
        } else {
            mmkv.encode(key, object.toString());
        }
    }

    public Object getValue(String key, Object defaultObject) {
        return get(key, defaultObject);
    }

    public void remove(String key) {
        mmkv.removeValueForKey(key);
    }

    /**
     * Creates at most one SPUtil per file name; the lock covers both lookup and insert, so the
     * importing constructor runs once per file. The context is used only on that first creation.
     */
    public static SPUtil getInstance(Context context, String file) {
        SPUtil instance;
        synchronized (SPUtil.class) {
            instance = instances.get(file);
            if (instance == null) {
                instance = new SPUtil(context, file);
                instances.put(file, instance);
            }
        }

        return instance;
    }

    public static String getAppStartUp(Context context) {
        SPUtil spUtil = SPUtil.getInstance(context, "APP");
        // The String default means a missing key yields "".
        return (String) spUtil.get("APP_START_UP", "");
    }

    public static void saveAppStartUp(Context context, String value) {
        SPUtil spUtil = SPUtil.getInstance(context, "APP");
        spUtil.put("APP_START_UP", value);
    }

    public static boolean getAdStatus(Context context) {
        // Keyed by the current login username; an account with nothing stored reports true.
        String email = SigninManager.getInstance().getLoginUsername();
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        return (Boolean) spUtil.get(String.format("ACCOUNT_AD_STATUS_%1$s", email), true);
    }

    public static void saveAdStatus(Context context, boolean closeAd) {
        String email = SigninManager.getInstance().getLoginUsername();
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        spUtil.put(String.format("ACCOUNT_AD_STATUS_%1$s", email), closeAd);
    }

    public static String getCouponStatus(Context context) {
        String email = SigninManager.getInstance().getLoginUsername();
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        return (String) spUtil.get(String.format("ACCOUNT_COUPON_STATUS_%1$s", email), "");
    }

    public static void saveCouponStatus(Context context, String couponStatus) {
        String email = SigninManager.getInstance().getLoginUsername();
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        spUtil.put(String.format("ACCOUNT_COUPON_STATUS_%1$s", email), couponStatus);
    }

    /**
     * The list is stored as raw JSON text under a key suffixed with the uid; getDeviceList returns
     * "" when nothing is saved.
     */
    public static void saveDeviceList(Context context, String uid, String listJson) {
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        spUtil.put(String.format("ACCOUNT_DEVICE_LIST_%1$s", uid), listJson);
    }

    public static String getDeviceList(Context context, String uid) {
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        return (String) spUtil.get(String.format("ACCOUNT_DEVICE_LIST_%1$s", uid), "");
    }

    /**
     * The bean is written as Gson JSON under UAC_ACCOUNT_CR_CODE_<uid>; getUacNodeUrl parses it
     * back and removeUacCrCode deletes it.
     */
    public static void saveUacAccount(Context context, String uid, AccountNodeBean accountNodeBean) {
        Gson gson = new Gson();
        String value = gson.toJson(accountNodeBean);

        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        spUtil.put(String.format("UAC_ACCOUNT_CR_CODE_%1$s", uid), value);
    }

    public static String getUacNodeUrl(Context context, String uid) {
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        String value = (String) spUtil.get(String.format("UAC_ACCOUNT_CR_CODE_%1$s", uid), "");

        Gson gson = new Gson();
        AccountNodeBean accountNodeBean = null;
        try {
            // Gson returns null for "" instead of throwing, so a missing entry reaches the null
            // branch below; malformed JSON throws, is printed, and also leaves the bean null.
            accountNodeBean = gson.fromJson(value,
                    new TypeToken<AccountNodeBean>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (accountNodeBean == null) {
            // With no saved bean, the base URL is returned when ServiceConfig.uacPortalUrl is
            // empty; otherwise the result is an empty string.
            return TextUtils.isEmpty(ServiceConfig.uacPortalUrl) ? ServiceConfig.uacBaseUrl : "";
        }

        // A saved bean's uacNodeUrl is returned unchanged, so it can still be null.
        return accountNodeBean.uacNodeUrl;
    }

    /** Removes the values kept in ACCOUNT for that account name (keys ending in "_" + name). */
    public static void removeAccount(Context context, String accountName) {
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        String[] keys = spUtil.mmkv.allKeys();
        // An empty name would shrink the suffix to just "_", so it is turned away before anything
        // is removed.
        if (keys == null || TextUtils.isEmpty(accountName)) return;
        for (String key : keys) {
            if (key.endsWith("_" + accountName)) spUtil.remove(key);
        }
    }

    public static void removeUacCrCode(Context context, String uid) {
        SPUtil spUtil = SPUtil.getInstance(context, "ACCOUNT");
        spUtil.remove(String.format("UAC_ACCOUNT_CR_CODE_%1$s", uid));
    }
}
