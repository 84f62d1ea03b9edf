/*
 * Runs as an Android service that turns push message data into notifications, screen launches and
 * EventBus events, and watches connectivity changes. On create it stores itself in a static
 * instance, registers a connectivity receiver and hands the loaded device list to the service
 * helper; on destroy it clears the instance and unregisters. Message data is a string map keyed by
 * "type", with "did", "ts", "avatar" and "msgid" read for some types. handleForegroundMessage
 * opens screens at once; dispatchMessage builds the intent a tapped notification opens, then calls
 * showNotification and postEvents; the static handleBackgroundMessage does similar routing from an
 * Intent's extras. Type "9010", wherever it is routed, is decided inside the callback of a
 * system-message fetch.
 */
package net.jalvinex.wansviewplus.support.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.cache.SigninManager;

import org.greenrobot.eventbus.EventBus;

import event.AlarmUnreadEvent;
import event.DeviceEvent2;
import event.NetStateEvent;
import event.OrderRefreshEvent;
import event.RefreshEvent;
import event.ShareEvent;
import event.SystemMsgEvent;
import event.TokenRefreshEvent;
import event.VisitorCallEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import loader.DeviceListLoader;

import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.SystemMsgActivity;
import net.jalvinex.wansviewplus.main.welcome.AdvWebActivity;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.BitmapCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import h5.H5Launcher;

