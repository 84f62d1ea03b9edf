/*
 * Runs the launch screen. It plays an intro animation, may show a third-party splash ad, and
 * fetches the startup configuration on a background thread. It then moves on to an update prompt,
 * privacy consent, an in-house ad, the guide, a sign-in screen or the home screen. Navigation
 * targets are posted as messages 10, 11 and 12 to a main-thread handler, which holds them until
 * the animation flag is set, so the next screen waits for the intro to end. Any message sent to
 * the background handler starts the startup fetch; ad failure, ad close, or the no-ad case in
 * onCreate send one.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import log.Logger2;

import app.util.AppUpdateUtil;
import app.util.BiometricUtil;
import app.util.ImageLoader;
import app.util.ScreenUtils;

import app.cache.SigninManager;
import app.resource.SplashResources;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.dialog.DownloadDialog;
import app.dialog.PrivacyDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.application.AliPermissionBaseActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertiseUrl;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppVersionBean;
import net.jalvinex.wansviewplus.support.service.MainService;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class SplashActivity extends AliPermissionBaseActivity {
    private UserApiUnit userApi;
    /**
     * Main-thread router. Message 10 opens the in-house ad screen with the bean in obj, 11 opens
     * the guide, and 12 routes by sign-in state. Each sender clears the queue before posting, so
     * one navigation message is normally pending at a time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (animationEnded) {
                switch (message.what) {
                    case 10:
                        AdvertisementBean bean = (AdvertisementBean) message.obj;
                        AdvActivity.start(SplashActivity.this, bean);
                        finish();
                        break;
                    case 11:
                        Intent guideIntent = new Intent(SplashActivity.this, GuideActivity.class);
                        startActivity(guideIntent);
                        finish();
                        break;
                    case 12:
                        routeByLoginState();
                        break;
                }
            } else {
                // Retry until the splash animation has finished
                Message message1 = new Message();
                message1.what = message.what;
                message1.obj = message.obj;
                removeCallbacksAndMessages(null);
                sendMessageDelayed(message1, 100);
            }
        }
    };
    private ImageView backgroundView;
    private ImageView logoView;
    private ImageView topImageView;
    private ImageView bottomImageView;
    private FrameLayout adContainer;
    private ConstraintLayout rootLayout;
    private SplashAd splashAd;
    /**
     * Set by the animation's end callback, or directly in onCreate when no animation runs. It
     * gates every navigation message in the handler above.
     */
    private boolean animationEnded = false;
    /**
     * Background thread whose handler runs fetchStartupConfig for any message it receives. Senders
     * use code 13, but the handler never inspects it.
     */
    private HandlerThread updateThread;
    private Handler updateHandler;
    /**
     * Ad list saved by showPrivacyOrAd so the privacy dialog's confirm button can continue with
     * it.
     */
    private List<AdvertisementBean> advertisements;
    /**
     * Timeout handed to the SplashAd constructor in loadSplashAd.
     */
    private int adTimeout = 5000;
    /**
     * Shared by onPause, onResume and jumpWhenCanClick. After an ad closes, the startup fetch runs
     * only once the activity is both resumed and the ad is done, whichever happens last.
     */
    public boolean canJumpImmediately = false;
    /**
     * Creates the third-party splash ad for the third product id and requests it sized to the
     * screen. On load it is shown in adContainer; on failure or close, the flow continues to the
     * startup fetch.
     */
    private void loadSplashAd() {
        String posId = SharedMethod.INSTANCE.getThirdProductId();
        splashAd = new SplashAd(this, null, posId, new AdListener() {
            @Override
            public void onAdClicked() {
                Logger2.log("BeiZisDemo", "onAdClick");
            }

            @Override
            public void onAdClosed() {
                Logger2.log("BeiZisDemo", "onAdClosed");
                //跳过、点击、倒计时结束，跳转主页
                jumpWhenCanClick();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger2.log("BeiZisDemo", "onAdFailedToLoad:" + errorCode);
                // A failed ad falls back to the normal flow by triggering the startup fetch on the
                // background thread.
                updateHandler.sendEmptyMessage(13);
            }

            @Override
            public void onAdLoaded() {
                Logger2.log("BeiZisDemo", "onAdLoaded");
                if (splashAd != null) {
                    splashAd.show(adContainer);
                }
            }

            @Override
            public void onAdShown() {
                Logger2.log("BeiZisDemo", "onAdShown");
            }

            @Override
            public void onAdTick(long millisUntilFinished) {

            }
        }, adTimeout);
        int width = (int) ScreenUtils.getScreenWidthDp(this);// dp
        // Sizes are in dp and truncated by the casts. For example, a 360 x 800 dp screen requests
        // 360 x 700, leaving 100 dp below the ad.
        int height = (int) (ScreenUtils.getScreenHeightDp(this) - 100.0F);// dp
        splashAd.loadAd(width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initCaches runs before super.onCreate, so the caches are ready before the base
        // activity's own setup.
        MainApplication.getInstance().initCaches();
        super.onCreate(savedInstanceState);

        userApi = new UserApiUnit(this);
        // A live HomeActivity means the app is already running, so the splash is skipped. The
        // launch intent is handed to MainService, or Home is opened when there is no intent, and
        // this activity finishes. Matching is by simple class name and stops at the first match,
        // even one that is already finishing.
        List<Activity> activities = MainApplication.getInstance().getActivityStack();
        for (Activity activity : activities) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), HomeActivity.class.getSimpleName())) {
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (getIntent() == null) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        MainService.handleBackgroundMessage(this, getIntent());
                    }
                    finish();
                    return;
                }
                break;
            }
        }

        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backgroundView = findViewById(R.id.iv_bg);
        logoView = findViewById(R.id.iv_logo);
        topImageView = findViewById(R.id.iv_image_top);
        bottomImageView = findViewById(R.id.iv_image_bottom);
        SplashResources splashResources = new SplashResources();
        topImageView.setImageResource(splashResources.splashBgRes);
        bottomImageView.setImageResource(splashResources.getWaitingLogoRes());
        adContainer = findViewById(R.id.fl_ad);
        rootLayout = findViewById(R.id.ll_ajc_root);
        String posId = "";
        // Only these two brands set the ad position id and show the root layout; other brands keep
        // posId at its initial value.
        if (ServiceConfig.isJalvinex()) {
            posId = SharedMethod.INSTANCE.getFirstProductId();
            rootLayout.setVisibility(View.VISIBLE);
        } else if (ServiceConfig.isTscloud()) {
            posId = SharedMethod.INSTANCE.getFirstProductId();
            rootLayout.setVisibility(View.VISIBLE);
        } else if (ServiceConfig.isYuicam()) {
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            // The logo spans the screen width minus 24 dp on each side. For example, a 1080 px
            // wide screen at density 3 gives 1080 - 144 = 936 px.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 48));
            logoView.setLayoutParams(layoutParams);
        }
        if (!ServiceConfig.isHomeguardLive()) {
            startSplashAnimation();
        } else {
            // Without the animation the flag is set at once, so navigation messages are delivered
            // without the 100 ms retry loop.
            animationEnded = true;
        }
        // Must run before the ad branch below, because both the ad callbacks and the else branch
        // send to updateHandler.
        startUpdateThread();
        if (shouldShowAd()) {
            BeiZis.init(this,posId);
            loadSplashAd();
        } else {
            updateHandler.sendEmptyMessage(13);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears pending navigation so a delayed retry cannot open another screen after destroy.
        // The update thread is quit only after super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.cancel(this);
        }
        super.onDestroy();
        if (updateThread != null) {
            updateThread.quit();
        }
    }

    //处理按返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏期间按返回键，不予响应
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the splash cannot be left partway through its flow.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("BeiZisDemo","onPause canJumpImmediately== "+canJumpImmediately);
        canJumpImmediately = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("BeiZisDemo","onResume canJumpImmediately== "+canJumpImmediately);
        // On the first resume the flag is false, so nothing jumps and the flag becomes true. If
        // the ad was clicked and opened another screen, onPause clears the flag. An ad close while
        // paused sets it again, and this resume then continues to the startup fetch.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }
    private void startUpdateThread() {
        updateThread = new HandlerThread("check_update");
        updateThread.start();
        updateHandler = new Handler(updateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the update thread; msg.what is ignored.
                fetchStartupConfig();
            }
        };
    }

    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extraMap) {
        super.onSysNoticeOpened(title, content, extraMap);
    }

    //先判断是否同意协议，再判断是否需要显示广告
    private boolean shouldShowAd() {
        // While privacy consent is still owed, the ad SDK is neither initialised nor loaded. The
        // consent dialog comes later, from showPrivacyOrAd.
        if (ServiceConfig.isStandardBrand() && ServiceConfig.isChina()
          &&  !(boolean) SPUtil.getInstance(this, "APP").get("IS_AGREE_PRIVACY_TERMS", false)) {
            return false;
        }
        boolean showAD = false;
        // Reads the startup JSON cached in preferences, not the fresh response. With nothing
        // cached the ad stays off, and only the exact string "1" in adsShowStartup turns it on.
        String startUpJson = SPUtil.getAppStartUp(SplashActivity.this);
        if (!TextUtils.isEmpty(startUpJson)) {
            Gson gson = new Gson();
            AppStartUpBean startUpBean = gson.fromJson(startUpJson, AppStartUpBean.class);
            if (startUpBean != null) {
                showAD = TextUtils.equals(startUpBean.appConfig.adsShowStartup, "1");
            }
        }
        return showAD;
    }
    private void jumpWhenCanClick() {
        Logger2.debug("BeiZisDemo","jumpWhenCanClick canJumpImmediately== "+canJumpImmediately);
        // Called when the ad closes. It proceeds only if the activity is currently resumed;
        // otherwise it arms the flag so the next onResume proceeds.
        if (canJumpImmediately) {
            updateHandler.sendEmptyMessage(13);
        } else {
            canJumpImmediately = true;
        }
    }
    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onCancel() {
                // Declining the privacy terms ends the splash without opening any other screen.
                finish();
            }

            @Override
            public void onConfirm() {
                // Continues with the ad list saved by showPrivacyOrAd, then initialises push now
                // that consent is given.
                showAdOrNavigate(advertisements);
                MainApplication.getInstance().initPushIfAgreed();
            }
        });
        dialog.show();
    }

    /**
     * Chooses the next screen from the stored username and token. With no account, the Jalvinex CN
     * build goes to phone sign-in and other builds go to regular sign-in. A valid token restores
     * the UAC node URL, then tries gesture unlock, biometric unlock and the home screen, in that
     * order. An invalid token goes to SigninTwiceActivity unless the login was third-party. Every
     * branch finishes this activity, though the re-signin branch does so only from its callback.
     */
    private void routeByLoginState() {
        String account = SigninManager.getInstance().getLoginUsername();
        if (TextUtils.isEmpty(account)) {
            if (ServiceConfig.isJalvinexCn()) {
                SigninPhoneActivity.Companion.start(this, null, null, null, true);
            } else {
                SigninActivity.Companion.start(this, null, true);
            }
        } else {
            if (SigninManager.getInstance().isTokenValid()) {
                // Accounts starting with G or W look up their node URL by account id, others by
                // username. rebuildApiUrls must follow so the API URLs pick up the new base.
                if (account.startsWith("G") || account.startsWith("W")) {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, SigninManager.getInstance().getAccountId());
                } else {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, account);
                }
                ServiceConfig.rebuildApiUrls();
                // A G account with no stored node URL goes back to full sign-in.
                if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl) && account.startsWith("G")) {
                    SigninActivity.Companion.start(this, null, true);
                } else if (((boolean) SPUtil.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + account, false))) {
                    SigninGestureActivity.start(this, account);
                } else {
                    BiometricUtil biometricUtil = BiometricUtil.INSTANCE;
                    if (biometricUtil.canUseBiometric(this) && biometricUtil.isBiometricEnabled(this, account)) {
                        SigninBiometricActivity.Launcher.start(this, account);
                    } else {
                        // Extras and data from the launching intent are forwarded so Home can act
                        // on them.
                        Intent intent = new Intent(this, HomeActivity.class);
                        Intent intent1 = getIntent();
                        if (intent1.getExtras() != null) {
                            intent.putExtras(intent1.getExtras());
                        }
                        if (intent1.getData() != null) {
                            intent.setData(intent1.getData());
                        }
                        // With no node URL, the app signs in again with the recent account's
                        // stored password before opening Home. A failed sign-in opens the sign-in
                        // screen instead.
                        if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl)) {
                            String pwd = SigninManager.getInstance().getRecentAccount().getPassword();
                            new UserApiUnit(this).signin(account, pwd, new ApiCallback<SigninBean>() {
                                @Override
                                public void onSuccess(SigninBean signinBean) {
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFail(int i, String s) {
                                    SigninActivity.Companion.start(SplashActivity.this, null, true);
                                    finish();
                                }
                            });
                            // Returns without the finish below; the sign-in callbacks finish the
                            // activity once the request completes.
                            return;
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } else {
                if (ServiceConfig.isJalvinexCn()) {
                    // A third-party login cannot use the quick re-sign-in screen, so it goes to
                    // the full sign-in screen for this build.
                    if (!TextUtils.isEmpty(account) && !SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninTwiceActivity.start(this, account);
                    } else {
                        SigninPhoneActivity.Companion.start(this, null, null, null, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(account) && !SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninTwiceActivity.start(this, account);
                    } else {
                        SigninActivity.Companion.start(this, null, true);
                    }
                }
            }
        }
        finish();
    }

    /**
     * Requests the startup configuration. On success it stores the version info, may show an
     * update dialog, and then continues to privacy consent or the ad. On failure it posts message
     * 12 straight to login routing, skipping the ad and the guide.
     */
    private void fetchStartupConfig() {
        userApi.getAppStartUp(new ApiCallback<AppStartUpBean>() {

            @Override
            public void onSuccess(AppStartUpBean appStartUpBean) {
                AppVersionBean versionBean = appStartUpBean.appVersion;
                MainApplication.getInstance().setAppVersion2(versionBean);
                final List<AdvertisementBean> adList = appStartUpBean.appActivity;
                if (versionBean != null) {
                    // checkUpgrade returns a code and the target version. Code 9 shows the dialog
                    // on every launch and passes true as the dialog's last argument. Code 4 shows
                    // it only once per versionName, tracked in preferences under "APP_VERSION_"
                    // plus that name.
                    Pair<Integer, AppVersionBean.Version> pair = AppUpdateUtil.INSTANCE.checkUpgrade(SplashActivity.this, versionBean);
                    boolean isTipVersion = (boolean) SPUtil.getInstance(SplashActivity.this, "APP").
                            get("APP_VERSION_" + pair.getSecond().versionName, false);
                    if (pair.getFirst() == 9 || (pair.getFirst() == 4 && !isTipVersion)) {
                        SPUtil.getInstance(SplashActivity.this, "APP").put(
                                "APP_VERSION_" + pair.getSecond().versionName, true);
                        DownloadDialog downloadDialog = new DownloadDialog(SplashActivity.this, pair.getSecond().versionName, pair.getSecond().urlType, pair.getFirst() == 9);
                        downloadDialog.setListener(new DownloadDialog.DownloadListener() {
                            @Override
                            public void onConfirm(boolean isFromWeb) {
                                // Confirming only opens the store page; the splash does not
                                // navigate any further from here.
                                AppUpdateUtil.INSTANCE.jumpToAppStoreForVersion(SplashActivity.this, pair.getSecond());
                            }

                            @Override
                            public void onCancel() {
                                // Dismissing the update dialog resumes the normal flow with the
                                // fetched ad list.
                                showPrivacyOrAd(adList);
                            }
                        });
                        downloadDialog.show();
                        return;
                    }
                }
                showPrivacyOrAd(adList);
            }

            @Override
            public void onFail(int i, String s) {
                Message message = new Message();
                message.what = 12;
                handler.removeCallbacksAndMessages(null);
                handler.sendMessage(message);
            }
        });
        userApi.execute();
    }

    /** Asks for the privacy consent first where it is still owed; otherwise goes on to the ad or the next screen. */
    private void showPrivacyOrAd(List<AdvertisementBean> adList) {
        // Kept in the field because the privacy dialog's listener reads it later.
        advertisements = adList;
        if (ServiceConfig.isStandardBrand() && ServiceConfig.isChina()
                &&  !(boolean) SPUtil.getInstance(SplashActivity.this, "APP").get("IS_AGREE_PRIVACY_TERMS", false)) {
            showPrivacyDialog();
        } else {
            showAdOrNavigate(adList);
        }
    }

    private void showAdOrNavigate(List<AdvertisementBean> adList) {
        // On Wansview builds, a version code higher than the stored one shows the guide once per
        // upgrade and records the new code. For example, a stored 0 on a fresh install with
        // current 120 opens the guide and stores 120, so the next launch skips it.
        int versionCode = AppUpdateUtil.INSTANCE.getVersionCode(this);
        int savedVersionCode = (int) SPUtil.getInstance(this, "APP").get("APP_VERSION", 0);
        if (ServiceConfig.isWansview() && versionCode > savedVersionCode) {
            SPUtil.getInstance(this, "APP").put("APP_VERSION", versionCode);
            Message message = new Message();
            message.what = 11;
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(message);
        } else {
            // Only the first ad is considered. It is shown only when its large image is already
            // cached and non-empty and the current time lies within start and end, both ends
            // inclusive. An uncached image is preloaded for a later launch. Every other case falls
            // through to message 12.
            if (adList != null && adList.size() > 0 && adList.get(0).androidAdvUrls != null) {
                AdvertisementBean bean = adList.get(0);
                AdvertiseUrl adUrl = bean.androidAdvUrls;
                File file = ImageLoader.getInstance().getCachedFile(this, adUrl.large);
                if (file != null && file.exists() && file.length() > 0) {
                    long start = bean.startTimestamp;
                    long end = bean.endTimestamp;
                    long now = System.currentTimeMillis();
                    if (now >= start && now <= end) {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = bean;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendMessage(message);
                        return;
                    }
                } else {
                    ImageLoader.getInstance().preload(MainApplication.getInstance(), adUrl.large);
                }
            }
            Message message = new Message();
            message.what = 12;
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(message);
        }
    }

    /**
     * Fades the background in from alpha 0 while it shrinks from 110% to 100%. The pivot is the
     * right edge at mid-height, and the animation runs 2500 ms after a 500 ms delay.
     */
    private void startSplashAnimation() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f);
        PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        backgroundView.setPivotX(dm.widthPixels);
        backgroundView.setPivotY(dm.heightPixels / 2);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.backgroundView, p1, p2, p3);
        animator.setDuration(2500).setStartDelay(500);
        animator.addListener(new AnimatorListenerAdapter() {

            private void showBackgroundView() {
                backgroundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Releases any navigation message the handler is holding back.
                SplashActivity.this.animationEnded = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible only once the start delay has passed, which is when the
                // alpha fade actually begins.
                backgroundView.postDelayed(() -> {
                    showBackgroundView();
                }, animation.getStartDelay());
            }
        });
        animator.start();
    }
}
