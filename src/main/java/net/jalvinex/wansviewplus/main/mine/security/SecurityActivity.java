/*
 * Shows the account security screen: the bound phone, email and third-party accounts, the region,
 * and the current quick-login mode. Clicks on its rows open other screens. Logging off from a
 * third-party login goes a different way: the code asks the server to remove each cached device,
 * then rebinds the account either as WeChat or through a fresh Google sign-in. The Google result
 * comes back through onActivityResult with request code 3, is checked against the stored Google
 * email, is sent with bindGoogle, and then the app signs out. initListener relies on the view
 * fields and dialog set in initView, and onResume rebuilds the account rows each time the screen
 * returns.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.cache.SigninManager;
import app.dialog.LogoffDialog;
import app.util.BiometricUtil;

import org.greenrobot.eventbus.EventBus;

import event.AccountChangedEvent2;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.account.LogoffActivity;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

/**
 * Serves as the click listener for its own rows, so each row click goes through onClickView and is
 * dispatched by view id.
 */
public class SecurityActivity extends BaseTittleActivity {

    /**
     * Every view field is null until initView assigns it from activity_security.
     */
    private RelativeLayout quickLoginLayout, gestureLayout, changePasswordLayout, logOffLayout;
    /**
     * Created in initView and given its logoff callback in initListener.
     */
    private LogoffDialog logOffDialog;
    private TextView quickLoginTypeText, regionText;
    private RelativeLayout emailLayout;
    private RelativeLayout phoneLayout;
    private LinearLayout otherAccountsLayout;
    private TextView emailValueText;
    private TextView phoneValueText;
    private TextView otherValueText;
    private ImageView emailArrowImage;
    private ImageView phoneArrowImage;
    private View emailRedDot;
    private View phoneRedDot;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    /**
     * Needs initView to have run first, because every field used here is assigned there.
     */
    @Override
    protected void initListener() {
        quickLoginLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        logOffLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);