public class MainService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service
     * object is alive; volatile makes the write visible to other threads that read it.
     */
    private static volatile MainService instance = null;
    /**
     * Static, so it keeps counting across service instances; it is only added to notification ids
     * and is never reset.
     */
    private static int notifyCount;
    /**
     * The connectivity receiver, kept so onDestroy can unregister it; null until
     * registerNetworkReceiver runs.
     */
    private BroadcastReceiver receiver;
    /**
     * Read and then cleared by the receiver in onReceive; onCreate sets it back to true before
     * registering, so each new service skips its first delivery again.
     */
    private boolean initialBroadcast = true;

    public static final MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug("MainService", "onCreate service");
        instance = this;
        initialBroadcast = true;
        // Registration here pairs with the unregister call in onDestroy.
        registerNetworkReceiver();
        // Each loaded list goes through syncDevices, which passes a copy on to the service helper.
        new DeviceListLoader().load(list -> syncDevices(list));
    }

    /**
     * Does nothing when the service helper is missing or the list is null or empty, so an empty
     * load is never passed on. Otherwise a new ArrayList copy is handed over, so later changes to
     * the loader's list don't reach the helper.
     */
    private static void syncDevices(List list){
        if(MainApplication.getInstance().getServiceHelper()!=null && list!=null && list.size()>0)
        MainApplication.getInstance().getServiceHelper().updateDevices(new ArrayList<>(list));
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.debug("MainService", "obBind Service");
        // Returning null means clients that bind get no binder, so this works only as a started
        // service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.debug("MainService", "onUnbind Service");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger2.debug("MainService", "onDestroy service");
        // Cleared first so callers of getInstance stop getting a service that is shutting down.
        instance = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Posts one notification for a push message. The sound setting picks the channel: when
     * APP_NOTIFICATION_SOUND_SYSTEM is true, the "notice" channel is used with no sound set on the
     * builder; otherwise the "alarm" channel is used with the app's raw alerts sound. The title
     * starts as the app name and is replaced by title when that is non-empty. A null intent leaves
     * the notification with no tap action.
     */
    private void showNotification(String title, Uri imageUrl, String message, Intent intent) {
        // The current time in milliseconds is cast to int, which keeps only the low 32 bits. The
        // result serves as both the notification id and the PendingIntent request code, so each
        // notification gets its own entry and its own pending intent. For example,
        // 1,700,000,000,123 becomes -807,049,093, so the id can be negative. The count of earlier
        // notifications is added, so two calls within the same millisecond get their own ids too.
        int notifyId = (int) System.currentTimeMillis() + notifyCount++;
        final NotificationCompat.Builder builder;
        // The stored value is unboxed by the cast; when nothing is stored, the default false
        // selects the alarm channel below.
        if ((boolean) SPUtil.getInstance(this, "APP").get("APP_NOTIFICATION_SOUND_SYSTEM", false)) {
            builder = new NotificationCompat.Builder(this, "notice")
                    .setContentTitle(getString(R.string.ajc_app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis());
        } else {
            // The bundled sound is addressed as an android.resource URI built from the package
            // name and the raw resource id.
            final Uri sound_uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alerts);
            builder = new NotificationCompat.Builder(this, "alarm")
                    .setContentTitle(getString(R.string.ajc_app_name))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(sound_uri);
        }
        if (!TextUtils.isEmpty(title))
            builder.setContentTitle(title);
        if (intent != null) {
            // Using notifyId as the request code keeps each PendingIntent apart.
            // FLAG_CANCEL_CURRENT replaces any earlier one with the same code, and FLAG_IMMUTABLE
            // stops the wrapped intent from being altered when it is sent.
            builder.setContentIntent(PendingIntent.getActivities(this, notifyId, new Intent[]{intent}, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            // Devices whose brand lowercases to the literal checked here get the separate
            // notification icon. Any exception while choosing falls back to the launcher icon, so
            // the builder gets a small icon on every path.
            if(Build.BRAND.toLowerCase().equals("google")){
                builder.setSmallIcon(R.mipmap.ic_notification);
            }else{
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With an image URL, the notification is posted from the callback after the download, or
        // from onError without the picture. A null body still posts, just without the large icon
        // and picture style. builder and notifyId are captured by the callback, so they must not
        // change after this point.
        if (imageUrl != null) {
            // Downloaded through the application's closeHttpClient and tagged with this service,
            // so the request can be found by that tag.
            OkGo.<Bitmap>get(imageUrl.toString())
                    .tag(this)
                    .client(MainApplication.getInstance().closeHttpClient)
                    .execute(new BitmapCallback() {
                        @Override
                        public void onSuccess(Response<Bitmap> response) {
                            Bitmap body = response.body();
                            if (body != null) {
                                builder.setLargeIcon(body)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(body));
                            }
                            notifyManager.notify(notifyId, builder.build());
                        }

                        @Override
                        public void onError(Response<Bitmap> response) {
                            notifyManager.notify(notifyId, builder.build());
                        }
                    });
        } else {
            notifyManager.notify(notifyId, builder.build());
        }
    }


    /**
     * Handles a push by opening the matching screen at once instead of posting a notification.
     * Null data, a missing or empty type, or a type not listed below does nothing. Alert types
     * need a non-empty did that is found in the device cache; otherwise the push is dropped
     * without any effect.
     */
    public void handleForegroundMessage(Map<String, String> data) {
        // held in an array so the callback can replace the intent
        Intent[] intents = {new Intent()};
        // NEW_TASK is added because these activities are started from the service context, not
        // from an activity.
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null && data.containsKey("type") && !TextUtils.isEmpty(data.get("type"))) {
            if (TextUtils.equals(data.get("type"), "5010") || TextUtils.equals(data.get("type"), "6010") || TextUtils.equals(data.get("type"), "4030") || TextUtils.equals(data.get("type"), "5012") || TextUtils.equals(data.get("type"), "5013")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    Camera device = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                    if (device != null) {
                        String ts = data.get("ts");
                        // Only a "6010" push that carries ts gets the age check below. ts must
                        // parse as a long millisecond time, since Long.parseLong throws on
                        // anything else.
                        if (TextUtils.equals(data.get("type"), "6010") && !TextUtils.isEmpty(ts)) {
                            long callTime = Long.parseLong(ts);
                            // A call under 60,000 ms old is shown through a VisitorCallEvent
                            // carrying the avatar value, and older calls open the alert detail.
                            // For example, a ts 45,000 ms before now posts the event, while one
                            // 90,000 ms old opens AlertDetailActivity.
                            if (System.currentTimeMillis() - callTime < 60 * 1000) {
                                String hasImage = data.get("avatar");
                                EventBus.getDefault().post(new VisitorCallEvent(data.get("did"), hasImage));
                            } else {
                                intents[0].setClass(this, AlertDetailActivity.class);
                                intents[0].putExtra("deviceId", data.get("did"));
                                startActivity(intents[0]);
                            }
                        } else {
                            // Other alert types, and a "6010" push without ts, go straight to the
                            // alert detail for the device.
                            intents[0].setClass(this, AlertDetailActivity.class);
                            intents[0].putExtra("deviceId", data.get("did"));
                            startActivity(intents[0]);
                        }
                    }
                }
            } else if (TextUtils.equals(data.get("type"), "1010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    intents[0].setClass(this, DeviceSettingInfoActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                    startActivity(intents[0]);
                }
            } else if (TextUtils.equals(data.get("type"), "9010")) {
                String messageId = data.get("msgid");
                AlarmApi alarmApi = new AlarmApi(MainApplication.getInstance());
                // The target screen is known only after the message fetch. On failure the message
                // is only logged and no screen opens.
                alarmApi.getSystemMsg(messageId, new ApiCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean rsp) {
                        if (rsp != null && rsp.acts != null && rsp.acts.size() > 0) {
                            // Only the first action is used. Its tags value chooses between an
                            // in-app route named by url and a web page at url; any other tags
                            // value opens nothing here.
                            if (rsp.acts.get(0).tags.equals("app")) {//应用内页
                                switch (rsp.acts.get(0).url) {
                                    case "app://purchaseCloudStorage":
                                        // The purchase, intro and coupon routes take their intent
                                        // from H5Launcher, replacing the prepared one in the
                                        // array.
                                        intents[0] = H5Launcher.getPurchaseCloudStorageIntent(MainService.this, true);
                                        break;
                                    case "app://aboutCloudStorage":
                                        // The new-user flag is stored per signed-in user under
                                        // IS_CLOUD_NEW_USER_ followed by the login name, for
                                        // example IS_CLOUD_NEW_USER_user42, and defaults to false.
                                        boolean isNewUser = (boolean) SPUtil.getInstance(MainService.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                                        intents[0] = H5Launcher.getCloudStorageIntroIntent(MainService.this, true, isNewUser);
                                        break;
                                    case "app://cloudStorageHome":
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        // Same HomeActivity target as mallHome; the two are told
                                        // apart only by the position extra, 2 here and 3 there.
                                        intents[0].putExtra("position", 2);
                                        break;
                                    case "app://mallHome":
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 3);
                                        break;
                                    case "app://coupon":
                                        intents[0] = H5Launcher.getCouponIntent(MainService.this,true);
                                        // Besides opening the coupon page, an OrderRefreshEvent is
                                        // posted at the same moment.
                                        EventBus.getDefault().post(new OrderRefreshEvent());
                                        break;
                                    case "app://systemMessage":
                                    default:
                                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                                        break;
                                }
                                startActivity(intents[0]);
                            } else if (rsp.acts.get(0).tags.equals("web")) {
                                intents[0].setClass(MainService.this, AdvWebActivity.class);
                                intents[0].putExtra("url", rsp.acts.get(0).url);
                                // The extras use the keys url and tittle exactly as spelled, so
                                // any reader must use the same keys.
                                intents[0].putExtra("tittle", rsp.title);
                                startActivity(intents[0]);
                            }
                        } else {
                            // A null response or an empty action list falls back to the system
                            // message list.
                            intents[0].setClass(MainService.this, SystemMsgActivity.class);
                            startActivity(intents[0]);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Logger2.debug("MainService", message);
                    }
                });
            } else if (TextUtils.equals(data.get("type"), "6020") || TextUtils.equals(data.get("type"), "6021")) {
                // Feeding-record pushes carry the did under DEVICE_ID, a different key from the
                // deviceId used above. No cache check is made, and a missing did is passed through
                // as null.
                String deviceId = data.get("did");
                intents[0].setClass(this, FeedingRecordsActivity.class);
                intents[0].putExtra("DEVICE_ID", deviceId);
                startActivity(intents[0]);
            }
        }

    }

    /**
     * Picks the screen a tapped notification should open, then posts the notification and the
     * message's events. Null data or a missing type opens HomeActivity. For alert types, a did
     * that is not in the device cache ends the call with no notification and no events, while a
     * missing did falls back to HomeActivity.
     */
    public void dispatchMessage(String title, Uri imageUrl, String message, Map<String, String> data) {
        // held in an array so the callback can replace the intent
        Intent[] intents = {new Intent()};
        if (data != null && data.containsKey("type") && !TextUtils.isEmpty(data.get("type"))) {
            if (TextUtils.equals(data.get("type"), "5010") || TextUtils.equals(data.get("type"), "4030") || TextUtils.equals(data.get("type"), "6010") || TextUtils.equals(data.get("type"), "5012") || TextUtils.equals(data.get("type"), "5013")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    Camera device = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                    if (device != null) {
                        intents[0].setClass(this, AlertDetailActivity.class);
                        intents[0].putExtra("deviceId", data.get("did"));
                    } else {
                        return;
                    }
                } else {
                    intents[0].setClass(this, HomeActivity.class);
                }
            } else if (TextUtils.equals(data.get("type"), "1010")) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    intents[0].setClass(this, DeviceSettingInfoActivity.class);
                    intents[0].putExtra("deviceId", data.get("did"));
                } else {
                    intents[0].setClass(this, HomeActivity.class);
                }
            } else if (TextUtils.equals(data.get("type"), "6010")) {
                // already handled by the alert branch above
            } else if (TextUtils.equals(data.get("type"), "9010")) {
                String messageId = data.get("msgid");
                AlarmApi alarmApi = new AlarmApi(MainApplication.getInstance());
                // The notification waits for the fetch, so showNotification runs in the callback
                // with whichever intent was chosen there.
                alarmApi.getSystemMsg(messageId, new ApiCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean rsp) {
                        if (rsp != null && rsp.acts != null && rsp.acts.size() > 0) {
                            // Same routing as in handleForegroundMessage, but the chosen intent is
                            // only stored for the notification and not started.
                            if (rsp.acts.get(0).tags.equals("app")) {//应用内页
                                switch (rsp.acts.get(0).url) {
                                    case "app://purchaseCloudStorage":
                                        intents[0] = H5Launcher.getPurchaseCloudStorageIntent(MainService.this, true);
                                        break;
                                    case "app://aboutCloudStorage":
                                        boolean isNewUser = (boolean) SPUtil.getInstance(MainService.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                                        intents[0] = H5Launcher.getCloudStorageIntroIntent(MainService.this, true, isNewUser);
                                        break;
                                    case "app://cloudStorageHome":
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 2);
                                        break;
                                    case "app://mallHome":
                                        intents[0].setClass(MainService.this, HomeActivity.class);
                                        intents[0].putExtra("position", 3);
                                        break;
                                    case "app://coupon":
                                        intents[0] = H5Launcher.getCouponIntent(MainService.this,true);
                                        EventBus.getDefault().post(new OrderRefreshEvent());
                                        break;
                                    case "app://systemMessage":
                                    default:
                                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                                        break;
                                }
                            } else if (rsp.acts.get(0).tags.equals("web")) {
                                intents[0].setClass(MainService.this, AdvWebActivity.class);
                                intents[0].putExtra("url", rsp.acts.get(0).url);
                                intents[0].putExtra("tittle", rsp.title);
                            }
                        } else {
                            intents[0].setClass(MainService.this, SystemMsgActivity.class);
                        }
                        showNotification(title, imageUrl, message, intents[0]);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // A failed fetch still notifies, with the system message list as the tap
                        // target.
                        intents[0].setClass(MainService.this, SystemMsgActivity.class);
                        showNotification(title, imageUrl, message, intents[0]);
                    }
                });
                // The return skips the shared showNotification below, which would post a second
                // notification. postEvents is also not reached for this type from here.
                return;
            } else if (TextUtils.equals(data.get("type"), "6020") || TextUtils.equals(data.get("type"), "6021")) {
                String deviceId = data.get("did");
                intents[0].setClass(this, FeedingRecordsActivity.class);
                intents[0].putExtra("DEVICE_ID", deviceId);
            }
        } else {
            intents[0].setClass(this, HomeActivity.class);
        }
        showNotification(title, imageUrl, message, intents[0]);
        // Events are posted after the notification. message is passed as postEvents' text, which
        // TokenRefreshEvent carries for type "9020".
        postEvents(message, data);
    }

    /**
     * Tells the rest of the app about a push through EventBus, keyed by type. Unlisted types, null
     * data and an empty type post nothing. title is whatever text the caller gives;
     * dispatchMessage passes the message body.
     */
    public void postEvents(String title, Map<String, String> data) {
        if (data != null && data.containsKey("type") && !TextUtils.isEmpty(data.get("type"))) {
            // These alert types post RefreshEvent(1) and AlarmUnreadEvent(true). "4030" and "6010"
            // are not in this branch, so they post neither event here.
            if (TextUtils.equals(data.get("type"), "5010") || TextUtils.equals(data.get("type"), "5012") || TextUtils.equals(data.get("type"), "5013")) {
                EventBus.getDefault().post(new RefreshEvent(1));
                EventBus.getDefault().post(new AlarmUnreadEvent(true));
            } else if (TextUtils.equals(data.get("type"), "1010")) {
                // The did is looked up in the device cache, and an unknown device skips the info
                // request.
                Camera device = MainApplication.getInstance().getDeviceCache().get(data.get("did"));
                if (device != null) {
                    requestDeviceInfo(device.getGatewayUrl(), device.deviceId);
                }
            } else if (TextUtils.equals(data.get("type"), "9010")) {
                // Sticky posts are kept by EventBus, so a subscriber that registers later still
                // receives the latest SystemMsgEvent or TokenRefreshEvent.
                EventBus.getDefault().postSticky(new SystemMsgEvent());
            } else if (TextUtils.equals(data.get("type"), "9020")) {
                EventBus.getDefault().postSticky(new TokenRefreshEvent(title));
            } else if (TextUtils.equals(data.get("type"), "6010") && ServiceConfig.usesFirebase()) {
                if (data.containsKey("did") && !TextUtils.isEmpty(data.get("did"))) {
                    String did = data.get("did");
                    String hasImage = data.get("avatar");
                    Camera device = MainApplication.getInstance().getDeviceCache().get(did);
                    if (device != null)
                        EventBus.getDefault().post(new VisitorCallEvent(did, hasImage));
                }
            }
        }
    }

    /**
     * Requests info for one device from its gateway URL and posts DeviceEvent2 with the id on
     * success. The response body is not read here, and a failure posts nothing.
     */
    private void requestDeviceInfo(String serviceBaseUrl, String deviceId) {
        DeviceApiUnit unit = new DeviceApiUnit(this);
        unit.getDevicesInfo(serviceBaseUrl, Arrays.asList(deviceId), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean response) {
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }


    /**
     * Listens for android.net.conn.CONNECTIVITY_CHANGE. From the second delivery on, a
     * DISCONNECTED state posts a NetStateEvent. A connected network makes the service helper
     * reconnect, calls appStartUp, and asks for device URLs for every cached device.
     */
    public void registerNetworkReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StringBuilder infoKey = new StringBuilder();
                // Every extra is logged as key:value followed by a comma, giving a one-line dump
                // of the broadcast.
                for (String key : intent.getExtras().keySet()) {
                    infoKey.append(key + ":" + intent.getExtras().get(key));
                    infoKey.append(",");
                }
                Logger2.debug("MainService", infoKey.toString());
                // the sticky broadcast delivered on registration is skipped
                if (!initialBroadcast) {
                    // The networkInfo extra carries the state of the changed network; when it is
                    // missing, info is null and both checks below are skipped.
                    NetworkInfo info = (NetworkInfo) intent.getExtras().get("networkInfo");
                    if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
                        EventBus.getDefault().post(new NetStateEvent(NetworkInfo.State.DISCONNECTED));
                    }
                    if (info != null && info.isConnected()) {
                        MainApplication.getInstance().getServiceHelper().reconnect();
                        UserApiUnit unit = new UserApiUnit(MainService.this);
                        // The appStartUp and getDeviceUrls callbacks are empty, so results and
                        // failures are both ignored here.
                        unit.appStartUp(new ApiCallback<AppStartUpBean>() {
                            @Override
                            public void onSuccess(AppStartUpBean response) {}

                            @Override
                            public void onFail(int code, String message) {}
                        });

                        List<String> deviceIds = new ArrayList<>();
                        for (Camera device : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
                            // Devices of type 3 are requested by their master id and all others by
                            // their own id. Ids are not deduplicated, so two type-3 devices with
                            // the same master add that id twice.
                            if (device.deviceType == 3) {
                                deviceIds.add(device.master);
                            } else {
                                deviceIds.add(device.deviceId);
                            }
                        }

                        DeviceApiUnit deviceApiUnit = new DeviceApiUnit(MainService.this);
                        deviceApiUnit.getDeviceUrls(deviceIds, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
                            @Override
                            public void onSuccess(List<DeviceUrlBean.UrlInfo> response) {}

                            @Override
                            public void onFail(int code, String message) {}
                        });
                    }
                }
                // Cleared after every delivery, so the state checks run from the second broadcast
                // on.
                initialBroadcast = false;
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Routes a push delivered as an Intent, reading did, type and google.sent_time from its extras
     * and starting activities on the given context. Being static, it works without a running
     * MainService.
     */
    public static void handleBackgroundMessage(Context context,Intent originalIntent) {
        Intent intent = new Intent();
        String did = originalIntent.getStringExtra("did");
        String type = originalIntent.getStringExtra("type");
        // A missing sent time reads as 0.
        long sentTime = originalIntent.getLongExtra("google.sent_time",0);
        Logger2.debug("dealMessageBackground",did+"\t"+type+"-->sent_time : "+sentTime);
        // With neither did nor type, the intent is treated as a share link: key, name and type
        // come from the data URI's query and are posted as a sticky ShareEvent. Any exception,
        // including one from a missing URI, is printed, and the finally block still opens
        // HomeActivity unless context is already the top activity.
        if(TextUtils.isEmpty(did) && TextUtils.isEmpty(type)){
            Uri uri = originalIntent.getData();
            try{
                String key = uri.getQueryParameter("key");
                String name = uri.getQueryParameter("name");
                String typen = uri.getQueryParameter("type");
                EventBus.getDefault().postSticky(new ShareEvent(key,name,typen));
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                if(MainApplication.getInstance().getTopActivity()!=context){
                    context.startActivity(new Intent(context, HomeActivity.class));
                }
            }
            return;
        }
        if(!TextUtils.isEmpty(did)){
            // Screens started here get CLEAR_TOP, so if the target is already in the task, the
            // activities above it are closed rather than a copy being stacked.
            if(TextUtils.equals(type,"5010") || TextUtils.equals(type,"5012") || TextUtils.equals(type,"5013")){
                intent.setClass(context,AlertDetailActivity.class);
                intent.putExtra("deviceId",did);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else if (TextUtils.equals(type,"1010")){
                intent.setClass(context,DeviceSettingInfoActivity.class);
                intent.putExtra("deviceId",did);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else if(TextUtils.equals(type,"6020") || TextUtils.equals(type,"6021")){
                FeedingRecordsActivity.Companion.start(context,did);
            }else if(TextUtils.equals(type,"6010")){
                // A call sent less than 60,000 ms ago posts a VisitorCallEvent with an empty
                // avatar and the sent time, and older ones open the alert detail. With no sent
                // time, 0 + 60000 is far below the current time, so the alert detail opens.
                if(sentTime + 60000 > System.currentTimeMillis()){
                    EventBus.getDefault().post(new VisitorCallEvent(did,"",sentTime));
                }else{
                    intent.setClass(context,AlertDetailActivity.class);
                    intent.putExtra("deviceId",did);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        }else{
            // Without a did, only "9010" is handled; other types do nothing.
            if(TextUtils.equals(type,"9010")){
                String messageId = originalIntent.getStringExtra("msgid");
                AlarmApi alarmApi = new AlarmApi(MainApplication.getInstance());
                alarmApi.getSystemMsg(messageId, new ApiCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean rsp) {
                        // An empty answer reuses onFail, so the user lands on the system message
                        // list just as after a failed fetch.
                        if (rsp == null || rsp.acts == null || rsp.acts.size() == 0) {
                            onFail(0, null);
                            return;
                        }
                        if(rsp.acts.get(0).tags.equals("app")){//应用内页
                            switch (rsp.acts.get(0).url){
                                case "app://purchaseCloudStorage":
                                    // Here H5Launcher starts pages itself instead of returning
                                    // intents. The coupon route opens ServiceConfig.couponUrl
                                    // directly and posts no OrderRefreshEvent.
                                    H5Launcher.startPurchaseCloudStorage(context, true);
                                    break;
                                case "app://aboutCloudStorage":
                                    boolean isNewUser = (boolean) SPUtil.getInstance(context,"ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()),false);
                                    H5Launcher.startCloudStorageIntro(context, true,isNewUser);
                                    break;
                                case "app://cloudStorageHome":
                                    intent.setClass(context,HomeActivity.class);
                                    intent.putExtra("position",2);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    break;
                                case "app://mallHome":
                                    intent.setClass(context,HomeActivity.class);
                                    intent.putExtra("position",3);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    break;
                                case "app://coupon":
                                    H5Launcher.openWebPage(context, ServiceConfig.couponUrl, context.getString(R.string.me_coupon), true);
                                    break;
                                case "app://systemMessage":
                                default:
                                    intent.setClass(context,SystemMsgActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    break;
                            }
                        }else if(rsp.acts.get(0).tags.equals("web")){
                            intent.setClass(context, AdvWebActivity.class);
                            intent.putExtra("url",rsp.acts.get(0).url);
                            intent.putExtra("tittle",rsp.title);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                    @Override
                    public void onFail(int code, String message) {
                        intent.setClass(context,SystemMsgActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

}
