/*
 * Shows a general settings screen that loads per-account and app-wide toggles from SPUtil
 * preference stores into switches, and writes each change back under the same key. Per-account
 * keys add the signed-in username to a fixed prefix, so each account keeps its own notification
 * choices. The sound toggle is kept in the app-wide store instead. Some toggles have side effects:
 * the alert switch resends push settings for every cached camera, and the system and marketing
 * switches subscribe to or unbind a push topic. The screen stays registered on the default
 * EventBus for its lifetime and rebuilds itself when a language change event arrives.
 */
package net.jalvinex.wansviewplus.main.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.cache.SigninManager;
import app.util.LocaleUtil;
import app.util.NotificationUtil;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CloudPlanType;
import event.CloudServiceEvent;
import event.LanguageChangeEvent;

public class GeneralSettingActivity extends BaseTittleActivity {
    public static final String DARK_MODE_RESULT = "DARK_MODE_RESULT";
    private TextViewItem privacyItem;
    private RelativeLayout languageItem;
    private RelativeLayout notificationItem;
    private TextView languageText;
    private TextView notificationText;
    private SwitchCompat trafficSwitch;
    private SwitchCompat alertSwitch;
    private SwitchCompat systemSwitch;
    private SwitchCompat marketingSwitch;
    private SwitchCompat soundSwitch;
    private LinearLayout noticesLayout;

    /**
     * Created lazily by saveNotificationSound and then reused. disableDevicePush builds its own
     * local instance instead of using this field.
     */
    private UserApiUnit userApiUnit;

    private void openPrivacySettings(View v) {
        Intent intent = new Intent(this, PrivacySettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Saves the sound choice to the app-wide store first, then sends one upsert push-setting
     * request per non-null cached camera. Each request carries only the device id, not isChecked,
     * and both callbacks are empty, so no result comes back to the screen.
     */
    private void saveNotificationSound(boolean isChecked) {
        if (userApiUnit == null) {
            userApiUnit = new UserApiUnit(this);
        }
        SPUtil.getInstance(this, "APP")
                .put("APP_NOTIFICATION_SOUND_SYSTEM", isChecked);

        // If the device cache holds no cameras, only the preference write happens.
        List<Camera> cameraList = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : cameraList) {
            if (camera == null) {
                continue;
            }
            userApiUnit.updatePushSetting("upsert", camera.deviceId,
                    new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFail(int errorCode, String msg) {

                        }
                    });
        }
    }

