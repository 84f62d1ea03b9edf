/*
 * Shows a full-screen advertisement with a one-second countdown on the skip button, then routes
 * the user on to sign-in or the home screen. The ad bean arrives as an intent extra, its image
 * loads through Glide, and a Handler reposts countdownTask until the count passes zero. Skipping,
 * the countdown ending, a failed load, or an OK result from the ad's web page all end in
 * proceedToNext. proceedToNext picks the next screen from the stored login state and finishes this
 * activity. Tapping the image stops the countdown and opens AdvWebActivity for a result.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.cache.SigninManager;

import app.util.BiometricUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class AdvActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Read from the "DATA_ADV" extra in loadAdvertisement; it stays null when that read fails, and
     * the flow then moves straight on.
     */
    private AdvertisementBean advertisement;
    private ImageView adImage;
    private TextView skipButton;
    /**
     * Built with no looper argument, so it posts to the thread that constructs the activity;
     * onClick and onDestroy remove countdownTask from this same handler.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still to show, loaded from durationSec and decremented once per tick.
     */
    private int remainingSec;

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value, decrements it and reposts itself one second
            // later; the run after 0 has been shown finds -1 and moves on. With durationSec 3 the
            // button reads 3, 2, 1, 0, and navigation comes about four seconds after the first
            // post; a negative durationSec moves on at the first run.
            if (remainingSec >= 0) {
                skipButton.setText(getString(R.string.common_skip) + "(" + remainingSec + ")");
                remainingSec--;
                handler.postDelayed(this, 1000);
            } else {
                proceedToNext();
            }
        }
    };

    /**
     * The key must match the one loadAdvertisement reads, and the bean is passed as a Serializable
     * extra.
     */
    public static void start(Context context, AdvertisementBean bean) {
        Intent intent = new Intent(context, AdvActivity.class);
        intent.putExtra("DATA_ADV", bean);
        context.startActivity(intent);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one AdvWebActivity.start uses; only an OK result moves on, and any
        // other result leaves this screen showing with the countdown already stopped by onClick.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            proceedToNext();
        }
    }

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv);

        adImage = findViewById(R.id.iv_adv);
        skipButton = findViewById(R.id.btn_skip);

        // Both views share this listener, and onClick tells them apart by reference.
        skipButton.setOnClickListener(this);
        adImage.setOnClickListener(this);

        loadAdvertisement();
    }

    private void loadAdvertisement() {
        // A missing extra, a failed cast or a null androidAdvUrls throws inside the try, and the
        // catch skips the ad by calling proceedToNext directly.
        try {
            advertisement = (AdvertisementBean) getIntent().getSerializableExtra("DATA_ADV");
            remainingSec = advertisement.durationSec;

            // With an empty large URL no image is loaded, but the countdown still starts.
            if (!TextUtils.isEmpty(advertisement.androidAdvUrls.large)) {
                Glide.with(this).load(advertisement.androidAdvUrls.large).into(adImage);
            }

            // The countdown is posted as the last step, so a failure above never leaves a tick
            // pending.
            handler.post(countdownTask);
        } catch (Exception e) {
            e.printStackTrace();
            proceedToNext();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == skipButton) {
            // Removing the pending tick first keeps the countdown from calling proceedToNext a
            // second time.
            handler.removeCallbacks(countdownTask);
            proceedToNext();
        } else if (v == adImage) {
            // The countdown stays stopped while the web page is open, so onActivityResult is the
            // only way on from here.
            handler.removeCallbacks(countdownTask);
            AdvWebActivity.start(this,advertisement.clickUrlTitle,advertisement.clickUrl);
        }
    }

    /**
     * Picks the next screen from the saved login state: no username opens a sign-in screen; a
     * valid token refreshes the account's API node and then opens gesture unlock, biometric unlock
     * or home; an expired token opens a sign-in screen.
     */
    private void proceedToNext() {
        String uuid = SigninManager.getInstance().getLoginUsername();
        if (TextUtils.isEmpty(uuid)) {
            // When the ServiceConfig check is true the phone sign-in screen opens; otherwise the
            // standard one opens.
            if (ServiceConfig.isJalvinexCn()) {
                SigninPhoneActivity.Companion.start(this, null, null, null , true);
            } else {
                SigninActivity.Companion.start(this, null, true);
            }
        } else {
            if (SigninManager.getInstance().isTokenValid()) {
                // Usernames starting with "G" look up the stored node URL by account id instead of
                // by username.
                if (uuid.startsWith("G")) {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, SigninManager.getInstance().getAccountId());
                } else {
                    ServiceConfig.uacBaseUrl = SPUtil.getUacNodeUrl(this, uuid);
                }
                // uacBaseUrl is static shared state, so the API URLs are rebuilt before any
                // sign-in call below.
                ServiceConfig.rebuildApiUrls();
                // A "G" user with no stored node URL is sent to the standard sign-in screen.
                if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl) && uuid.startsWith("G")) {
                    SigninActivity.Companion.start(this, null, true);
                } else {
                    // Per-user flag from the "ACCOUNT" preferences, keyed "USE_GESTURE" plus the
                    // username and false when absent. Gesture unlock is checked before biometric,
                    // and biometric needs both device support and the user's setting.
                    boolean useGesture = (Boolean) SPUtil.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + uuid, Boolean.FALSE);

                    if (useGesture) {
                        SigninGestureActivity.start(this, uuid);
                    } else if (BiometricUtil.INSTANCE.canUseBiometric(this)
                            && BiometricUtil.INSTANCE.isBiometricEnabled(this, uuid)) {
                        SigninBiometricActivity.launcher.start(this, uuid);
                    } else {
                        // With an empty node URL, signs in again with the recent account's stored
                        // password while a progress dialog shows; success opens home and failure
                        // opens the sign-in screen.
                        if (TextUtils.isEmpty(ServiceConfig.uacBaseUrl)) {
                            progressDialogManager.showProgress(TAG, this);
                            String password = SigninManager.getInstance().getRecentAccount().getPassword();
                            UserApiUnit userApiUnit = new UserApiUnit(this);
                            userApiUnit.signin(uuid, password, new ApiCallback<SigninBean>() {

                                @Override
                                public void onSuccess(SigninBean data) {
                                    progressDialogManager.dismissProgress(TAG, -1);
                                    startActivity(new Intent(AdvActivity.this, HomeActivity.class));
                                    finish();
                                }

                                @Override
                                public void onFail(int resultCode, String msg) {
                                    progressDialogManager.dismissProgress(TAG, -1);
                                    SigninActivity.Companion.start(AdvActivity.this, null, true);
                                    finish();
                                }
                            });
                            // the callbacks finish this activity
                            return;
                        } else {
                            startActivity(new Intent(this, HomeActivity.class));
                        }
                    }
                }
            } else {
                // Expired token: an empty username or a third-party login needs a full sign-in
                // (the phone one under the ServiceConfig check); other users get
                // SigninTwiceActivity with the saved username.
                if (ServiceConfig.isJalvinexCn()) {
                    if (TextUtils.isEmpty(SigninManager.getInstance().getLoginUsername()) || SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninPhoneActivity.Companion.start(this, null, null, null , true);
                    } else {
                        SigninTwiceActivity.start(this, SigninManager.getInstance().getLoginUsername());
                    }
                } else {
                    if (TextUtils.isEmpty(SigninManager.getInstance().getLoginUsername()) || SigninManager.getInstance().isThirdPartyLogin()) {
                        SigninActivity.Companion.start(this, null, true);
                    } else {
                        SigninTwiceActivity.start(this, SigninManager.getInstance().getLoginUsername());
                    }
                }
            }
        }
        // Every branch except the background sign-in reaches this, so this screen leaves the back
        // stack once the next one starts.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown cannot navigate after this activity is gone.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
