/*
 * Builds the account tab, which shows the signed-in user's name, portrait and device count, has
 * badges for system messages, coupons and account completion, and has rows that open the related
 * screens. onViewCreated finds the views, hides rows by build flags and account region, creates
 * the logout dialog, binds listeners and then calls updateUserInfo. updateUserInfo also starts the
 * system-message status request whose callbacks end the refresh spinner. EventBus events,
 * registered in onCreate and unregistered in onDestroy, drive the coupon row and the message dot.
 * A single onClick behind a click guard handles most rows.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import log.ClickGuard;

import app.dialog.DialogManager;
import app.dialog.LogoutDialog;

import event.CouponDeadlineEvent;
import event.SystemMsgEvent;

import h5.H5Launcher;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.mine.security.SecurityActivity;
import net.jalvinex.wansviewplus.main.mine.setting.GeneralSettingActivity;
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity;
import net.jalvinex.wansviewplus.main.test.TestActivity;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgStatusBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.cache.SigninManager;

import util.ToastUtil;

public class MineFragment extends WVFragment implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout; // 刷新控件
    private UserApiUnit userApi;  // 用户API
    /**
     * Tag under which DialogManager shows and later closes the progress dialog during logout.
     */
    private static String LOGOUT_TAG = "LOGOUT"; // 对话框类型
    private LogoutDialog logoutDialog; // 登出对话框
    private View dotView; // 系统消息提示点

    private LinearLayout videoLayout; // 视频
    private LinearLayout photoLayout; // 相册
    private LinearLayout msgLayout; // 系统消息
    private RelativeLayout aboutLayout; // 关于
    private RelativeLayout logoutLayout; // 登出
    private RelativeLayout testLayout; // 测试
    private RelativeLayout securityLayout; // 安全
    private RelativeLayout faqLayout; // FAQ
    private RelativeLayout diagnosisLayout ; // 自检
    private RelativeLayout emailLayout; // 反馈(客服)
    private RelativeLayout settingLayout; // 设置
    private TextViewItem rechargeItem;
    private TextViewItem thirdPartyItem;

    private ImageView portraitView; // 头像
    private LinearLayout accountLayout; // 名字
    private TextView accountText; // 名字

    private TextView deviceCountText; // 设备数量 

    private View viewRedShape; // 绑定邮箱提示点

    /**
     * One guard shared by every row that onClick handles, so any click arriving while it reports
     * blocked is dropped.
     */
    private ClickGuard clickGuard = new ClickGuard();

    /**
     * 事件监听
     */
    private void bindListeners() {
        // Every view used here must already be found in onViewCreated, and logoutDialog created,
        // before this runs. The recharge and third-party rows use their own item callbacks instead
        // of the onClick switch.
        accountLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        diagnosisLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                updateUserInfo();
            }
        });
        // Confirming in the dialog starts the logout sequence.
        logoutDialog.setListener(new LogoutDialog.OnLogoutListener() {
            @Override
            public void onLogout() {
                logout();
            }
        });
        rechargeItem.setItemClick(this::onRechargeClick);
        thirdPartyItem.setItemClick(this::onThirdPartyClick);
    }

    private void onRechargeClick(View view) {
        startActivity(new Intent(activity, RechargeActivity.class));
    }

    private void onThirdPartyClick(View view) {
        // Opens the voice assistant help page with an empty title; onViewCreated hides this row
        // when that URL is empty.
        H5Launcher.launch(requireContext(), ServiceConfig.voiceAssistantsHelpUrl, "");
    }

    private void hideCouponLayout() {
        couponLayout.setVisibility(View.GONE);
        couponDot.setVisibility(View.GONE);
    }

    /**
     * 登出
     */
    private void logout() {
        // The tagged dialog is shown first and closed in both callbacks, so it stays up until the
        // logout request answers.
        DialogManager.getInstance().show(LOGOUT_TAG, activity);
        // Device requests go out before the logout call, and their callbacks are empty, so logout
        // does not wait for them or react to their results. userApi comes from updateUserInfo,
        // which onViewCreated runs before any click can reach here.
        unbindCameras();
        userApi.logout(new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                DialogManager.getInstance().close(LOGOUT_TAG, 0);
                ToastUtil.showSnackbar(refreshLayout, msg);
            }

            @Override
            public void onSuccess(Object var) {
                DialogManager.getInstance().close(LOGOUT_TAG, 0);
            }
        });
    }

    /**
     * 解绑列表 清除缓存
     */
    private void unbindCameras() {
        // Shared cameras are unbound from this account and owned cameras get a "remove" operation;
        // null entries in the device cache are skipped.
        for (Camera camera : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
            if (camera == null) continue;
            if (camera.isShare()) {
                userApi.unbindSharedDevice(camera.deviceId);
            } else {
                userApi.operateDevice("remove", camera.deviceId, new ApiCallback<Object>() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(Object var) {

                    }
                });
            }
        }
    }

    /**
     * 更新账户邮件消息
     */
    private void refreshBindEmailHint() {
        // When no account completion is needed, the dot is hidden and no stored time is read.
        if (!SharedMethod.instance.needsAccountCompletion()) {
            // email已绑定
            viewRedShape.setVisibility(View.GONE);
            return;
        }

        // 上一次弹绑定email时间
        String key = String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername());
        // A missing entry reads as 0, which makes the interval the whole current time and so shows
        // the dot.
        long time = (long) SPUtil.getInstance(getActivity(), "ACCOUNT").get(key, 0L);
        long interval = System.currentTimeMillis() - time;
        // Seven days is 604,800,000 ms, which still fits in an int. A prompt 8 days ago gives
        // about 691,200,000 ms and shows the dot; one 2 days ago hides it.
        if (interval > 7 * 24 * 60 * 60 * 1000) {
            // 大于7天，显示提示点
            viewRedShape.setVisibility(View.VISIBLE);
        } else {
            viewRedShape.setVisibility(View.GONE);
        }
    }

    /**
     * 更新系统消息状态
     */
    private void loadSystemMsgStatus() {
        AlarmApi alarmApi = new AlarmApi(activity);
        alarmApi.getSystemMsgStatus(new ApiCallback<SystemMsgStatusBean>() {
            @Override
            public void onSuccess(SystemMsgStatusBean msgStatus) {
                // Both outcomes end the spinner that updateUserInfo started. Only a status of 1
                // shows the dot; any other value hides it.
                refreshLayout.setRefreshing(false);
                if (msgStatus.status == 1) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 更新 用户信息
     */
    private void updateUserInfo() {
        // The spinner is turned on here and off only in loadSystemMsgStatus's callbacks, so that
        // call has to stay in this method.
        refreshLayout.setRefreshing(true);
        // A new UserApiUnit is made on each refresh and kept for later logout and device
        // unbinding.
        userApi = new UserApiUnit(activity);
        String username = SigninManager.getInstance().getLoginUsername();

        // The count comes from the local device cache and is not fetched from the server.
        int count = MainApplication.getInstance().getDeviceCache().getCounts();

        accountText.setText(SigninManager.getInstance().getDisplayName());
        if (SigninManager.getInstance().isEmailLogin()) {
            // For email logins, a username starting with "G" gets the Google portrait and any
            // other gets the WeChat one. Phone logins and every other login type share the default
            // portrait.
            if (username.startsWith("G")) {
                portraitView.setImageResource(R.mipmap.ic_me_portrait_google);
            } else {
                portraitView.setImageResource(R.mipmap.ic_me_portrait_wechat);
            }
        } else if (SigninManager.getInstance().isPhoneLogin()) {
            portraitView.setImageResource(R.mipmap.ic_me_portrait);
        } else {
            portraitView.setImageResource(R.mipmap.ic_me_portrait);
        }

        // Only exactly one device uses the singular string; 0 and 2 or more use the plural one,
        // e.g. 3 fills the plural format with "3".
        if (count == 1) {
            deviceCountText.setText(String.format(getResources().getString(R.string.me_device_camera), count + ""));
        } else {
            deviceCountText.setText(String.format(getResources().getString(R.string.me_device_cameras), count + ""));
        }

        // This method only hides the row, and nothing in this class shows it again.
        if (ServiceConfig.hidesContactEmail()) {
            emailLayout.setVisibility(View.GONE);
        }

        loadSystemMsgStatus();
    }

    /**
     * 优惠券布局
     */
    private LinearLayout couponLayout;
    /**
     * Red dot on the coupon row, shown only while the current coupon code differs from the one
     * saved as seen.
     */
    private View couponDot;

    @Override
    public void onClick(View v) {
        // A blocked click returns before markClicked, so only accepted clicks are recorded, each
        // one before its action runs.
        if (clickGuard.isBlocked()) {
            return;
        }
        clickGuard.markClicked();

        switch (v.getId()) {
            case R.id.ll_account:
                // The toast appears before the copy happens, and the clipboard receives the
                // display name rather than the login username.
                ToastUtil.showToast(R.string.set_copy_success);
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("username", SigninManager.getInstance().getDisplayName());
                cm.setPrimaryClip(mClipData);
                break;
            case R.id.ll_video: // 视频
                LocalHistoryActivity.start(activity, 0);
                break;
            case R.id.ll_photo: // 相册
                LocalHistoryActivity.start(activity, 1);
                break;
            case R.id.ll_coupon: // 优惠券
                // Opening coupons clears the host's dot and this row's dot and saves couponCode as
                // seen, so showCouponLayout keeps the dot hidden until a different code arrives.
                // The cast requires the host activity to be a HomeActivity.
                showCouponDialog();

                if (getActivity() != null)
                    ((HomeActivity) getActivity()).setCouponRedDot(false);

                couponDot.setVisibility(View.GONE);
                SPUtil.saveCouponStatus(getActivity(), couponCode);
                break;
            case R.id.ll_msg: // 系统消息
                startActivity(new Intent(activity, SystemMsgActivity.class));
                break;
            case R.id.rl_security: // 安全
                startActivity(new Intent(activity, SecurityActivity.class));
                break;
            case R.id.rl_faq: // 帮助
                // The break inside the if stops the FAQ activity from also starting when the
                // support center is in use.
                if (ServiceConfig.usesSupportCenter()) {
                    startActivity(new Intent(activity, SupportCenterActivity.class));
                    break;
                }
                startActivity(new Intent(activity, FAQActivity.class));
                break;
            case R.id.rl_logout:  // 登出对话框
                // The isShowing check stops a second show of a dialog that is already visible.
                if (!logoutDialog.isShowing()) logoutDialog.show();
                break;
            case R.id.rl_test:  // 测试地址
                startActivity(new Intent(activity, TestActivity.class));
                break;
            case R.id.rl_email:  // 反馈
                startActivity(new Intent(activity, ContactActivity.class));
                break;
            case R.id.rl_about:  // 关于
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.rl_setting:  // 设置
                startActivity(new Intent(activity, GeneralSettingActivity.class));
                break;
            case R.id.item_diagnosis: // 设备自检
                DiagnosedActivity.start(activity, 3, "");
                break;
            default:
                break;
        }
    }

    /**
     * Last code received from CouponDeadlineEvent. It is compared with the stored coupon status to
     * decide the dot and is saved as seen on click.
     */
    private String couponCode;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCoupon(CouponDeadlineEvent couponDeadlineEvent) {
        // As a sticky subscriber this can run as soon as onCreate registers, before onViewCreated
        // has assigned the coupon views.
        couponCode = couponDeadlineEvent.couponCode;

        // An empty or null code hides the coupon row and its dot; this branch leaves the sticky
        // event in place.
        if (TextUtils.isEmpty(couponCode)) {
            new Handler(Looper.getMainLooper()).postDelayed(this::hideCouponLayout, 500);
            return;
        }

        // The show is posted to the main looper 500 ms later rather than done here, because the
        // views may not exist yet when a sticky event arrives.
        new Handler(Looper.getMainLooper()).postDelayed(this::showCouponLayout, 500);
        // Removing the sticky event after use stops it from being redelivered the next time a
        // subscriber registers.
        CouponDeadlineEvent stickyEvent = EventBus.getDefault().getStickyEvent(CouponDeadlineEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    private void showCouponLayout() {
        couponLayout.setVisibility(View.VISIBLE);
        // If the stored status is "A" and the current code is "B", the dot shows; once a click
        // saves "B", the dot stays hidden for that code.
        if (!TextUtils.equals(SPUtil.getCouponStatus(getActivity()), couponCode))
            couponDot.setVisibility(View.VISIBLE);
    }

    private void showCouponDialog() {
        // With no attached context, nothing opens.
        if (getContext() != null)
            H5Launcher.launchWithOptions(getContext(), ServiceConfig.couponsUrl, getString(R.string.me_coupon), true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than with the view lets events, sticky ones included, arrive
        // while the view is absent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the XML root's layout parameters are not resolved against container. A
        // clickable root consumes touches that land on its empty areas.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so a change to completion or to the saved prompt time made
        // while the tab was away is picked up.
        refreshBindEmailHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysMsg(SystemMsgEvent event) {
        // The dot status is reloaded, and any sticky SystemMsgEvent is removed even though this
        // subscription is not sticky.
        loadSystemMsgStatus();
        SystemMsgEvent stickyEvent = EventBus.getDefault().getStickyEvent(SystemMsgEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dotView = view.findViewById(R.id.view_dot);
        viewRedShape = view.findViewById(R.id.view_red_shape);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        accountText = (TextView) view.findViewById(R.id.tv_account);
        accountLayout = (LinearLayout) view.findViewById(R.id.ll_account);
        portraitView = (ImageView) view.findViewById(R.id.iv_portrait);
        deviceCountText = (TextView) view.findViewById(R.id.tv_count);
        videoLayout = (LinearLayout) view.findViewById(R.id.ll_video);
        photoLayout = (LinearLayout) view.findViewById(R.id.ll_photo);
        couponLayout = (LinearLayout) view.findViewById(R.id.ll_coupon);
        couponDot = view.findViewById(R.id.view_dot_coupon);
        // The coupon row starts hidden until onCoupon schedules it to be shown.
        couponLayout.setVisibility(View.GONE);
        msgLayout = (LinearLayout) view.findViewById(R.id.ll_msg);
        securityLayout = (RelativeLayout) view.findViewById(R.id.rl_security);
        faqLayout = (RelativeLayout) view.findViewById(R.id.rl_faq);
        diagnosisLayout = view.findViewById(R.id.item_diagnosis);
        if (ServiceConfig.hidesDiagnosis()) {
            diagnosisLayout.setVisibility(View.GONE);
        }
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.rl_logout);
        testLayout = (RelativeLayout) view.findViewById(R.id.rl_test);
        emailLayout = (RelativeLayout) view.findViewById(R.id.rl_email);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rechargeItem = view.findViewById(R.id.tvi_recharge);
        // The account region decides both the recharge row and the third-party row.
        String region = SigninManager.getInstance().getRecentAccount().getRegion();
        // Recharge shows only when either recharge offer is enabled and the region is exactly
        // "CN"; region "US", for example, hides it whatever the flags are.
        boolean accountRegion = (ServiceConfig.offersRecharge() || ServiceConfig.offersPartnerRecharge()) && TextUtils.equals(region, "CN");
        rechargeItem.setVisibility(accountRegion ? View.VISIBLE : View.GONE);
        if (ServiceConfig.usesSupportCenter()) {
            TextView faqText = view.findViewById(R.id.tv_faq);
            faqText.setText(getString(R.string.me_help_center));
        }
        thirdPartyItem = view.findViewById(R.id.tvi_third_party_service);  // 三方语音服务
        // && binds tighter than ||, so the row hides when the URL is empty, or when the region is
        // "CN" and the flag is set. Region "CN" with the flag off and a URL shows it.
        if (TextUtils.isEmpty(ServiceConfig.voiceAssistantsHelpUrl) || TextUtils.equals(region, "CN") && ServiceConfig.hidesThirdPartyInCn()) {
            thirdPartyItem.setVisibility(View.GONE);
        } else {
            thirdPartyItem.setVisibility(View.VISIBLE);
        }
        // 测试地址开关
        if (!ServiceConfig.isReleaseBuild()) {
            testLayout.setVisibility(View.VISIBLE);
        } else {
            testLayout.setVisibility(View.GONE);
        }
        // The dialog must exist before bindListeners, which sets its logout listener.
        logoutDialog = new LogoutDialog(activity);
        bindListeners();
        // Runs last, once every view is found and every listener is bound.
        updateUserInfo();
    }
}