        // After the user confirms logoff, a third-party login goes through the rebind flow and any
        // other login opens LogoffActivity.
        logOffDialog.setListener(new LogoffDialog.OnLogoffListener() {
            @Override
            public void onLogoff() {
                if (SigninManager.getInstance().isThirdPartyLogin()) {
                    startGoogleRebind();
                } else {
                    startActivity(new Intent(SecurityActivity.this, LogoffActivity.class));
                }
            }
        });
    }

    /**
     * Sends one "remove" request per cached device, each through a new UserApiUnit, and skips null
     * entries. The callbacks are empty, so the caller goes on without waiting and without knowing
     * whether any removal succeeded.
     */
    private void unbindAllDevices() {
        for (Camera camera : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
            if (camera == null) {
                continue;
            }
            UserApiUnit userApiUnit = new UserApiUnit(this);
            userApiUnit.setDeviceStatus("remove", camera.deviceId, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }
    }

    /**
     * Device removal is requested before the branch, so it happens on both the WeChat and the
     * Google path. For example, a login name of "W12" takes the WeChat path and never reaches the
     * Google code below.
     */
    private void startGoogleRebind() {
        String loginName = SigninManager.getInstance().getLoginUsername();
        unbindAllDevices();

        // accounts whose login name starts with "W" are re-bound as WeChat accounts
        if (loginName.startsWith("W")) {
            rebindWeixinAccount();
            return;
        }
        GoogleSignInOptions mgoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        // Signing out first clears the account the Google client has cached. The sign-in intent is
        // therefore built only inside the completion callback, and the user is asked to pick an
        // account again. Request code 3 must match the check in onActivityResult.
        GoogleSignIn.getClient(this, mgoogleSignInOptions).signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Intent intent = GoogleSignIn.getClient(SecurityActivity.this, mgoogleSignInOptions).getSignInIntent();
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous success callback in handleGoogleSignInResult sign out
     * the Google client of this activity.
     */
    static void signOutGoogle(SecurityActivity acy) {
        acy.signOutGoogleClient();
    }

    /**
     * Builds the same options as startGoogleRebind. The signOut task is not awaited, so callers
     * carry on at once.
     */
    private void signOutGoogleClient() {
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        GoogleSignInClient mgoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        mgoogleSignInClient.signOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, which startGoogleRebind uses, is handled; any other result is left
        // to the superclass.
        if (requestCode == 3) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    /**
     * getResult throws when the sign-in task failed or was cancelled; that case, like a null
     * account, ends the flow without any message.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        GoogleSignInAccount account;
        try {
            account = task.getResult();
            if (account == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        String gid = account.getId();
        String token = account.getIdToken();
        String gEmail = account.getEmail();
        if (TextUtils.isEmpty(gEmail)
                || TextUtils.isEmpty(SigninManager.getInstance().getGoogleEmail())) {
            return;
        }
        if (!gEmail.equals(SigninManager.getInstance().getGoogleEmail())) {
            return;
        }
        // The stored refresh token is sent together with the Google account id and id token. The
        // "wait" dialog key must match the dismiss calls in both callbacks.
        String refreshToken = SigninManager.getInstance().getRefreshToken();
        progressDialogManager.show("wait", this);
        new UserApiUnit(this).bindGoogle(refreshToken, gid, token, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                progressDialogManager.dismiss("wait", -1);
                // On success the Google client is signed out, then the app session, and then the
                // per-user bind-email timestamp is removed. For a username "u1" that key is
                // "ON_CLICK_BIND_EMAIL_TIME_u1".
                signOutGoogle(SecurityActivity.this);
                MainApplication.getInstance().signOut();
                SPUtil.getInstance(SecurityActivity.this, "ACCOUNT").remove(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()));
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure only the progress dialog is closed, so the user stays signed in on
                // this screen.
                progressDialogManager.dismiss("wait", -1);
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_security_setting));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        quickLoginLayout = findViewById(R.id.item_quick_login);
        quickLoginTypeText = findViewById(R.id.tv_quick_login_type);
        gestureLayout = findViewById(R.id.rl_set_gesture);
        changePasswordLayout = findViewById(R.id.rl_change_password);
        logOffLayout = findViewById(R.id.rl_log_off);
        regionText = findViewById(R.id.tv_region_value);
        emailLayout = findViewById(R.id.rl_email);
        phoneLayout = findViewById(R.id.rl_phone);
        otherAccountsLayout = findViewById(R.id.ll_other);
        emailValueText = findViewById(R.id.tv_email_value);
        phoneValueText = findViewById(R.id.tv_phone_value);
        otherValueText = findViewById(R.id.tv_other_value);
        emailRedDot = findViewById(R.id.view_email_red_shape);
        phoneRedDot = findViewById(R.id.view_phone_red_shape);
        emailArrowImage = findViewById(R.id.iv_mail_right);
        phoneArrowImage = findViewById(R.id.iv_phone_right);

        // Built here so that initListener can attach its logoff callback to it.
        logOffDialog = new LogoffDialog(this);
    }

    @Override
    public void onClickView(View v) {
        // The email and phone rows both open BoundEmailActivity, and the boolean picks phone
        // (true) or email (false). refreshAccountViews disables a row once a value is bound, and a
        // disabled view delivers no clicks, so those cases run only for unbound rows.
        switch (v.getId()) {
            case R.id.item_quick_login:
                QuickLoginSettingActivity.Starter.start(this);
                break;
            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rl_log_off:
                // The check keeps a second tap from showing the dialog again while it is open.
                if (!logOffDialog.isShowing()) {
                    logOffDialog.show();
                }
                break;
            case R.id.rl_set_gesture:
                ModifyGestureActivity.start(this);
                break;
            case R.id.rl_email:
                notifyAccountChanged();
                BoundEmailActivity.Companion.start(this, false);
                break;
            case R.id.rl_phone:
                notifyAccountChanged();
                BoundEmailActivity.Companion.start(this, true);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshing here means values changed on the binding or quick-login screens show up when
        // the user comes back.
        super.onResume();

        refreshAccountViews();
        refreshQuickLoginType();
    }

    private void refreshAccountViews() {
        // Every optional row is hidden first, so each resume starts from a known state before the
        // code re-applies the current account data.
        emailRedDot.setVisibility(View.GONE);
        phoneRedDot.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        otherAccountsLayout.setVisibility(View.GONE);

        String phone = SigninManager.getInstance().getRecentAccount().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLayout.setEnabled(false);
            phoneArrowImage.setVisibility(View.GONE);
            phoneValueText.setText(phone);
        }

        String email = SigninManager.getInstance().getRecentAccount().getEmail();
        if (!TextUtils.isEmpty(email)) {
            emailLayout.setVisibility(View.VISIBLE);
            emailLayout.setEnabled(false);
            emailArrowImage.setVisibility(View.GONE);
            emailValueText.setText(email);
        }

        List<ThirdAccountInfo> thirdAccounts = SigninManager.getInstance().getRecentAccount().getThirdAccounts();
        if (thirdAccounts != null && thirdAccounts.size() > 0) {
            // Old rows are cleared before new ones are inflated; without this, each resume would
            // add a duplicate set.
            otherAccountsLayout.removeAllViews();
            otherAccountsLayout.setVisibility(View.VISIBLE);
            for (ThirdAccountInfo thirdAccountInfo : thirdAccounts) {
                View childView = LayoutInflater.from(this).inflate(R.layout.item_third_account, otherAccountsLayout, false);
                TextView titleText = childView.findViewById(R.id.tv_other_name);
                TextView accountText = childView.findViewById(R.id.tv_other_value);
                // Known ally names map to their own label, and any other name falls back to the
                // generic third-party label.
                if (TextUtils.equals(thirdAccountInfo.allyName, SigninAccountInfo.LOGIN_TYPE_APPLE)) {
                    titleText.setText(R.string.set_share_apple_id);
                } else if (TextUtils.equals(thirdAccountInfo.allyName, SigninAccountInfo.LOGIN_TYPE_GOOGLE)) {
                    titleText.setText(R.string.set_share_google_id);
                } else if (TextUtils.equals(thirdAccountInfo.allyName, SigninAccountInfo.LOGIN_TYPE_WEIXIN)) {
                    titleText.setText(R.string.set_share_wx_id);
                } else {
                    titleText.setText(R.string.set_share_third_account);
                }
                accountText.setText(thirdAccountInfo.getUsername());

                otherAccountsLayout.addView(childView);
            }
        }

        // Third-party logins have no password here, so the row is hidden; nothing in this method
        // shows it again.
        if (SigninManager.getInstance().isThirdPartyLogin()) {
            changePasswordLayout.setVisibility(View.GONE);
        }

        // A pending completion forces its row visible with a red dot even when no value is bound.
        // That row stays enabled, so tapping it opens the binding screen.
        SharedMethod.CompleteAccountType completeAccountType = SharedMethod.instance.getCompleteAccountType();
        if (completeAccountType == SharedMethod.CompleteAccountType.PHONE) {
            phoneRedDot.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else if (completeAccountType == SharedMethod.CompleteAccountType.CHECK_EMAIL || completeAccountType == SharedMethod.CompleteAccountType.COMPLETE_EMAIL) {
            emailRedDot.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
        }

        // Uses the first country entry whose locale equals the account region. If none matches,
        // regionText keeps its previous text.
        ArrayList<CountryCodesBean> codesBeans = FileUtil.getCountryCodes(this);
        String region = SigninManager.getInstance().getRecentAccount().getRegion();
        for (CountryCodesBean bean : codesBeans) {
            if (TextUtils.equals(bean.getLocale(), region)) {
                regionText.setText(bean.getCountryName());
                break;
            }
        }
    }

    /**
     * Gesture login wins over biometric login, and biometric wins over auto-login. The gesture
     * flag is read from the "ACCOUNT" store under "USE_GESTURE" plus the username, for example
     * "USE_GESTUREu1", and defaults to false.
     */
    private void refreshQuickLoginType() {
        SPUtil util = SPUtil.getInstance(this, "ACCOUNT");
        boolean isUsedGesture = (Boolean) util.get("USE_GESTURE" + SigninManager.getInstance().getLoginUsername(), false);
        if (isUsedGesture) {
            quickLoginTypeText.setText(R.string.me_security_gesture);
        } else if (BiometricUtil.INSTANCE.isBiometricEnabled(this, SigninManager.getInstance().getLoginUsername())) {
            quickLoginTypeText.setText(R.string.me_fingerprint_login);
        } else {
            quickLoginTypeText.setText(R.string.me_auto_login);
        }
    }

    /**
     * Posts one AccountChangedEvent2(false) with type 1 if either red dot is visible, and nothing
     * otherwise. onClickView calls it before opening the binding screen.
     */
    private void notifyAccountChanged() {
        if (phoneRedDot.getVisibility() == View.VISIBLE) {
            AccountChangedEvent2 accountChangedEvent2 = new AccountChangedEvent2(false);
            accountChangedEvent2.setType(1);
            EventBus.getDefault().post(accountChangedEvent2);
        } else if (emailRedDot.getVisibility() == View.VISIBLE) {
            AccountChangedEvent2 accountChangedEvent2 = new AccountChangedEvent2(false);
            accountChangedEvent2.setType(1);
            EventBus.getDefault().post(accountChangedEvent2);
        }
    }

    /**
     * The account id is passed for both id arguments. On success the app signs out and the
     * bind-email timestamp is removed, but unlike the Google path no Google client sign-out
     * happens.
     */
    private void rebindWeixinAccount() {
        String accountId = SigninManager.getInstance().getAccountId();
        String refreshToken = SigninManager.getInstance().getRefreshToken();
        progressDialogManager.show("wait", this);
        new UserApiUnit(this).bindThirdAccount("weixin", refreshToken, accountId, accountId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object obj) {
                progressDialogManager.dismiss("wait", -1);

                MainApplication.getInstance().signOut();
                SPUtil.getInstance(SecurityActivity.this, "ACCOUNT").remove(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()));
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("wait", -1);
            }
        });
    }

}
