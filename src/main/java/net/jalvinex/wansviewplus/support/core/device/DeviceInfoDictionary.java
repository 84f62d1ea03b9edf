/*
 * Maps cameras and model identifiers to add-device type codes, display names and icon resources. A
 * static initializer loads two tables from AddResources once, at class load. Model rows go into a
 * list that is searched by product name or model type. Add rows go into a SparseArray keyed by
 * each row's type code. Lookups join these tables with the build flavor reported by ServiceConfig:
 * in the flavors accepted by pairResourcesEqAjc, the capabilities a Camera reports override the
 * table result and icons fall back to the default. Device names and id lookups go through
 * MainApplication's context and device map.
 */
package net.jalvinex.wansviewplus.support.core.device;

import android.text.TextUtils;
import android.util.SparseArray;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class DeviceInfoDictionary {

    // 扫码条目
    public static final int ADD_SCAN = 0;

    /**
     * Add-device type codes. They share one value space with the type column of the add rows and
     * with AddResources.getDeviceType results. ADD_SCAN's 0 is the same value
     * getAddDeviceTypeFormCapability uses to mean no override.
     */
    public static final int ADD_Q = 1;
    public static final int ADD_Q_WIFI = 2;
    public static final int ADD_Q_5 = 61;
    public static final int ADD_K = 3;
    public static final int ADD_K3 = 6;
    public static final int ADD_K5 = 7;
    public static final int ADD_W = 4;
    public static final int ADD_W4 = 11;
    public static final int ADD_W5 = 12;
    public static final int ADD_W6 = 18;
    public static final int ADD_W7 = 23;
    public static final int ADD_W9 = 13;
    public static final int ADD_Q3 = 8;
    public static final int ADD_Q5 = 9;
    public static final int ADD_Q6 = 10;
    public static final int ADD_Q7 = 27;
    public static final int ADD_T1 = 14;
    public static final int ADD_FT1 = 200;
    public static final int ADD_FT2 = 201;
    public static final int ADD_FT3 = 202;
    public static final int ADD_FS1 = 203;
    public static final int ADD_FB1 = 206;
    public static final int ADD_FB2 = 207;
    public static final int ADD_FB3 = 208;
    public static final int ADD_FEED = 105;
    public static final int ADD_B2 = 15;
    public static final int ADD_B1 = 16;
    public static final int ADD_B3 = 17;
    public static final int ADD_B4 = 28;
    public static final int ADD_B5 = 37;
    public static final int ADD_B = 102;
    public static final int ADD_B_3 = 51;
    public static final int ADD_CB6 = 1001;
    public static final int ADD_CD1 = 1002;
    public static final int ADD_D1 = 22;
    public static final int ADD_IP = 100;
    public static final int ADD_4G = 101;
    public static final int ADD_D = 104;
    public static final int ADD_TYD = 103;
    public static final int ADD_G2 = 26;
    public static final int ADD_G6 = 31;
    public static final int ADD_G7 = 29;
    public static final int ADD_Y1 = 24;
    public static final int ADD_Y4 = 25;
    public static final int ADD_P1 = 30;
    public static final int ADD_R1 = 32;
    public static final int ADD_R2 = 35;
    public static final int ADD_G8 = 33;
    public static final int ADD_W_Y1 = 34;
    public static final int ADD_768 = 205;
    public static final int ADD_776AC = 209;
    public static final int ADD_883 = 210;
    public static final int ADD_886W = 204;
    public static final int ADD_PM = 500;
    public static final int ADD_W_G6 = 36;
    public static final int ADD_W_SINGLE = 41;
    public static final int ADD_W_9 = 42;
    public static final int ADD_W_9_SINGLE = 43;
    public static final int ADD_W_9_TAIL_LESS = 44;
    public static final int ADD_CC1 = 1003;

    /**
     * Filled in row order by the static block; the icon lookups scan it from start to end.
     */
    private static final List<DeviceModelInfoBean> deviceModelInfoBeans = new ArrayList<>();
    /**
     * Keyed by each add row's type; a later row with the same type replaces the earlier one.
     * getAddDeviceDataList hands out this same instance.
     */
    private static final SparseArray<AddDeviceInfoDataBean> addDeviceDataList = new SparseArray<>();

    /**
     * Marks int parameters that take one of the ADD_* codes, as on getProdNameByAddType.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    @interface BindType {
    }

    public static class DeviceModelInfoBean {
        public String type;
        public String prodName;
        public String vendorCode;
        public int iconRes;

        /**
         * Expects at least four elements: three Strings, then a non-null Integer icon. A wrong
         * element type throws ClassCastException, and a null icon throws NullPointerException on
         * unboxing.
         */
        public DeviceModelInfoBean(Object[] mode) {
            this.type = (String) mode[0];
            this.prodName = (String) mode[1];
            this.vendorCode = (String) mode[2];
            this.iconRes = (int) mode[3];
        }
    }

    public static class AddDeviceInfoDataBean {
        public int type;
        public int iconRes;
        public int tittle;
        public String tips;
        public int tipsRes;
        public String prodName;

        /**
         * Element order is type, icon, title resource, tips text, tips resource, product name; the
         * int slots must hold non-null Integers. tittle is read as a string resource id by
         * getOriginNameResByDevice.
         */
        public AddDeviceInfoDataBean(Object[] mode) {
            this.type = (int) mode[0];
            this.iconRes = (int) mode[1];
            this.tittle = (int) mode[2];
            this.tips = (String) mode[3];
            this.tipsRes = (int) mode[4];
            this.prodName = (String) mode[5];
        }

    }

    public static class DeviceInfoDataBean {
        public String type;
        public String prodName;
        public int typeId;
        public int iconRes;
        public int oldDeviceIconRes;
        public int ajcDeviceIconRes;

        /**
         * Six elements: type, product name, type id, then three icon resources, all ints non-null.
         */
        public DeviceInfoDataBean(Object[] mode) {
            this.type = (String) mode[0];
            this.prodName = (String) mode[1];
            this.typeId = (int) mode[2];
            this.iconRes = (int) mode[3];
            this.oldDeviceIconRes = (int) mode[4];
            this.ajcDeviceIconRes = (int) mode[5];
        }

    }

    static {
        // Runs once when the class loads; a malformed row makes class loading fail with
        // ExceptionInInitializerError.
        Object[][] modelRows = AddResources.getModelRows();
        for (Object[] row : modelRows) {
            DeviceModelInfoBean bean = new DeviceModelInfoBean(row);
            deviceModelInfoBeans.add(bean);
        }

        Object[][] addRows = AddResources.getAddRows();
        for (Object[] row : addRows) {
            AddDeviceInfoDataBean bean = new AddDeviceInfoDataBean(row);
            addDeviceDataList.put(bean.type, bean);
        }
    }

    public static boolean isSupport(String type) {
        return true;
    }

    /**
     * A null camera passes empty strings to AddResources and gets no capability override. A
     * non-zero capability code always wins over the table code; for example, a battery camera that
     * is also 4G in such a flavor gives ADD_4G (101).
     */
    public static int getAddDeviceType(Camera camera) {
        String prodName = camera == null ? "" : camera.prodName;
        String type = camera == null ? "" : camera.deviceMode;
        String vendorCode = camera == null ? "" : camera.vendorCode;

        int deviceType = AddResources.getDeviceType(type, prodName, vendorCode);
        int fromCapability = getAddDeviceTypeFormCapability(camera);
        return fromCapability != 0 ? fromCapability : deviceType;
    }

    /**
     * Returns 0 for no override; the first matching check wins, so ring beats battery, and battery
     * with 4G gives ADD_4G rather than ADD_B.
     */
    private static int getAddDeviceTypeFormCapability(Camera camera) {
        if (camera == null) {
            return 0;
        }

        if (!pairResourcesEqAjc()) {
            return 0;
        }

        if (camera.isRing()) {
            return ADD_D;
        }

        if (camera.isBatteryCamera()) {
            if (camera.is4GCamera()) {
                return ADD_4G;
            } else {
                return ADD_B;
            }
        }

        if (camera.is4GCamera()) {
            return ADD_4G;
        }

        if (camera.isSupportFeeding()) {
            return ADD_FEED;
        }

        // Floodlight is considered only in the floodlight flavor and only after every other
        // capability failed.
        if (ServiceConfig.isFloodlightFlavor() && camera.isSupportFloodlight()) {
            return ADD_TYD;
        }

        return 0;
    }

    /**
     * True for any of four flavors; gates the capability overrides, the capability-based names and
     * the default icon in getIconByType.
     */
    private static boolean pairResourcesEqAjc() {
        return ServiceConfig.isDefaultIconFlavor() || ServiceConfig.isGenericNameFlavor() || ServiceConfig.isSharedPairingFlavor() || ServiceConfig.isFloodlightFlavor();
    }

    /**
     * Returns the live shared array, not a copy; changes made through it affect every lookup here.
     */
    public static SparseArray<AddDeviceInfoDataBean> getAddDeviceDataList() {
        return addDeviceDataList;
    }

    /**
     * Scans the values and compares each row's own type field; returns null when no row has that
     * type.
     */
    public static String getProdNameByAddType(@BindType int type) {
        int size = addDeviceDataList.size();
        for (int i = 0; i < size; i++) {
            AddDeviceInfoDataBean item = addDeviceDataList.valueAt(i);
            if (type == item.type) {
                return item.prodName;
            }
        }
        return null;
    }

    public static String getAddProdName(int type) {
        // The vendor-code flavor is tested first, so it decides the result if several flavors are
        // on. Types these flavors don't map get "".
        if (ServiceConfig.isVendorCodeFlavor()) {
            // This flavor names only ADD_CC1.
            if (ADD_CC1 == type) {
                return "C1";
            }
        } else if (ServiceConfig.isDefaultIconFlavor() || ServiceConfig.isGenericNameFlavor()) {
            // For example ADD_B (102) yields "LPC".
            if (ADD_IP == type) {
                return "IPC";
            } else if (ADD_B == type) {
                return "LPC";
            } else if (ADD_D == type) {
                return "RING";
            } else if (ADD_FEED == type) {
                return "FEED";
            }
        } else {
            // Other builds name the model as its row in the add-device table does.
            return getProdNameByAddType(type);
        }

        return "";
    }

    /**
     * True in the vendor-code or product-name flavor.
     */
    public static boolean isUseProName() {
        return ServiceConfig.isVendorCodeFlavor() || ServiceConfig.isProdNameFlavor();
    }

    /**
     * Builds a new set on each call, so duplicate model types collapse; unlike the icon lookups,
     * the strings keep their original case.
     */
    public static Set<String> getAllSupportDeviceMode() {
        Set<String> set = new HashSet<>();
        for (DeviceModelInfoBean item : deviceModelInfoBeans) {
            set.add(item.type);
        }
        return set;
    }

    public static int getGatewayIcon() {
        return R.mipmap.ic_model_default;
    }

    /**
     * Comparisons are case-insensitive through toUpperCase. A product-name match takes priority
     * over a model-type match. For the product name, the last matching row wins; for the type, the
     * first matching row wins, because of the typeIcon == 0 guard. A row whose icon is 0 counts as
     * no match.
     */
    public static int getIconByType(String prodName, String type, String vendorCode) {
        if (pairResourcesEqAjc()) {
            return R.mipmap.ic_model_default;
        }

        int prodNameIcon = 0;
        int typeIcon = 0;
        for (DeviceModelInfoBean item : deviceModelInfoBeans) {
            if (!TextUtils.isEmpty(prodName) && TextUtils.equals(prodName.toUpperCase(), item.prodName.toUpperCase())) {
                // In the vendor-code flavor a name match also needs an equal vendor code;
                // TextUtils.equals treats two nulls as equal.
                if (ServiceConfig.isVendorCodeFlavor()) {
                    if (TextUtils.equals(vendorCode, item.vendorCode)) {
                        prodNameIcon = item.iconRes;
                    }
                } else {
                    prodNameIcon = item.iconRes;
                }
            }

            if (typeIcon == 0 && !TextUtils.isEmpty(type) && TextUtils.equals(type.toUpperCase(), item.type.toUpperCase())) {
                typeIcon = item.iconRes;
            }
        }

        if (prodNameIcon == 0 && typeIcon == 0) {
            return R.mipmap.ic_model_default;
        }

        // Example: prodName "q5" matches a row named "Q5", and that row's icon is used even if the
        // type matched an earlier row.
        return prodNameIcon == 0 ? typeIcon : prodNameIcon;
    }

    /**
     * Only the default-icon flavor short-circuits here, not the whole pairResourcesEqAjc set.
     * Among rows with the same product name, the last match wins.
     */
    public static int getIconByProdName(String prodName, String vendorCode) {
        if (ServiceConfig.isDefaultIconFlavor()) {
            return R.mipmap.ic_model_default;
        }

        int icon = 0;
        for (DeviceModelInfoBean item : deviceModelInfoBeans) {
                if (!TextUtils.isEmpty(prodName) && TextUtils.equals(prodName.toUpperCase(), item.prodName.toUpperCase())) {
                    // A null or empty vendorCode accepts any row with the name; otherwise the
                    // codes must be equal.
                    if (!TextUtils.isEmpty(vendorCode)) {
                        if (TextUtils.equals(vendorCode, item.vendorCode)) {
                            icon = item.iconRes;
                        }
                    } else {
                        icon = item.iconRes;
                    }
                }
        }

        return icon != 0 ? icon : R.mipmap.ic_model_default;
    }

    /**
     * A null device gives the localized unknown-device text. Only a null alias falls back to the
     * device id, so an empty alias is returned as it is.
     */
    public static String getNameByDevice(Camera device) {
        if (device == null) {
            return MainApplication.getInstance().getContext().getResources().getString(R.string.device_unknow);
        }

        String deviceName = device.aliasName;
        return deviceName == null ? device.deviceId : deviceName;
    }

    public static String getNameById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return MainApplication.getInstance().getContext().getResources().getString(R.string.device_unknow);
        }
        // If the map holds no camera for the id and get returns null, getNameByDevice turns that
        // into the same unknown-device text.
        return getNameByDevice(MainApplication.getInstance().getDeviceMap().get(deviceId));
    }

    /**
     * Resolves the code with an empty model type and without capability overrides. It takes the
     * title of the first row with that code and falls back to Common_camera when no row matches or
     * the title is 0.
     */
    public static String getOriginNameResByDevice(String prodName, String vendorCode) {
        int res = 0;

        int deviceType = AddResources.getDeviceType("", prodName, vendorCode);
        for (int i = 0; i < addDeviceDataList.size(); i++) {
            AddDeviceInfoDataBean bean = addDeviceDataList.valueAt(i);
            if (bean.type == deviceType) {
                res = bean.tittle;
                break;
            }
        }

        if (res != 0) {
            return MainApplication.getInstance().getContext().getResources().getString(res);
        }

        return MainApplication.getInstance().getContext().getResources().getString(R.string.Common_camera);
    }

    public static String getOriginNameResByDevice(Camera device) {
        if (device != null) {
            int res = 0;

            String type = device.deviceMode;
            // Same table lookup as the other overload, but passing the model type. In the flavors
            // accepted by pairResourcesEqAjc, capabilities then overwrite the table title in the
            // same order as getAddDeviceTypeFormCapability.
            int deviceType = AddResources.getDeviceType(type, device.prodName, device.vendorCode);
            for (int i = 0; i < addDeviceDataList.size(); i++) {
                AddDeviceInfoDataBean bean = addDeviceDataList.valueAt(i);
                if (bean.type == deviceType) {
                    res = bean.tittle;
                    break;
                }
            }

            // 通过能力集获取名称
            if (pairResourcesEqAjc()) {
                if (device.isRing()) {
                    res = R.string.common_doorbell;
                } else if (device.isBatteryCamera()) {
                    if (device.is4GCamera()) {
                        res = R.string.add_4g_camera;
                    } else {
                        res = R.string.add_device_battery;
                    }
                } else if (device.is4GCamera()) {
                    res = R.string.add_4g_camera;
                } else if (device.isSupportFeeding()) {
                    res = R.string.add_device_feed;
                }

                // 花园灯
                if (ServiceConfig.isFloodlightFlavor()) {
                    // Checked after the capability chain, so in this flavor a floodlight-capable
                    // device gets this name even if it is also a ring device.
                    if (device.isSupportFloodlight()) {
                        res = R.string.add_garden_light;
                    }
                }
            }

            // Stays 0 when the table had no matching row and no capability matched, which leads to
            // the generic camera name.
            if (res != 0) {
                return MainApplication.getInstance().getContext().getResources().getString(res);
            }
        }

        return MainApplication.getInstance().getContext().getResources().getString(R.string.Common_camera);
    }

    /**
     * Same result as the Camera overload for the camera the device map holds under this id; if
     * none is found, it behaves as for a null camera.
     */
    public static int getAddDeviceType(String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceMap().get(deviceId);
        String prodName = camera == null ? "" : camera.prodName;
        String type = camera == null ? "" : camera.deviceMode;
        String vendorCode = camera == null ? "" : camera.vendorCode;

        int deviceType = AddResources.getDeviceType(type, prodName, vendorCode);
        int fromCapability = getAddDeviceTypeFormCapability(camera);
        return fromCapability != 0 ? fromCapability : deviceType;
    }

}
