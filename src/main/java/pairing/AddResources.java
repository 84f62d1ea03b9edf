/*
 * MODELS pairs each add-type code with a product name. getDeviceType matches names against that
 * table, and getModelRows and getAddRows expand it into row arrays for lists. An instance keeps
 * one Res per step in public fields. load refills all of them, and every setter just calls load.
 * load stores the type without reading it, so whatever the type, each step gets the generic
 * picture with title and tips of 0.
 */
package pairing;

import android.content.Context;
import android.text.TextUtils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

/**
 * Pictures and texts of the add-device steps, per add type, and the table of supported models.
 * Models have no pictures of their own here, so every step shows the generic device image and
 * the screens' own texts (a title or tip of 0 means "use the screen's default").
 */
public class AddResources {

    /** One step's picture and texts; all picture names give the same image. */
    public static class Res {
        /**
         * Resource ids; the getters below return them unchanged, whatever the getter's name.
         */
        private final int image;
        private final int title;
        private final int tips;

        public Res(int image, int title, int tips) {
            this.image = image;
            this.title = title;
            this.tips = tips;
        }

        public int getImage() { return image; }
        public int getImageRes() { return image; }
        public int getImageResId() { return image; }
        public int getImageResource() { return image; }
        public int getResId() { return image; }
        public int getIconRes() { return image; }
        public int getTipImageRes() { return image; }
        public int getSingleImage() { return image; }
        public int getDoubleImage() { return image; }
        public int getCableImage() { return image; }
        public int getSingleImageRes() { return image; }
        public int getDoubleImageRes() { return image; }
        public int getWifiImage() { return image; }
        public int getSoftImage() { return image; }
        public int getWifiIcon() { return image; }
        public int getSoftApIcon() { return image; }
        public int getCableIcon() { return image; }
        public int getFastIcon() { return image; }
        public int getBluetoothIcon() { return image; }
        public int getTitle() { return title; }
        public int getTips() { return tips; }
        /** The generic animation under assets/apng. */
        public String getApngName() { return "device"; }
        /**
         * Same value as getApngName.
         */
        public String getAssetName() { return "device"; }
        public int imageRes() { return image; }
        public int resId() { return image; }
        public int resourceId() { return image; }
        public int titleRes() { return title; }
        public int contentRes() { return tips; }
        /**
         * firstTipRes returns the title id and secondTipRes returns the tips id, so a screen
         * showing two tips gets the title first.
         */
        public int firstTipRes() { return title; }
        public int secondTipRes() { return tips; }
    }

