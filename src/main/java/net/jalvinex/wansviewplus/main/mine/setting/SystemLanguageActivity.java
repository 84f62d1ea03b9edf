/*
 * Lists selectable languages and lets LanguageAdapter track the user's choice, then applies that
 * choice when the user presses back. loadLanguages builds the list with auto first, followed by
 * each code that LocaleUtil.supportedLanguages contains, and marks the saved choice as selected.
 * On back, the selection is saved and applied, the device topics are unbound, and an app start-up
 * request is sent. Only when that request succeeds are push settings resent for every cached
 * camera and the screen closed.
 */
package net.jalvinex.wansviewplus.main.mine.setting;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocaleUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.adapter.LanguageAdapter;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.LanguageBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class SystemLanguageActivity extends BaseTittleActivity {
    private RecyclerView languageList;

    private LanguageAdapter languageAdapter;

    /**
     * A null or empty selection returns early and changes nothing. Auto sets the auto flag and
     * resolves to the stored system language, or to LocaleUtil.defaultLanguage when none is
     * stored. Any other code clears the flag and is applied unchanged.
     */
    private void applyLanguage(String selectedLanguage) {
        if (TextUtils.isEmpty(selectedLanguage)) return;
        if (selectedLanguage.equals("auto")) {
            SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE_AUTO", true);
            selectedLanguage = (String) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", LocaleUtil.defaultLanguage);
        } else {
            SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE_AUTO", false);
        }
        LocaleUtil.setLanguage(selectedLanguage,this);
        // Runs after the locale is applied, on every call that gets past the empty check.
        ServiceConfig.unbindTopics(ServiceConfig.getDeviceTopics());
    }

    /**
     * Sends one upsert per non-null cached camera and ignores both success and failure. It is
     * called only from the successful start-up callback.
     */
    private void upsertDeviceSettings() {
        UserApiUnit userApiUnit = new UserApiUnit(this);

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_language;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_system_language));

        getToolbar().setLeftImg(R.mipmap.ic_back);

        languageList = findViewById(R.id.rv_languages);
    }

    @Override
    protected void initData() {
        // The adapter must be attached before loadLanguages, which passes the list to it.
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this);
        languageList.setAdapter(languageAdapter);
        // 加载当前支持的语言
        loadLanguages();
    }

    private void loadLanguages() {
        List<LanguageBean> languages = new ArrayList<>();
        // Auto is always at index 0, and the auto branch below depends on that.
        languages.add(new LanguageBean("auto"));
        // Codes are added in this fixed order, and each only if it is supported. With cs and zh
        // supported, for example, the list is auto, cs, zh.
        if (LocaleUtil.supportedLanguages.contains("cs")) {
            languages.add(new LanguageBean("cs"));
        }
        if (LocaleUtil.supportedLanguages.contains("de")) {
            languages.add(new LanguageBean("de"));
        }
        if (LocaleUtil.supportedLanguages.contains("en")) {
            languages.add(new LanguageBean("en"));
        }
        if (LocaleUtil.supportedLanguages.contains("es")) {
            languages.add(new LanguageBean("es"));
        }
        if (LocaleUtil.supportedLanguages.contains("fr")) {
            languages.add(new LanguageBean("fr"));
        }
        if (LocaleUtil.supportedLanguages.contains("id")) {
            languages.add(new LanguageBean("id"));
        }
        if (LocaleUtil.supportedLanguages.contains("it")) {
            languages.add(new LanguageBean("it"));
        }
        if (LocaleUtil.supportedLanguages.contains("nl")) {
            languages.add(new LanguageBean("nl"));
        }
        if (LocaleUtil.supportedLanguages.contains("pt")) {
            languages.add(new LanguageBean("pt"));
        }
        if (LocaleUtil.supportedLanguages.contains("ru")) {
            languages.add(new LanguageBean("ru"));
        }
        if (LocaleUtil.supportedLanguages.contains("vi")) {
            languages.add(new LanguageBean("vi"));
        }
        if (LocaleUtil.supportedLanguages.contains("tr")) {
            languages.add(new LanguageBean("tr"));
        }
        if (LocaleUtil.supportedLanguages.contains("th")) {
            languages.add(new LanguageBean("th"));
        }
        if (LocaleUtil.supportedLanguages.contains("ja")) {
            languages.add(new LanguageBean("ja"));
        }
        if (LocaleUtil.supportedLanguages.contains("zh_HK")) {
            languages.add(new LanguageBean("zh_HK"));
        }
        if (LocaleUtil.supportedLanguages.contains("zh")) {
            languages.add(new LanguageBean("zh"));
        }
        boolean isAuto = (boolean) SPUtil.getInstance(this, "APP")
                .get("LANGUAGE_AUTO", true);
        if (isAuto) {
            // In auto mode only index 0 is marked, and the other entries keep their default state.
            languages.get(0).setSelected(true);
        } else {
            // With auto off, an entry is selected only when its code equals the current language.
            // If nothing matches, no entry is selected, auto included.
            for (LanguageBean language : languages) {
                if (TextUtils.equals(LocaleUtil.getCurrentLanguage(), language.getLanguage())) {
                    language.setSelected(true);
                } else {
                    language.setSelected(false);
                }
            }
        }
        languageAdapter.setLanguages(languages);
    }

    @Override
    public void onBackPressed() {
        // The dialog stays up until the start-up request answers, and both callbacks dismiss it.
        progressDialogManager.showProgressDialog("LOADING", this);
        String language = languageAdapter.getSelectedLanguage();
        // The language is applied before the network request, so it stays in effect even if the
        // request fails.
        applyLanguage(language);
        UserApiUnit userApiUnit = new UserApiUnit(this);
        userApiUnit.getAppStartUp(new ResultCallback<AppStartUpBean>() {
            @Override
            public void onSuccess(AppStartUpBean data) {
                progressDialogManager.dismissProgressDialog("LOADING", 0);
                upsertDeviceSettings();
                // The screen closes only here; the base back handling is never called.
                finish();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure the screen stays open and shows the message. Pressing back again
                // applies the same selection again and retries the request.
                progressDialogManager.dismissProgressDialog("LOADING", 0);
                ToastUtil.showToast(getContentView(), msg);
            }
        });
    }
}
