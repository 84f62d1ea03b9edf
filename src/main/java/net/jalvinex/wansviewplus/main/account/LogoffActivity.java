/*
 * Lets a signed-in user permanently delete their account after re-entering the account name and
 * password. The account field is prefilled with the display name, and the button is enabled only
 * while both fields have text. Tapping the button opens a confirmation dialog. On confirm,
 * requestLogoff shows a loading dialog, sends a remove request for each device, then sends the
 * logoff request. On success it logs out and drops the saved account; on failure it shows the
 * server message.
 */
package net.jalvinex.wansviewplus.main.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.cache.SigninManager;
import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;
import util.ToastUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class LogoffActivity extends BaseTittleActivity implements TextWatcher {

    private MaterialEditText emailEdit;
    private MaterialEditText passwordEdit;
    private Button logoffButton;
    private LogoffConfirmDialog confirmDialog;
    /**
     * The same key is passed to show and close, so the loading dialog opened in requestLogoff is
     * the one dismissed in either callback.
     */
    private static String logoffTag = "LOGOFF";


    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_log_off_account));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        emailEdit = (MaterialEditText) findViewById(R.id.et_email);
        passwordEdit = (MaterialEditText) findViewById(R.id.et_pwd);
        logoffButton = (Button) findViewById(R.id.btn_logoff);
        confirmDialog = new LogoffConfirmDialog(this);
        confirmDialog.setConfirmText(getResources().getString(R.string.me_log_off_confirmation));

        // Phone accounts reuse the email field for the phone number with a different hint and
        // floating label; requestLogoff later adds the country code.
        if (SigninManager.getInstance().isPhoneLogin()) {
            emailEdit.setHint(R.string.login_phone_number);
            emailEdit.setMet_floatingLabelText(getResources().getString(R.string.login_phone_number));
        } else {
            emailEdit.setHint(R.string.login_email);
        }

        emailEdit.requestFocus();
        emailEdit.setText(SigninManager.getInstance().getDisplayName());
        // Focus ends on the password field because the account field is already filled in; the
        // soft keyboard is forced open on start.
        passwordEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); //启动Activity时弹出软键盘

    }

    @Override
    protected void initListener() {
        emailEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        logoffButton.setOnClickListener(this);
        // Logoff is requested only after the user confirms in the dialog, never on the button tap
        // itself.
        confirmDialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                requestLogoff();
            }
        });
    }

    @Override
    public void onClickView(View view) {
        if (R.id.btn_logoff == view.getId()) {
            //注销账号
            showConfirmDialog();
        }
    }

    private void requestLogoff() {
        DialogManager.getInstance().show(logoffTag, LogoffActivity.this);
        removeAllDevices();
        // For phone logins the recent account's country code is joined to the typed number with no
        // separator, e.g. "86" and "1234" give "861234"; email logins send the text as typed. The
        // same value is later used to remove the saved account.
        final String accountName = SigninManager.getInstance().isPhoneLogin() ? SigninManager.getInstance().getRecentAccount().getCountryCode() +emailEdit.getText().toString():emailEdit.getText().toString();
        new UserApiUnit(LogoffActivity.this).logoff(accountName,passwordEdit.getText().toString(), new ApiCallback<Object>() {

            @Override
            public void onFail(int code, String errorMessage) {
                DialogManager.getInstance().close(logoffTag, 0);
                ToastUtil.show(errorMessage);
            }

            @Override
            public void onSuccess(Object message) {
                DialogManager.getInstance().close(logoffTag, 0);
                // After a successful logoff the session ends and the saved entry for this account
                // name is removed from preferences.
                MainApplication.getInstance().logout();
                SPUtil.removeAccount(LogoffActivity.this,accountName);
            }
        });


    }

    /**
     * 移除当前账户下所有设备
     */
    private void removeAllDevices() {
        // Sends one remove request per non-null device. The callbacks are empty, so failures are
        // ignored, and requestLogoff goes on to the logoff call without waiting for them.
        for (Camera camera : MainApplication.getInstance().getDeviceManager().getAllDevices()) {
            if (camera==null){
                continue;
            }
            new UserApiUnit(LogoffActivity.this)
                    .controlCamera("remove", camera.deviceId, new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                        }
                    });
        }
    }

    private void showConfirmDialog() {
        // The guard keeps repeated taps from showing the dialog twice.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateButtonState() {
        // Runs on every text change in either field; the button is enabled only when both fields
        // are non-empty.
        if (emailEdit.getText().length() == 0 || passwordEdit.getText().length() == 0) {
            logoffButton.setEnabled(false);
        } else {
            logoffButton.setEnabled(true);
        }
    }
}