    // 更新每个设备的消息推送配置
    private void disableDevicePush() {
        // A new UserApiUnit is built on every call rather than reusing the field. Each successful
        // upsert clears isPushSetting on the cached Camera it was sent for. A failure leaves that
        // flag unchanged.
        UserApiUnit userApiUnit = new UserApiUnit(this);
        List<Camera> cameraList = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : cameraList) {
            if (camera == null) {
                continue;
            }
            userApiUnit.updatePushSetting("upsert", camera.deviceId, new ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // The callback captures the loop variable. So even though responses
                            // arrive after the loop ends, the flag is set on the camera this
                            // request was sent for.
                            camera.isPushSetting = false;
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected void initView() {
        // Builds the toolbar, binds every view, then sets labels and switch states from saved
        // preferences.
        getToolbar().setTittle(getResources().getString(R.string.me_general_setting));

        getToolbar().setLeftImg(R.mipmap.ic_back);

        languageItem = findViewById(R.id.item_language);
        notificationItem = findViewById(R.id.item_notification);
        noticesLayout = findViewById(R.id.ll_notices);
        languageText = findViewById(R.id.tv_language);
        notificationText = findViewById(R.id.tv_notification);
        trafficSwitch = findViewById(R.id.item_traffic_switch);
        alertSwitch = findViewById(R.id.sc_alert_switch);
        systemSwitch = findViewById(R.id.sc_system_switch);
        marketingSwitch = findViewById(R.id.sc_marketing_switch);
        soundSwitch = findViewById(R.id.sc_notification_sound);

        privacyItem = findViewById(R.id.tvi_privacy_settings);
        privacyItem.setItemClick((View v) -> openPrivacySettings(v));

        // The privacy entry is only made visible here, for the China region. In other regions it
        // keeps the visibility set in the layout.
        if (ServiceConfig.isChinaRegion()) {
            privacyItem.setVisibility(View.VISIBLE);
        }
        // The language entry is hidden when this region check is true and shown otherwise.
        languageItem.setVisibility(ServiceConfig.isJalvinexCn() ? View.GONE : View.VISIBLE);
        // Auto mode defaults to true when nothing has been saved, so a fresh install shows the
        // auto label.
        boolean isAuto = (boolean) SPUtil.getInstance(MainApplication.getInstance(), "APP")
                .get("LANGUAGE_AUTO", true);
        // The locale checks run in order and the first match sets the label. If auto is off and no
        // check matches, the label keeps its layout text.
        if (isAuto) {
            languageText.setText(R.string.me_language_auto);
        } else if (LocaleUtil.isFrench()) {
            languageText.setText(R.string.me_language_fr);
        } else if (LocaleUtil.isGerman()) {
            languageText.setText(R.string.me_language_de);
        } else if (LocaleUtil.isIndonesian()) {
            languageText.setText(R.string.me_language_id);
        } else if (LocaleUtil.isItalian()) {
            languageText.setText(R.string.me_language_it);
        } else if (LocaleUtil.isJapanese()) {
            languageText.setText(R.string.me_language_ja);
        } else if (LocaleUtil.isSpanish()) {
            languageText.setText(R.string.me_language_es);
        } else if (LocaleUtil.isEnglish()) {
            languageText.setText(R.string.me_language_en);
        } else if (LocaleUtil.isThai()) {
            languageText.setText(R.string.me_language_th);
        } else if (LocaleUtil.isTurkish()) {
            languageText.setText(R.string.me_language_tr);
        } else if (LocaleUtil.isChinese()) {
            languageText.setText(R.string.me_language_zh);
        } else if (LocaleUtil.isTraditionalChinese()) {
            languageText.setText(R.string.me_language_zh_hk);
        } else if (LocaleUtil.isCzech()) {
            languageText.setText(R.string.me_language_cs);
        } else if (LocaleUtil.isVietnamese()) {
            languageText.setText(R.string.me_language_vi);
        } else if (LocaleUtil.isPortuguese()) {
            languageText.setText(R.string.me_language_pt);
        } else if (LocaleUtil.isRussian()) {
            languageText.setText(R.string.me_language_ru);
        } else if (LocaleUtil.isDutch()) {
            languageText.setText(R.string.me_language_nl);
        }

        // Each per-account key fills the username into its prefix; for username u1 this gives
        // ALERT_MOTION_u1. The four account toggles default to on, while the sound toggle below
        // defaults to off.
        boolean isUseTrafficEnabled = (boolean) SPUtil.getInstance(this, "ACCOUNT").get(String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        boolean isAlertEnabled = (boolean) SPUtil.getInstance(this, "ACCOUNT").get(String.format("ALERT_MOTION_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        boolean isSystemEnabled = (boolean) SPUtil.getInstance(this, "ACCOUNT").get(String.format("SYSTEM_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        boolean isMarketingEnabled = (boolean) SPUtil.getInstance(this, "ACCOUNT").get(String.format("MARKETING_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        boolean isSoundEnabled = (boolean) SPUtil.getInstance(this, "APP")
                .get("APP_NOTIFICATION_SOUND_SYSTEM", false);
        // These setChecked calls would fire the change handlers, and their preference writes and
        // network requests, if listeners were already attached. So they must run before
        // initListener attaches them.
        trafficSwitch.setChecked(isUseTrafficEnabled);
        alertSwitch.setChecked(isAlertEnabled);
        systemSwitch.setChecked(isSystemEnabled);
        marketingSwitch.setChecked(isMarketingEnabled);
        soundSwitch.setChecked(isSoundEnabled);
    }

    @Override
    protected void initListener() {
        // Both rows use the activity as their click listener, so taps arrive in onClickView.
        languageItem.setOnClickListener(this);
        notificationItem.setOnClickListener(this);
        trafficSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(GeneralSettingActivity.this, "ACCOUNT").put(String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", SigninManager.getInstance().getLoginUsername()), isChecked);
                // CompoundButton only notifies listeners when the state actually changes. Setting
                // the state the switch already has does not call this handler again.
                trafficSwitch.setChecked(isChecked);
            }
        });
        alertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(GeneralSettingActivity.this, "ACCOUNT").put(String.format("ALERT_MOTION_%1$s", SigninManager.getInstance().getLoginUsername()), isChecked);
                alertSwitch.setChecked(isChecked);
                // Runs on both the on and off change, resending push settings for every cached
                // camera.
                disableDevicePush();
            }
        });
        systemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(GeneralSettingActivity.this, "ACCOUNT").put(String.format("SYSTEM_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), isChecked);
                systemSwitch.setChecked(isChecked);
                // Checked subscribes to the topic and unchecked unbinds it. The system and
                // marketing switches each control their own topic.
                if (isChecked) {
                    ServiceConfig.subscribeTopics(ServiceConfig.noticesTopic);
                } else {
                    ServiceConfig.unbindTopics(ServiceConfig.noticesTopic);
                }
            }
        });
        marketingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(GeneralSettingActivity.this, "ACCOUNT").put(String.format("MARKETING_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), isChecked);
                marketingSwitch.setChecked(isChecked);
                if (isChecked) {
                    ServiceConfig.subscribeTopics(ServiceConfig.marketingTopic);
                } else {
                    ServiceConfig.unbindTopics(ServiceConfig.marketingTopic);
                }
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other switches, this one writes the app-wide store rather than a
                // per-account key, and it resends push settings for all cameras.
                saveNotificationSound(isChecked);
            }
        });
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        // Any other id gets only the base class handling.
        switch (v.getId()) {
            case R.id.item_language:
                startActivity(new Intent(this, SystemLanguageActivity.class));
                break;
            case R.id.item_notification:
                // Leaves the app for the system notification settings. onResume updates the label
                // when the user returns.
                NotificationUtil.openNotificationSettings(this);
                break;
        }
    }

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        super.onMyCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the bus does not keep a
        // reference to the activity after it is destroyed.
        EventBus.getDefault().register(this);
        // Posted once per creation, after registration.
        EventBus.getDefault().post(new CloudServiceEvent(3, CloudPlanType.DEFAULT));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangeEvent event) {
        // A zero transition makes the rebuild look instant. recreate runs the create path again,
        // so every label reloads in the new language.
        overridePendingTransition(0, 0);
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because permission can change while the user is in the system
        // settings. When notifications are off, the whole section of message-type switches is
        // hidden.
        if (NotificationUtil.isNotificationEnabled(this)) {
            notificationText.setText(R.string.me_message_notification_enable);
            noticesLayout.setVisibility(View.VISIBLE);
        } else {
            notificationText.setText(R.string.me_message_notification_unable);
            noticesLayout.setVisibility(View.GONE);
        }
    }
}
