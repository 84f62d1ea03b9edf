/*
 * Lets the user edit one of two camera settings groups, chosen by the "from" intent extra: ONVIF
 * access (on/off, port and a verification switch) or the camera's local account (username and
 * password). initData reads the extras and the cached Camera, and updateUi then shows the matching
 * section and fills it from that Camera's onvifConfig or localAccountConfig. Text watchers set up
 * in initView color fields red or normal as the user types, and they keep the two validity flags
 * that saveLocalAccount checks. The toolbar's right button calls save, which validates the input,
 * shows a progress dialog and sends the change through DeviceApiUnit. On success it writes the new
 * values back into the cached Camera and finishes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.ToastUtil;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class OnIfSettingActivity extends BaseTittleActivity {

    /**
     * Values matched against the "from" extra: onvifMode is 1 and localAccountMode keeps the int
     * default 0, so from=1 opens the ONVIF section and from=0 opens the local account section.
     */
    public static  int onvifMode = 1;
    public static  int localAccountMode;

    @BindView(R.id.sc_on_if_status)
    SwitchCompat mOnIfStatus;

    @BindView(R.id.met_on_if_port)
    MaterialEditText mOnIfPort;

    @BindView(R.id.rl_port_item)
    RelativeLayout mPortItem;

    @BindView(R.id.sc_verification_status)
    SwitchCompat mVerificationStatus;

    @BindView(R.id.met_user_name)
    MaterialEditText mUserName;

    @BindView(R.id.met_user_password)
    MaterialEditText mUserPassword;

    @BindView(R.id.ll_user_item)
    LinearLayout mUserItem;

    @BindView(R.id.item_verification)
    RelativeLayout mVerificationItem;

    @BindView(R.id.item_on_if)
    LinearLayout mItemOnIf;

    @BindView(R.id.tv_verification_tips)
    TextView mVerificationTips;

    private  int from;
    private Camera camera;
    private String deviceId;
    /**
     * Key shared by every show and dismiss call on progressDialogManager, so they all address the
     * same dialog.
     */
    private final  String loadingTag = "LOADING";

   DeviceApiUnit apiUnit;

    /**
     * Written by the username and password text watchers and read by saveLocalAccount, which sends
     * nothing while either is false; an empty field leaves the flag at its last value.
     */
    private boolean usernameValid=true;
    private boolean passwordValid=true;

    /**
     * Callers pass onvifMode or localAccountMode as from; any other value leaves the screen with
     * neither section filled in and makes save do nothing.
     */
    public static void start(Context context, String deviceId,int from) {
        Intent intent = new Intent(context, OnIfSettingActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }
    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_if_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent()!=null){
            deviceId = getIntent().getStringExtra("deviceId");
            // Without the extra, from becomes -1, which matches neither mode in updateUi or save.
            from = getIntent().getIntExtra("from",-1);

            // Stays null when deviceId is not in the device cache; updateUi checks for that and
            // shows ONVIF as off.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // updateUi writes to the bound views, so it depends on ButterKnife.bind in initView
            // having already filled them.
            updateUi();
        }
        apiUnit = new DeviceApiUnit(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mOnIfStatus.setOnCheckedChangeListener((buttonView, isChecked) ->
                onOnIfStatusChanged(buttonView, isChecked));

        mVerificationStatus.setOnCheckedChangeListener((buttonView, isChecked) ->
                onVerificationStatusChanged(buttonView, isChecked));
    }


    @Override
    protected void initView() {
        // Fills the @BindView fields and registers the btn_right click binding; every later view
        // access in this class relies on it.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setRightText(R.string.set_save);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        mOnIfPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int port;
                // Empty or unparsable text counts as port 0, so it shows as out of range. For
                // example "" and "80a" both give 0 and turn red, as does text too large for an
                // int, while "8080" parses and shows normal colors.
                if ( !TextUtils.isEmpty(s.toString()) ){
                    try{
                        port = Integer.parseInt(s.toString());
                    }catch (Exception e){
                        refreshPortColor(0);
                        return;
                    }
                }else{
                    port = 0;
                }

                refreshPortColor(port);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same 16-character limit that saveLocalAccount checks again before sending.
        mUserName.setMaxCharacters(16);
        mUserPassword.setMaxCharacters(16);
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing a field keeps whatever color and flag the
                // last non-empty text produced.
                if (!TextUtils.isEmpty(s.toString())) {
                    // For example "admin" passes and resets the field to gray text with the
                    // primary accent, while text containing a character above 0x7F such as "é"
                    // turns the field red and clears usernameValid.
                    if(!checkAscii(s.toString())){
                        mUserName.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
                        mUserName.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
                        usernameValid=false;
                    }else{
                        mUserName.setTextColor(getResources().getColor(R.color.gray_first));
                        mUserName.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        usernameValid=true;
                    }
                }
            }
        });
        mUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password field follows the same rule as the username field and sets
                // passwordValid.
                if (!TextUtils.isEmpty(s.toString())) {
                    if(!checkAscii(s.toString())){
                        mUserPassword.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
                        mUserPassword.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
                        passwordValid=false;
                    }else{
                        mUserPassword.setTextColor(getResources().getColor(R.color.gray_first));
                        mUserPassword.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        passwordValid=true;
                    }
                }
            }
        });
    }

    /**
     * True only when the string is non-empty and every char lies in 0x00-0x7F; an empty string
     * returns false, though both callers pass only non-empty text.
     */
    private boolean checkAscii(String str) {
       return  Pattern.matches("^[\\x00-\\x7F]+$", str);
    }

    /**
     * Bound to btn_right by the view binding through a debounced listener. The base handler runs
     * first, and only the right toolbar button, labelled save in initView, triggers save.
     */
    @OnClick(R.id.btn_right)
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.btn_right) {
            save();
        }
    }

    /**
     * Fills the section chosen by from. In ONVIF mode the port and verification rows show only
     * when the cached config reports ONVIF enabled. With no cached Camera every row, tips
     * included, is hidden, whereas the disabled branch leaves the tips' visibility as it was.
     */
    private void updateUi(){
        if(from== onvifMode){
            getToolbar().setTittle(R.string.set_onvif);

            mItemOnIf.setVisibility(View.VISIBLE);
            mUserItem.setVisibility(View.GONE);

            if (camera!=null) {
                if (camera.onvifConfig.enable()) {
                    mOnIfStatus.setChecked(true);
                    mPortItem.setVisibility(View.VISIBLE);
                    mVerificationItem.setVisibility(View.VISIBLE);
                    // Setting the text fires the port watcher, so the loaded port is colored
                    // against the 8000-9000 range right away.
                    setPortText(String.valueOf(camera.onvifConfig.port));
                    if (camera.onvifConfig.enableVerification()) {
                        mVerificationStatus.setChecked(true);
                    } else {
                        mVerificationStatus.setChecked(false);
                    }
                }else {
                    mOnIfStatus.setChecked(false);
                    mPortItem.setVisibility(View.GONE);
                    mVerificationItem.setVisibility(View.GONE);
                }
            } else {
                mOnIfStatus.setChecked(false);
                mPortItem.setVisibility(View.GONE);
                mVerificationItem.setVisibility(View.GONE);
                mVerificationTips.setVisibility(View.GONE);
            }
        }else if(from== localAccountMode){
            getToolbar().setTittle(R.string.set_local_account);
            mItemOnIf.setVisibility(View.GONE);
            mUserItem.setVisibility(View.VISIBLE);

            // The fields are prefilled only when a username is cached.
            if(camera!=null && camera.localAccountConfig.username!=null) {
                setUserNameText(camera.localAccountConfig.username);
                setUserPasswordText(camera.localAccountConfig.password);
            }
        }
    }

    private void onOnIfStatusChanged(CompoundButton buttonView, boolean isChecked){
       applyOnIfState(isChecked);
    }

    private void onVerificationStatusChanged(CompoundButton buttonView, boolean isChecked){
        onVerificationChanged(isChecked);
    }


    /**
     * Focus moves to the field before its text is replaced, as in the two setters below. setText
     * fires the field's TextWatcher, so color and validity flag are recomputed for the loaded
     * value.
     */
    private void setPortText(String text){
        mOnIfPort.requestFocus();
        mOnIfPort.setText(text);
    }

    private void setUserNameText(String text){
        mUserName.requestFocus();
        mUserName.setText(text);
    }
    private void setUserPasswordText(String text){
        mUserPassword.requestFocus();
        mUserPassword.setText(text);
    }

    /**
     * ONVIF mode sends enable and verification as 1 or 0 with the port as trimmed text, and local
     * account mode delegates to saveLocalAccount. Any other from value does nothing.
     */
    private void save(){
        if(from== onvifMode) {
            int enable = mOnIfStatus.isChecked() ? 1 : 0;
            int verification = mVerificationStatus.isChecked() ? 1 : 0;
            final String port = Objects.requireNonNull(mOnIfPort.getText()).toString().trim();
            // With ONVIF off, an empty port is allowed and is sent as an empty string.
            if (enable == 1 && TextUtils.isEmpty(port)) {
                ToastUtil.show(R.string.set_port_cannot_empty);
                return;
            }

            // Only ports in the range 8000-9000 are accepted while ONVIF is enabled
            if (enable == 1) {
                // The bounds are inclusive: 8000 and 9000 pass, while 7999 or 9001 end the save
                // with no request sent. These are the same bounds refreshPortColor uses for
                // coloring.
                int portInt = Integer.parseInt(port);
                if(portInt>9000) {
                    return;
                }
                if(portInt<8000){
                    return;
                }
            }
            // The dialog is shown before the request and dismissed in both callbacks.
            progressDialogManager.show(loadingTag, OnIfSettingActivity.this);
            apiUnit.updateOnvif(deviceId, enable, port, verification, new ApiCallback<Object>() {
                @Override
                public void onFail(int code, String error) {
                    ToastUtil.show(R.string.me_save_fail);
                    progressDialogManager.dismiss(loadingTag, -1);
                }

                @Override
                public void onSuccess(Object o) {
                    // The cached values change only after the device accepts the update, so a
                    // failed request leaves the Camera as it was.
                    camera.onvifConfig.port = port;
                    camera.onvifConfig.enable = enable;
                    camera.onvifConfig.verify = verification;

                    progressDialogManager.dismiss(loadingTag, -1);
                    finish();
                }

            });

        }else if(from== localAccountMode){
            saveLocalAccount();
        }
    }

    /**
     * Checks run in order: empty username, empty password, the non-ASCII flags, then length over
     * 16. For example, a 17-character ASCII name returns without a request.
     */
    private void saveLocalAccount() {
        final String username = Objects.requireNonNull(mUserName.getText()).toString().trim();
        final String password = Objects.requireNonNull(mUserPassword.getText()).toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(R.string.set_username_cannot_empty);
            progressDialogManager.dismiss(loadingTag, -1);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.set_password_cannot_empty);
            progressDialogManager.dismiss(loadingTag, -1);
            return;
        }
        if (!usernameValid || !passwordValid){
            return;
        }
        if (username.length() > 16 || password.length() > 16) {
            return;
        }
        apiUnit.updateLocalAccount(deviceId, username, password, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String error) {
                ToastUtil.show(R.string.me_save_fail);
                progressDialogManager.dismiss(loadingTag, -1);
            }

            @Override
            public void onSuccess(Object o) {

                // Stream URLs carry the credentials; keep them in sync with the new account
                if (camera.streamConfig.streams.get(0).localUrl.contains("@")) {
                    camera.streamConfig.streams.get(0).localUrl = camera.streamConfig.streams.get(0).localUrl.replaceFirst(Pattern.quote(camera.localAccountConfig.username), Matcher.quoteReplacement(username));
                    camera.streamConfig.streams.get(0).localUrl = replaceLast(camera.streamConfig.streams.get(0).localUrl, camera.localAccountConfig.password, password);
                    // Stream 1 is rewritten only when it exists, and only when stream 0's URL
                    // contains "@".
                    if (camera.streamConfig.streams.size()>1) {
                        camera.streamConfig.streams.get(1).localUrl = camera.streamConfig.streams.get(1).localUrl.replaceFirst(Pattern.quote(camera.localAccountConfig.username), Matcher.quoteReplacement(username));
                        camera.streamConfig.streams.get(1).localUrl = replaceLast(camera.streamConfig.streams.get(1).localUrl, camera.localAccountConfig.password, password);
                    }
                }

                // The old credentials are overwritten only after the URL rewrites, which need them
                // to find the text to replace.
                camera.localAccountConfig.username = username;
                camera.localAccountConfig.password = password;

                progressDialogManager.dismiss(loadingTag, -1);
                finish();
            }

        });

    }

    // Replaces the last occurrence of oldStr in str with newStr
    private String replaceLast(String str,String oldStr,String newStr){
        // Kotlin's replaceRange swaps the span from index to index plus oldStr.length. Example:
        // replaceLast("a:b:b", "b", "c") finds index 4 and returns "a:b:c".
        int index = str.lastIndexOf(oldStr);
        return StringsKt.replaceRange(str, index, index + oldStr.length(), newStr).toString();
    }
    /**
     * Ports 8000-9000 inclusive get gray text and the primary accent; anything else, including the
     * 0 from empty or unparsable input, gets red. For example 9000 is normal and 9001 is red.
     */
    private void refreshPortColor(int port){
        if(port<8000||port>9000){
            mOnIfPort.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
            mOnIfPort.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
        }else{
            mOnIfPort.setTextColor(getResources().getColor(R.color.gray_first));
            mOnIfPort.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Runs when the ONVIF switch flips. Turning it on shows the rows and tips and then reloads the
     * port from the cache, replacing whatever was typed. When verification is enabled in the
     * cache, it also prefills the username and password fields from localAccountConfig. With no
     * cached Camera, only the rows are shown.
     */
    private void applyOnIfState(boolean open){
        if (open) {
            mPortItem.setVisibility(View.VISIBLE);
            mVerificationItem.setVisibility(View.VISIBLE);
            mVerificationTips.setVisibility(View.VISIBLE);
            if (camera == null) {
                return;
            }
            setPortText(String.valueOf(camera.onvifConfig.port));
            if (camera.onvifConfig.enableVerification()){
                mVerificationStatus.setChecked(true);

                if(camera.localAccountConfig.username!=null) {
                    setUserNameText(camera.localAccountConfig.username);
                    setUserPasswordText(camera.localAccountConfig.password);
                }
            }else{
                mVerificationStatus.setChecked(false);
            }
        } else {
            mPortItem.setVisibility(View.GONE);
            mVerificationItem.setVisibility(View.GONE);
            mVerificationTips.setVisibility(View.GONE);
        }
    }

    private void onVerificationChanged(boolean isChecked) {


    }

}