    /** Add type and the product name it stands for (from the DeviceInfoDictionary ADD_ codes). */
    private static final Object[][] MODELS = {
            {DeviceInfoDictionary.ADD_Q, "Q"}, {DeviceInfoDictionary.ADD_Q3, "Q3"}, {DeviceInfoDictionary.ADD_Q5, "Q5"},
            {DeviceInfoDictionary.ADD_Q6, "Q6"}, {DeviceInfoDictionary.ADD_Q7, "Q7"}, {DeviceInfoDictionary.ADD_K, "K"},
            {DeviceInfoDictionary.ADD_K3, "K3"}, {DeviceInfoDictionary.ADD_K5, "K5"}, {DeviceInfoDictionary.ADD_W, "W"},
            {DeviceInfoDictionary.ADD_W4, "W4"}, {DeviceInfoDictionary.ADD_W5, "W5"}, {DeviceInfoDictionary.ADD_W6, "W6"},
            {DeviceInfoDictionary.ADD_W7, "W7"}, {DeviceInfoDictionary.ADD_W9, "W9"}, {DeviceInfoDictionary.ADD_T1, "T1"},
            {DeviceInfoDictionary.ADD_B1, "B1"}, {DeviceInfoDictionary.ADD_B2, "B2"}, {DeviceInfoDictionary.ADD_B3, "B3"},
            {DeviceInfoDictionary.ADD_B4, "B4"}, {DeviceInfoDictionary.ADD_B5, "B5"}, {DeviceInfoDictionary.ADD_D1, "D1"},
            {DeviceInfoDictionary.ADD_G2, "G2"}, {DeviceInfoDictionary.ADD_G6, "G6"}, {DeviceInfoDictionary.ADD_G7, "G7"},
            {DeviceInfoDictionary.ADD_G8, "G8"}, {DeviceInfoDictionary.ADD_Y1, "Y1"}, {DeviceInfoDictionary.ADD_Y4, "Y4"},
            {DeviceInfoDictionary.ADD_P1, "P1"}, {DeviceInfoDictionary.ADD_R1, "R1"}, {DeviceInfoDictionary.ADD_R2, "R2"},
            {DeviceInfoDictionary.ADD_FT1, "FT1"}, {DeviceInfoDictionary.ADD_FT2, "FT2"}, {DeviceInfoDictionary.ADD_FT3, "FT3"},
            {DeviceInfoDictionary.ADD_FS1, "FS1"}, {DeviceInfoDictionary.ADD_FB1, "FB1"}, {DeviceInfoDictionary.ADD_FB2, "FB2"},
            {DeviceInfoDictionary.ADD_FB3, "FB3"}, {DeviceInfoDictionary.ADD_IP, "IPC"}, {DeviceInfoDictionary.ADD_B, "LPC"},
            {DeviceInfoDictionary.ADD_D, "RING"}, {DeviceInfoDictionary.ADD_FEED, "FEED"}, {DeviceInfoDictionary.ADD_4G, "4G"},
            {DeviceInfoDictionary.ADD_CC1, "C1"}, {DeviceInfoDictionary.ADD_TYD, "TYD"},
    };
    /**
     * The picture for every step and the icon in every model row.
     */
    private static final int DEVICE_IMAGE = R.mipmap.ic_device_default;
    /**
     * Shared instance, created on the first getInstance call under the class lock.
     */
    private static AddResources instance;

    /** Rows: type, prodName, vendorCode, iconRes. */
    public static Object[][] getModelRows() {
        // The type and prodName columns both hold the product name and vendorCode is empty, so Q3
        // gives {"Q3", "Q3", "", DEVICE_IMAGE}. Rows follow the order of MODELS.
        Object[][] rows = new Object[MODELS.length][];
        for (int i = 0; i < MODELS.length; i++) {
            rows[i] = new Object[]{MODELS[i][1], MODELS[i][1], "", DEVICE_IMAGE};
        }
        return rows;
    }

    /** Rows: add type, iconRes, title, tips, tipsRes, prodName. */
    public static Object[][] getAddRows() {
        // The Q3 row is {ADD_Q3, DEVICE_IMAGE, R.string.Common_camera, "Q3", 0, "Q3"}. Every row
        // shares the generic camera title, and tipsRes is 0.
        Object[][] rows = new Object[MODELS.length][];
        for (int i = 0; i < MODELS.length; i++) {
            rows[i] = new Object[]{MODELS[i][0], DEVICE_IMAGE, R.string.Common_camera, MODELS[i][1], 0, MODELS[i][1]};
        }
        return rows;
    }

    /** Add type of a model: exact product name (or model type) first, then its longest listed prefix; 0 if unknown. */
    public static int getDeviceType(String type, String prodName, String vendorCode) {
        // best holds the add type of the longest prefix match seen so far across both names, and
        // bestLen holds that prefix's length.
        int best = 0, bestLen = 0;
        // prodName is tried before type, so an exact prodName match returns first. A prefix match
        // on prodName can still be beaten by a longer prefix match on type. vendorCode plays no
        // part.
        for (String name : new String[]{prodName, type}) {
            if (TextUtils.isEmpty(name)) continue;
            // Every listed name is upper case, so upper-casing the input makes the match
            // case-insensitive.
            String n = name.toUpperCase();
            for (Object[] m : MODELS) {
                String p = (String) m[1];
                if (n.equals(p)) return (int) m[0];
                // Take "Q35": no entry is equal, but "Q" (length 1) and then "Q3" (length 2) are
                // both prefixes, so ADD_Q3 is returned. "K5PRO" gives ADD_K5. With equal lengths
                // the strict > keeps the first listed entry.
                if (n.startsWith(p) && p.length() > bestLen) {
                    best = (int) m[0];
                    bestLen = p.length();
                }
            }
        }
        // The result is 0 when both names are empty or null, or when no entry matches.
        return best;
    }

