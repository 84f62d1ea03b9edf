/*
 * Runs the email-verification step of either signup or password reset. It reads the address,
 * password, flow type and optional codes from the launching Intent and waits for a six-digit code,
 * which it sends for checking when input completes or the button is pressed. On success, type 1
 * opens an activation screen and type 2 returns to sign-in. A 60-second CountDownTimer rebuilds
 * the "open mail / resend" label every second and keeps its resend part inert until the timer
 * ends. Every resend path picks the signup or reset request from the same type value.
 */
package net.jalvinex.wansviewplus.main.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.EmailValidator;

import app.util.AgreementTextUtil;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView;

public class SignupVerifyActivity extends BaseTittleActivity implements VerificationCodeInputView.OnInputListener {
    private String email;
    private String password;
    /**
     * Set to 1 for the signup flow and 2 for the reset flow. A missing extra defaults to 0, and
     * then every success and resend branch does nothing.
     */
    private int signupType;
    /**
     * Created once and reused by each startCountdown call. It is cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private TextView phoneSignUpView;
    private TextView notFindView;
    private TextView openMailView;
    private TextView sendAgainView;
    private TextView emailView;
    private TextView errorCodeView;
    private Button signinButton;
    /**
     * Holds the last complete code. resetInputState empties it, so submitVerifyCode never sends a
     * code the user has since edited.
     */
    private String verifyCode;
    private VerificationCodeInputView codeInputView;
    /**
     * This and countryCode are filled only through startWithCodes. When the screen is launched
     * with start they stay null and are passed to sendSignupEmail as they are.
     */
    private String registerCode;
    private String countryCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup_verify;
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            email = getIntent().getStringExtra("mail");
            password = getIntent().getStringExtra("password");
            signupType = getIntent().getIntExtra("type", 0);
            registerCode = getIntent().getStringExtra("crCode");
            countryCode = getIntent().getStringExtra("ctCode");
        }
        // Draws the idle form of the label, with resend active and no seconds shown. Countdown
        // ticks replace it with the timed form.
        updateResendLabel(false, "");
        if (!TextUtils.isEmpty(email)) {
            emailView.setText(email);
        }
    }

    @Override
    protected void initListener() {
        // Registers the activity as click listener for three text views and the button. It is also
        // the input listener, so onCodeComplete and resetInputState receive input changes.
        sendAgainView.setOnClickListener(this);
        signinButton.setOnClickListener(this);
        phoneSignUpView.setOnClickListener(this);
        notFindView.setOnClickListener(this);
        codeInputView.setOnInputListener(this);
    }

    @Override
    protected void initView() {
        MyToolbar topBar = getToolbar();
        if (topBar != null) {
            topBar.setTittle(getResources().getString(R.string.login_mail_verify));
            topBar.setLeftImg(R.mipmap.ic_back);
        }
        signinButton = findViewById(R.id.btn_signin);
        // Stays disabled until onCodeComplete reports a full code.
        signinButton.setEnabled(false);
        phoneSignUpView = findViewById(R.id.tv_phone_sign_up);
        openMailView = findViewById(R.id.tv_open_mail);
        emailView = findViewById(R.id.tv_email);
        errorCodeView = findViewById(R.id.tv_error_code);
        codeInputView = findViewById(R.id.vc_email_code);
        notFindView = findViewById(R.id.tv_not_find);
        sendAgainView = findViewById(R.id.tv_send_again);
        // Without LinkMovementMethod, the ClickableSpans built below would draw but never receive
        // taps.
        sendAgainView.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds a hint with three tappable parts: the help guide, the contact screen and a resend
        // action.
        sendAgainView.setText(AgreementTextUtil.buildThreeLinkText(
                getResources().getString(R.string.login_no_email_tips),
                getResources().getString(R.string.login_help_guide),
                getResources().getString(R.string.login_contact_us),
                getResources().getString(R.string.login_resend_email),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    // Each span in this file draws in the paint's link colour with no underline,
                    // so the colour passed to the builder shows through.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // A transparent highlight stops the tapped span from staying tinted after
                        // the click.
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }
                        // Only the W flavor gets "w_sign" here; every other flavor gets "a_sign",
                        // unlike the longer chain in onClickView.
                        LoginHelpGuideActivity.start(SignupVerifyActivity.this, ServiceConfig.isFlavorW() ? "w_sign" : "a_sign");
                    }

                },
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }
                        Intent intent = new Intent(SignupVerifyActivity.this, ContactActivity.class);
                        startActivity(intent);
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }
                        // Picks the request by flow type; any other type value makes the tap do
                        // nothing.
                        if (signupType == 1) {
                            resendSignupEmail();
                        } else if (signupType == 2) {
                            resendResetEmail();
                        }
                    }
                }
        ));
        // Starts right away, so resend through the open-mail label is locked for the first 60
        // seconds on this screen.
        startCountdown();
    }

    @Override
    public boolean enableSwipeBack() {
        // Swipe-back is turned off, so the screen is left only through the toolbar or navigation.
        return false;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public void resetInputState() {
        verifyCode = "";
        errorCodeView.setVisibility(View.INVISIBLE);
        signinButton.setEnabled(false);
    }

    @Override
    public void onCodeComplete(String code) {
        signinButton.setEnabled(true);
        verifyCode = code;
        submitVerifyCode();
    }

    @Override
    public void onClickView(View v) {
        // The send-again view's id has no case and falls to default, because its spans handle
        // their own taps.
        switch (v.getId()) {
            case R.id.btn_signin:
                submitVerifyCode();
                break;
            case R.id.tv_phone_sign_up:
                AccountPhoneOneActivity.Companion.start(this, "TYPE_LOGIN");
                break;
            case R.id.tv_not_find:
                // The first matching flavor wins: for example, flavor S yields "s_sign", and both
                // A and ACn yield "a_sign". If no flavor matches, the chain falls back to
                // "a_sign".
                LoginHelpGuideActivity.start(this, ServiceConfig.isFlavorW() ? "w_sign" : (ServiceConfig.isFlavorA() || ServiceConfig.isFlavorACn() ? "a_sign" : (ServiceConfig.isFlavorS() ? "s_sign" : (ServiceConfig.isFlavorH() ? "h_sign" : (ServiceConfig.isFlavorVlk() ? "vlk_sign" : (ServiceConfig.isFlavorF() ? "f_sign" : (ServiceConfig.isFlavorTsc() ? "tsc_sign" : (ServiceConfig.isFlavorJlk() ? "jlk_sign" : (ServiceConfig.isFlavorIvp() ? "ivp_sign" : (ServiceConfig.isFlavorIpp() ? "ipp_sign" : (ServiceConfig.isFlavorYui() ? "yui_sign" : (ServiceConfig.isFlavorSqc() ? "sqc_sign" : "a_sign"))))))))))));
                break;
            default:
                break;
        }
    }

    private void submitVerifyCode() {
        // Both guards return silently with no dialog or request. For example, "12345" fails the
        // length check and nothing is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            return;
        }
        if (verifyCode.length() != 6) {
            return;
        }
        // The "LOADING" dialog key is dismissed in both callbacks, so the dialog closes on success
        // and on failure.
        progressDialogManager.showLoading("LOADING", SignupVerifyActivity.this);
        new UserApiUnit(this).verifyEmailCode(email, verifyCode, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("LOADING", -1);
                // The server message stays visible until resetInputState hides it on the next
                // edit.
                errorCodeView.setVisibility(View.VISIBLE);
                errorCodeView.setText(message);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("LOADING", -1);
                // Type 1 goes to the activation screen, tagged as coming from signup.
                if (signupType == 1) {
                    Intent intent = new Intent(SignupVerifyActivity.this, ActiveSuccessActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("from", "sign");
                    startActivity(intent);
                } else if (signupType == 2) {
                    ToastUtil.showToast(getString(R.string.login_reset_success));
                    // Type 2 clears stored user data before opening sign-in with the email passed
                    // along.
                    MainApplication.getInstance().clearUserData();
                    SigninActivity.Companion.start(SignupVerifyActivity.this, email, false);
                }
            }
        });
    }

    private void resendResetEmail() {
        // Uses the "SIGNUP" key with a timeout read from resources. resendSignupEmail shares that
        // key, and both report their result in a snackbar.
        progressDialogManager.showLoadingWithTimeout("SIGNUP", SignupVerifyActivity.this, getResources().getInteger(R.integer.http_timeout));
        new UserApiUnit(this).sendResetEmail(email, password, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtil.showSnackbarText(getContentView(), message);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtil.showSnackbar(getContentView(), R.string.login_send_email_again_success);
            }
        });
    }

    /**
     * Launches without register or country codes, which leaves those fields null in the new
     * activity.
     */
    public static void start(Context context, String email, String password, int type) {
        Intent starter = new Intent(context, SignupVerifyActivity.class);
        starter.putExtra("mail", email);
        starter.putExtra("password", password);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Same as start, but also carries the register and country codes that resendSignupEmail sends.
     */
    public static void startWithCodes(Context context, String email, String password, String crCode, String ctCode, int type) {
        Intent starter = new Intent(context, SignupVerifyActivity.class);
        starter.putExtra("mail", email);
        starter.putExtra("password", password);
        starter.putExtra("type", type);
        starter.putExtra("crCode", crCode);
        starter.putExtra("ctCode", ctCode);
        context.startActivity(starter);
    }

    private void startCountdown() {
        if (countDownTimer == null) {
            // Runs 60000 ms with 1000 ms ticks. Calling start() again on the reused timer begins a
            // fresh 60-second span.
            countDownTimer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the value: 59999 ms remaining shows "59".
                    int second = (int) (millisUntilFinished / 1000);
                    updateResendLabel(true, String.valueOf(second));
                }

                public void onFinish() {
                    // Returns the label to idle, where the resend part is clickable again.
                    updateResendLabel(false, "");
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops ticks from rebuilding the label after the activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1 whose "method" extra is "re_send" triggers a resend for the
        // current flow type.
        if (1 == requestCode) {
            if (null != data && data.getStringExtra("method").equals("re_send")) {
                //重新发送
                codeInputView.clearCode();
                if (signupType == 1) {
                    resendSignupEmail();
                } else if (signupType == 2) {
                    resendResetEmail();
                }
            }
        }
    }

    private void resendSignupEmail() {
        // Checks the address before any network call. An invalid address shows a snackbar and no
        // loading dialog.
        if (!EmailValidator.isValidEmail(email)) {
            ToastUtil.showSnackbar(getContentView(), R.string.login_enter_correct_email);
            return;
        }
        progressDialogManager.showLoadingWithTimeout("SIGNUP", SignupVerifyActivity.this, getResources().getInteger(R.integer.http_timeout));
        // The register and country codes may be null when the screen was opened through start.
        new UserApiUnit(this).sendSignupEmail(registerCode, countryCode, email, password, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtil.showSnackbarText(getContentView(), message);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtil.showSnackbar(getContentView(), R.string.login_send_email_again_success);
            }
        });
    }

    private String getMailWebUrl() {
        // Returns a webmail address for a few known domains and null otherwise, including when
        // email is null. The match uses contains, so the domain text may appear anywhere in the
        // address, and earlier checks win.
        String url = null;
        if (null != email) {
            if (email.contains("@hotmail.com")) {
                url = "http://www.hotmail.com";
            } else if (email.contains("@gmail.com")) {
                url = "http://mail.google.com";
            } else if (email.contains("@qq.com") || email.contains("@vip.qq.com")) {
                url = "http://mail.qq.com";
            } else if (email.contains("@163.com")) {
                url = "http://mail.163.com";
            } else if (email.contains("@sina.com.cn") || email.contains("@sina.com")) {
                url = "http://mail.sina.com.cn";
            }
        }
        return url;
    }

    /**
     * The label comes in four forms, chosen by two tests: whether the countdown is running and
     * whether getMailWebUrl finds a URL. The open-mail part is a link only when a URL is known.
     * The resend part is a link only when idle.
     */
    private void updateResendLabel(boolean isCountdown, String second) {
        String text;
        if (isCountdown) {
            // With second "42", the text becomes the open-email hint, two spaces, then the resend
            // label followed by "(42)".
            text = getResources().getString(R.string.login_open_email_verify) + "  " + getResources().getString(R.string.login_resend_email) + "(" + second + ")";
        } else {
            text = getResources().getString(R.string.login_open_email_verify) + "  " + getResources().getString(R.string.login_resend_email);
        }
        // Set on every rebuild so the spans inside the new text remain tappable.
        openMailView.setMovementMethod(LinkMovementMethod.getInstance());
        if (isCountdown) {
            // With no known URL, the open-mail part is drawn gray with no span. During the
            // countdown, the resend part is grayed with no handler as well.
            if (TextUtils.isEmpty(getMailWebUrl())) {
                openMailView.setText(AgreementTextUtil.buildTwoLinkText(
                        text,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email) + "(" + second + ")",
                        getResources().getColor(R.color.gray_first),
                        getResources().getColor(R.color.gray_third),
                        null,
                        null
                ));
            } else {
                // During the countdown, only the open-mail part is a link; the resend part stays
                // gray and has no click handler.
                openMailView.setText(AgreementTextUtil.buildTwoLinkText(
                        text,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email) + "(" + second + ")",
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.gray_third),
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                // The URL is looked up again at tap time. An empty result makes
                                // the tap do nothing.
                                String url = getMailWebUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        },
                        null
                ));
            }
        } else {
            // When idle with no known URL, open-mail stays gray text and only the resend part is
            // active.
            if (TextUtils.isEmpty(getMailWebUrl())) {
                openMailView.setText(AgreementTextUtil.buildTwoLinkText(
                        text,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email),
                        getResources().getColor(R.color.gray_first),
                        getResources().getColor(R.color.colorPrimary),
                        null,
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                // Restarts the timer before sending, so resend is locked for the
                                // next 60 seconds whatever the request's outcome.
                                startCountdown();
                                if (signupType == 1) {
                                    resendSignupEmail();
                                } else if (signupType == 2) {
                                    resendResetEmail();
                                }
                            }
                        }
                ));
            } else {
                // When idle with a known URL, both parts are links in the primary colour.
                openMailView.setText(AgreementTextUtil.buildTwoLinkText(
                        text,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email),
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.colorPrimary),
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                String url = getMailWebUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        },
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                // As in the other idle form, the countdown restarts first; the
                                // flow type then picks which email is sent again.
                                startCountdown();
                                if (signupType == 1) {
                                    resendSignupEmail();
                                } else if (signupType == 2) {
                                    resendResetEmail();
                                }
                            }
                        }
                ));
            }
        }
    }
}
