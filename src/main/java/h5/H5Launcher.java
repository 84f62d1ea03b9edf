/*
 * Static helpers that build and start intents for the web page activity and the cloud-storage
 * screens, and that create the cloud tab fragment. Every url-taking entry point ends in the
 * six-argument openWebPage. The intent getters add FLAG_ACTIVITY_NEW_TASK only when newTask is
 * set. start() also adds it for any non-Activity context, while the startX methods launch with the
 * flags exactly as built.
 */
package h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.AboutCloudActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudWebFragment;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import net.jalvinex.tscloud.R;

/**
 * Opens the app's web pages (H5Activity) and the cloud-storage screens, and makes the cloud tab.
 * newTask adds FLAG_ACTIVITY_NEW_TASK for starts from a service or a non-activity context.
 */
public final class H5Launcher {
    private H5Launcher() {
    }

    public static WVFragment create() {
        return new CloudWebFragment();
    }

    public static void openWebPage(Context context, String url, String title, boolean showTitle) {
        openWebPage(context, url, title, showTitle, false, false);
    }

    public static void openWebPage(Context context, String url, String title, boolean showTitle, boolean fullScreen, boolean landscape) {
        // A null context, or a null or empty url, returns silently with no screen and no error.
        if (context == null || TextUtils.isEmpty(url)) return;
        // fullScreen and landscape are added here rather than by H5Activity.intent, so the coupon
        // intent carries neither and the page treats both as false.
        start(context, H5Activity.intent(context, url, title, showTitle).putExtra("fullScreen", fullScreen).putExtra("landscape", landscape));
    }

    public static void launch(Context context, String url, String title, boolean showTitle) {
        openWebPage(context, url, title, showTitle);
    }

    public static void launch(Context context, String url, String title) {
        openWebPage(context, url, title, true);
    }

    public static void launchWithOptions(Context context, String url, String title, boolean showTitle) {
        openWebPage(context, url, title, showTitle);
    }

    public static void open(Context context, String url, String title, boolean showTitle) {
        openWebPage(context, url, title, showTitle);
    }

    public static void openUrl(Context context, String url, String title, boolean showTitle) {
        openWebPage(context, url, title, showTitle);
    }

    public static Intent getPurchaseCloudStorageIntent(Context context, boolean newTask) {
        return flags(new Intent(context, CloudPlanBuyActivity.class), newTask);
    }

    public static Intent getCloudStorageIntroIntent(Context context, boolean newTask, boolean isFree) {
        Intent intent = new Intent(context, AboutCloudActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("isFree", isFree);
        return flags(intent, newTask);
    }

    public static Intent getCouponIntent(Context context, boolean newTask) {
        // Builds the coupon page in H5Activity, with its title taken from resources and the title
        // bar shown.
        return flags(H5Activity.intent(context, ServiceConfig.couponsUrl, context.getString(R.string.me_coupon), true), newTask);
    }

    public static void startPurchaseCloudStorage(Context context, boolean newTask) {
        // Uses the flags as built, so a caller outside an Activity must pass newTask as true.
        context.startActivity(getPurchaseCloudStorageIntent(context, newTask));
    }

    public static void openPurchaseCloudStorage(Context context) {
        start(context, getPurchaseCloudStorageIntent(context, false));
    }

    public static void startCloudStorageIntro(Context context, boolean newTask, boolean isFree) {
        // Same precondition as startPurchaseCloudStorage.
        context.startActivity(getCloudStorageIntroIntent(context, newTask, isFree));
    }

    public static void openAboutCloudStorage(Context context, boolean newTask, boolean isFree) {
        // start() adds NEW_TASK for a non-Activity context even when newTask is false.
        start(context, getCloudStorageIntroIntent(context, newTask, isFree));
    }

    /** Opens the cloud-storage introduction, telling it whether a free trial is on offer. */
    public static void launch(Context context, boolean freeTrial) {
        start(context, getCloudStorageIntroIntent(context, false, freeTrial));
    }

    private static Intent flags(Intent intent, boolean newTask) {
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