    public static int resolveBindType(String type, String prodName, String vendorCode) {
        return getDeviceType(type, prodName, vendorCode);
    }

    /**
     * The Context is not used.
     */
    public static synchronized AddResources getInstance(Context context) {
        if (instance == null) instance = new AddResources();
        return instance;
    }

    public static AddResources get(Context context) {
        return getInstance(context);
    }

    public static AddResources from(Context context) {
        return getInstance(context);
    }

    /**
     * The type last given to load; it is 0 after construction.
     */
    public int type;
    public Res current, config, settingStep, failStep, modeImages, modeIcons, cameraSet, cameraPair, cableConfirm,
            powerImage, notFlashTip, notHeardTip, stepInfo, confirmPower, successImage, failResource, waitResource,
            resource, cameraView, wifiGuide, primaryResource, pairImage, mainEditionSuccessTip, successTip, softFirst,
            imageInfo;
    /** Sound hint and optional power-confirm step: none for the generic models. */
    public Res tip, optionalResource;
    public CableConfirmInfo cableConfirmInfo;
    public ErrorInfo errorInfo;
    public ModeInfo modeInfo;

    /**
     * Loading type 0 here fills every step field before any setter is called.
     */
    public AddResources() {
        load(0);
    }

    /** Fills every step for the add type. */
    public void load(int type) {
        this.type = type;
        // The chained assignment creates one Res, so all these fields point to the same object.
        // tip and optionalResource are never assigned and stay null.
        current = config = settingStep = failStep = modeImages = modeIcons = cameraSet = cameraPair = cableConfirm =
                powerImage = stepInfo = confirmPower = successImage = failResource = waitResource = resource =
                        cameraView = wifiGuide = primaryResource = pairImage = mainEditionSuccessTip = successTip =
                                softFirst = imageInfo = new Res(DEVICE_IMAGE, 0, 0);
        // The two "not heard / not flashing" steps share a separate Res showing the
        // no-indicator-light picture.
        notFlashTip = notHeardTip = new Res(R.drawable.ic_device_light_no_indicator_light, 0, 0);
        // These three info objects are created again on every load.
        cableConfirmInfo = new CableConfirmInfo(DEVICE_IMAGE);
        errorInfo = new ErrorInfo(DEVICE_IMAGE);
        modeInfo = new ModeInfo(DEVICE_IMAGE);
    }

    public void setType(int type) {
        load(type);
    }

    public void setDeviceType(int type) {
        load(type);
    }

    public void setAddType(int type) {
        load(type);
    }

    public void loadStepInfo(int type) {
        load(type);
    }

    public void updateDeviceType(int type) {
        load(type);
    }

    public Res childDeviceWait() { return waitResource; }

    public Res pairSuccessImage() { return successImage; }

    /**
     * This and the other has* checks return false, yet their paired getters still return a Res.
     */
    public boolean hasAddResource() { return false; }

    public Res getAddResourceItem() { return resource; }

    public boolean hasPairResource() { return false; }

    public Res getPairResourceItem() { return cameraPair; }

    public boolean hasChimeGuide() { return false; }

    public Res chimeGuide() { return wifiGuide; }

    public boolean hasNotChimeGuide() { return false; }

    public Res notChimeGuide() { return notHeardTip; }
}
