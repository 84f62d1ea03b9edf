/*
 * Shows an order confirmation page for a cloud storage plan and starts its payment. initData reads
 * the plan, package, activity policy, trial flag and plan type from the intent and writes them
 * into the views that initView looks up, so initView has to run first. The buy button only
 * proceeds once the agreement box is ticked. checkDevicesAndPay then may show a dialog before
 * routing the purchase: Alipay when the service config is the CN one, PayPal otherwise. An Alipay
 * SDK payment runs on a worker thread, and its result returns through mHandler, which opens the
 * success or failure screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alipay.sdk.app.PayTask;

import log.Logger2;

import app.util.PayResult;
import app.util.AgreementTextUtil;
import app.util.AnalyticsHelper;
import util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.dialog.WarningDialog;
import app.dialog.DialogManager;
import app.dialog.BatteryCloudBuyDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyCnBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean.ActivityPolicy;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.RefBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Confirmation screen; the activity itself is the click listener registered in initListener.
 */
public class CloudPlanConfirmActivity extends BaseTittleActivity {

    private RelativeLayout periodTipLayout, channelLayout, periodLayout, continuousLayout;
    private View channelLine;
    private TextView nameText, timeText, numText, planLengthText, channelText, termsText, unitText,
            priceText, periodText, periodTipsText, planPriceText, freeExplanationText, trialText, subscriptionText, timeExplanationText;
    private Button buyButton;
    private AppCompatCheckBox agreeCheckBox;
    /**
     * Plan bean from the "itemInfo" extra; it stays null when the page is opened through
     * startTrialConfirm.
     */
    private CloudStoragePlanBean.CloudStoragePlan plan;
    /**
     * Package chosen by the user, from the "plan" extra; the source for the price, service months
     * and billing unit.
     */
    private Package selectedPackage;
    /**
     * Promotion policy from the "activityPolicy" extra; only the PayPal request sends it.
     */
    private ActivityPolicy activityPolicy;
    private boolean isTrial;
    /**
     * Plan type from the "type" extra, -1 if absent; 0 selects the IPC variant of the battery
     * dialog and is also required there for the trial order path.
     */
    private int planType;
    /**
     * Shared by all instances; it formats both ends of the service period shown outside CN, for
     * example "2024.01.05" style values built from yyyy.MM.dd.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Key passed to progressDialogManager so that each close matches the show made by the same buy
     * request.
     */
    private final static String loadingTag = "LOADING";

    /**
     * Created during activity construction, so this no-argument Handler is bound to the main
     * looper and handleMessage runs on the UI thread, even though the Alipay result is posted from
     * a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 is the only code sent, by startAlipayPay, and obj carries the map
                // returned by payV2.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success: opens the success screen with this return path string and
                        // closes the confirmation page so that back navigation skips it.
                        CloudPlanBuySuccessActivity.start(CloudPlanConfirmActivity.this, "api/v1/paypal-return");
                        finish();
                    } else {
                        // Status 6001 only logs and leaves this page open so the user can try
                        // again; any other non-success status opens the failure screen and
                        // finishes.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Logger2.print(payResult);
                        } else {
                            CloudPlanBuyFailActivity.start(CloudPlanConfirmActivity.this, "api/v1/paypal-cancel");
                            finish();
                        }
                    }
                    Logger2.print(payResult);
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Entry point after the agreement check. With no cached devices it shows the battery dialog.
     * When every device is shared it shows the warning dialog first. Otherwise it routes directly:
     * CN with trial goes to requestAlipayOrder, CN without trial goes to buyWithAlipay, and any
     * other config goes to buyWithPaypal. Both dialogs repeat this routing in their callbacks.
     */
    private void checkDevicesAndPay() {
        Collection<Camera> cameraCollection = MainApplication.getInstance().getDeviceCache().getAllDevices();
        // The cached collection is copied into a list so that size and iteration work on a
        // snapshot.
        List<Camera> cameras = new ArrayList<>(cameraCollection);
        if (cameras.size() > 0) {
            // if all devices are shared, show the warning dialog
            if (allDevicesShared(cameras)) {
                showAgreementDialog();
            } else {
                if (ServiceConfig.isJalvinexCn()) {
                    if (isTrial) {
                        requestAlipayOrder();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        } else {
            showBatteryCloudBuyDialog();
        }
    }

    /**
     * Returns true only when no camera in the list reports isShare. An empty list would also yield
     * true, but the caller only passes a non-empty list. The loop scans every element rather than
     * stopping at the first unshared one; the result is the same.
     */
    private boolean allDevicesShared(List<Camera> cameras) {
        boolean shared = true;
        for (Camera camera : cameras) {
            if (!camera.isShare()) {
                shared = false;
            }
        }
        return shared;
    }

    /**
     * Sends a PayPal subscription request. The progress dialog opened here is closed in both
     * callbacks. On success the user is sent to PaypalWebActivity only when the response contains
     * a paypal block; otherwise nothing further happens.
     */
    private void buyWithPaypal() {
        progressDialogManager.show(loadingTag, this);
        // The request package is assembled from the object returned by deepClone and not from
        // selectedPackage itself. Its buyModes is always the single entry "subscription", whatever
        // modes the selected package listed.
        Package tmpPackage = (Package) selectedPackage.deepClone();
        Package package1 = new Package();
        package1.price = tmpPackage.price;
        package1.serviceMonths = tmpPackage.serviceMonths;
        package1.unit = tmpPackage.unit;
        package1.buyModes = new ArrayList<>();
        package1.buyModes.add("subscription");
        package1.plan = tmpPackage.plan;
        // For a yearly unit only refs whose type starts with "infinite" are sent. For example,
        // refs typed "infiniteA" and "cycle7" reduce to just "infiniteA". Other units keep every
        // ref.
        if (TextUtils.equals(tmpPackage.unit, "yearly")) {
            List<RefBean> refs = new ArrayList<>();
            for (RefBean ref : package1.plan.refs) {
                if (ref.type.startsWith("infinite")) {
                    refs.add(ref);
                }
            }
            package1.plan.refs = refs;
        }
        new CloudStorageApi(this).buyCloudStoragePlan(plan, package1, activityPolicy, isTrial, new ApiCallback<RequestBuyBean>() {
            @Override
            public void onSuccess(RequestBuyBean bean) {
                progressDialogManager.close(loadingTag, 0);
                if (bean != null && bean.paypal != null) {
                    RequestBuyBean.Url paypal = bean.paypal;
                    // The pay mode, subscribe URL and order id from the response are handed to the
                    // web payment screen, which carries on the flow.
                    PaypalWebActivity.launch(CloudPlanConfirmActivity.this, bean.payMode, paypal.subscribeUrl, paypal.orderId);
                }
            }

            @Override
            public void onFail(int rspCode, String msg) {
                progressDialogManager.close(loadingTag, 0);
            }
        });
    }

    /**
     * CN counterpart of buyWithPaypal. It builds the same subscription package, with the same
     * yearly filter on refs, and requests an Alipay order through buyCloudStoragePlanCn. This
     * request does not include activityPolicy.
     */
    private void buyWithAlipay() {
        progressDialogManager.show(loadingTag, this);
        Package tmpPackage = (Package) selectedPackage.deepClone();
        Package package1 = new Package();
        package1.price = tmpPackage.price;
        package1.serviceMonths = tmpPackage.serviceMonths;
        package1.unit = tmpPackage.unit;
        package1.buyModes = new ArrayList<>();
        package1.buyModes.add("subscription");
        package1.plan = tmpPackage.plan;
        if (TextUtils.equals(tmpPackage.unit, "yearly")) {
            List<RefBean> refs = new ArrayList<>();
            for (RefBean ref : package1.plan.refs) {
                if (ref.type.startsWith("infinite")) {
                    refs.add(ref);
                }
            }
            package1.plan.refs = refs;
        }
        new CloudStorageApi(this).buyCloudStoragePlanCn(plan, "alipay", package1, isTrial, new ApiCallback<RequestBuyCnBean>() {
            @Override
            public void onSuccess(RequestBuyCnBean bean) {
                progressDialogManager.close(loadingTag, 0);
                // bean and bean.alipay are dereferenced directly. An empty or null orderString
                // ends the flow silently after the dialog closes.
                String orderInfo = bean.alipay.orderString;
                if (!TextUtils.isEmpty(orderInfo)) {
                    startAlipayPay(orderInfo);
                }
            }

            @Override
            public void onFail(int rspCode, String msg) {
                progressDialogManager.close(loadingTag, 0);
            }
        });
    }

    /**
     * Shown when the device cache is empty. Type 0 picks the IPC variant and any other type picks
     * the battery variant. Unlike the other two routes, a CN trial only uses requestAlipayOrder
     * here when planType is also 0; a CN trial of another type goes through buyWithAlipay.
     */
    private void showBatteryCloudBuyDialog() {
        BatteryCloudBuyDialog dialog = new BatteryCloudBuyDialog(this, planType == 0 ? BatteryCloudBuyDialog.TYPE_IPC : BatteryCloudBuyDialog.TYPE_BATTERY);
        dialog.setListener(new BatteryCloudBuyDialog.BuyListener() {
            @Override
            public void onOk() {
                if (ServiceConfig.isJalvinexCn()) {
                    if (isTrial && planType == 0) {
                        requestAlipayOrder();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown when all devices are shared. Continuing runs the same routing as the direct path in
     * checkDevicesAndPay, so the user can still buy after the warning.
     */
    private void showAgreementDialog() {
        WarningDialog dialog = new WarningDialog(this);
        dialog.setListener(new WarningDialog.WarningListener() {
            @Override
            public void onContinue() {
                if (ServiceConfig.isJalvinexCn()) {
                    if (isTrial) {
                        requestAlipayOrder();
                    } else {
                        buyWithAlipay();
                    }
                } else {
                    buyWithPaypal();
                }
            }
        });
        dialog.show();
    }

    /**
     * Extra keys here must match those read in initData. Note that the plans argument is stored
     * under "itemInfo" and the Package argument under "plan".
     */
    public static void startPlanConfirm(Context context, CloudStoragePlanBean.CloudStoragePlan plans, Package plan, ActivityPolicy policy, boolean isTrial, int planType) {
        Intent intent = new Intent(context, CloudPlanConfirmActivity.class);
        intent.putExtra("itemInfo", plans);
        intent.putExtra("plan", plan);
        intent.putExtra("activityPolicy", policy);
        intent.putExtra("trial", isTrial);
        intent.putExtra("type", planType);
        context.startActivity(intent);
    }

    /**
     * Sets only the trial flag and type 0. The plan, package and policy extras therefore read back
     * as null in initData. The CN trial branch fills the page from fixed values, and
     * requestAlipayOrder needs none of those objects.
     */
    public static void startTrialConfirm(Context context, boolean isTrial) {
        Intent intent = new Intent(context, CloudPlanConfirmActivity.class);
        intent.putExtra("trial", isTrial);
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    /**
     * 调用支付宝sdk
     *
     * @param orderInfo 服务器返回的orderInfo
     */
    private void startAlipayPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the UI
        // thread. Its result map is then posted to mHandler with what 1. The true argument lets
        // the SDK show its own loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CloudPlanConfirmActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 支付行插入线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Trial order path for CN. createCnPayOrder is called with only the channel name, so it works
     * even when plan and selectedPackage are null. It uses the DialogManager singleton under the
     * "wait" tag rather than progressDialogManager.
     */
    private void requestAlipayOrder() {
        DialogManager.getInstance().show("wait", this);
        new CloudStorageApi(this).createCnPayOrder("alipay", new ApiCallback<RequestBuyCnBean>() {
            @Override
            public void onSuccess(RequestBuyCnBean bean) {
                DialogManager.getInstance().close("wait", -1);
                // As in buyWithAlipay, an empty order string stops the flow without starting the
                // SDK.
                String orderInfo = bean.alipay.orderString;
                if (!TextUtils.isEmpty(orderInfo)) {
                    startAlipayPay(orderInfo);
                }
            }

            @Override
            public void onFail(int rspCode, String msg) {
                DialogManager.getInstance().close("wait", -1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_confirm;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Fills the page according to two choices: CN or not, and trial or not. The CN trial shows
     * fixed values: a 7-day cycle, 1 device, a 15-day length and a price of 0.99 in yuan. Any
     * other case reads plan and selectedPackage, so both must be present.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            plan = (CloudStoragePlanBean.CloudStoragePlan) getIntent().getSerializableExtra("itemInfo");
            selectedPackage = (Package) getIntent().getSerializableExtra("plan");
            activityPolicy = (ActivityPolicy) getIntent().getSerializableExtra("activityPolicy");
            isTrial = getIntent().getBooleanExtra("trial", false);
            planType = getIntent().getIntExtra("type", -1);

            // init confirm page
            if (ServiceConfig.isJalvinexCn()) {
                if (isTrial) {
                    nameText.setText(getString(R.string.cloud_plan_basic_short));
                    timeText.setText(String.format(getString(R.string.cloud_days), "7"));
                    numText.setText("1");
                    planLengthText.setText(String.format(getString(R.string.cloud_days), "15"));
                    priceText.setText("0.99");
                    unitText.setText(String.valueOf('￥'));

                    planPriceText.setText("￥ 0.99");
                    channelText.setText(getString(R.string.cloud_storage_alipay));
                } else {
                    // Levels "1", "2" and "3" map to the basic, extended and pro names. Any other
                    // level leaves the name text as the layout sets it.
                    if (TextUtils.equals(plan.level, "1")) {
                        nameText.setText(R.string.cloud_plan_basic_short);
                    } else if (TextUtils.equals(plan.level, "2")) {
                        nameText.setText(R.string.cloud_plan_extended_short);
                    } else if (TextUtils.equals(plan.level, "3")) {
                        nameText.setText(R.string.cloud_plan_pro_short);
                    }
                    timeText.setText(String.format(getResources().getString(R.string.cloud_days), plan.cycleDays));
                    numText.setText(plan.limitDevices);
                    // serviceMonths must be a decimal integer string, or Integer.valueOf throws.
                    // For example, "3" shows "3 " plus the plural months label, while "1" shows "1
                    // " plus the monthly unit label.
                    planLengthText.setText(selectedPackage.serviceMonths + " " +
                            getResources().getString(Integer.valueOf(selectedPackage.serviceMonths) > 1 ? R.string.cloud_months : R.string.cloud_plan_unit_monthly));
                    unitText.setText(selectedPackage.price.currency);
                    channelText.setText(getString(R.string.cloud_storage_alipay));

                    planPriceText.setText("￥ " + selectedPackage.price.curAmount);
                    priceText.setText(selectedPackage.price.curAmount);

                }
                timeExplanationText.setText(getString(R.string.cloud_confirmation_time_explanation));

                termsText.setText(AgreementTextUtil.highlight(getResources().getString(R.string.cloud_service_agreement), getResources().getString(R.string.cloud_service_agreement_tap), getResources().getColor(R.color.colorPrimary)));

                // The CN page hides the period, period tip, free explanation, continuous and
                // subscription rows, because none of them apply to the Alipay flow.
                periodLayout.setVisibility(View.GONE);
                periodTipLayout.setVisibility(View.GONE);
                freeExplanationText.setVisibility(View.GONE);
                continuousLayout.setVisibility(View.GONE);
                subscriptionText.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(plan.level, "1")) {
                    nameText.setText(R.string.cloud_plan_basic_short);
                } else if (TextUtils.equals(plan.level, "2")) {
                    nameText.setText(R.string.cloud_plan_extended_short);
                } else if (TextUtils.equals(plan.level, "3")) {
                    nameText.setText(R.string.cloud_plan_pro_short);
                }
                timeText.setText(String.format(getResources().getString(R.string.cloud_days), plan.cycleDays));
                numText.setText(plan.limitDevices);
                planLengthText.setText(selectedPackage.serviceMonths + " " +
                        getResources().getString(Integer.valueOf(selectedPackage.serviceMonths) > 1 ? R.string.cloud_months : R.string.cloud_plan_unit_monthly));
                unitText.setText(selectedPackage.price.currency);

                // Outside CN the total always carries a dollar prefix. unitText still shows the
                // package's own currency field.
                planPriceText.setText("$ " + selectedPackage.price.curAmount);

                // A trial shows the free trial label and explanation, a price of 0, and a buy
                // button reading the pay label followed by " $ 0". priceText otherwise holds the
                // package's current amount.
                if (isTrial) {
                    trialText.setText(R.string.cloud_storage_free_trial);
                    freeExplanationText.setVisibility(View.VISIBLE);
                    priceText.setText("0");
                    buyButton.setText(String.valueOf(getString(R.string.cloud_confirmation_pay) + " $ 0"));
                } else {
                    freeExplanationText.setVisibility(View.GONE);
                    priceText.setText(selectedPackage.price.curAmount);
                }

                subscriptionText.setText(R.string.cloud_confirmation_subscription_explanation);

                periodTipLayout.setVisibility(View.GONE);

                timeExplanationText.setText(getString(R.string.cloud_confirmation_time_explanation));

                termsText.setText(AgreementTextUtil.highlight(getResources().getString(R.string.cloud_service_agreement), getResources().getString(R.string.cloud_service_agreement_tap), getResources().getColor(R.color.colorPrimary)));

                Date date = new Date();
                Calendar ca = Calendar.getInstance();
                ca.setTime(date);   //设置时间为当前时间
                String from = dateFormat.format(ca.getTime()) + "-";

                // The end of the shown period is today plus trialDays days for a trial. Otherwise
                // it is today plus 1, 3 or 12 months for a monthly, quarterly or yearly unit.
                // Calendar clamps the day, so one month after the 31st of a month that is followed
                // by a 30-day month lands on the 30th. Any other unit leaves the end equal to the
                // start.
                if (isTrial) {
                    // trialDays has to parse as an integer here, in the same way as serviceMonths
                    // above.
                    ca.add(Calendar.DATE, Integer.valueOf(plan.trialDays));
                } else {
                    if (TextUtils.equals(selectedPackage.unit, "monthly")) {
                        ca.add(Calendar.MONTH, 1);
                    } else if (TextUtils.equals(selectedPackage.unit, "quarterly")) {
                        ca.add(Calendar.MONTH, 3);
                    } else if (TextUtils.equals(selectedPackage.unit, "yearly")) {
                        ca.add(Calendar.MONTH, 12);
                    }
                }
                String to = dateFormat.format(ca.getTime());
                periodText.setText(from + to);

                // cn feature
                channelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the terms link and the buy button are registered here; both are handled in onClick.
     */
    @Override
    protected void initListener() {
        termsText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * Binds every view field that initData and onClick later use, so it must complete before
     * either runs.
     */
    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_confirmation_order_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        periodTipLayout = findViewById(R.id.item_period_tip);
        periodLayout = findViewById(R.id.item_period);
        continuousLayout = findViewById(R.id.item_continuous);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        numText = findViewById(R.id.tv_num);
        planLengthText = findViewById(R.id.tv_plan_length);
        channelText = findViewById(R.id.tv_channel);
        termsText = findViewById(R.id.tv_terms);
        unitText = findViewById(R.id.tv_unit);
        priceText = findViewById(R.id.tv_price);
        periodText = findViewById(R.id.tv_period);
        periodTipsText = findViewById(R.id.tv_period_tips);
        planPriceText = findViewById(R.id.tv_plan_price);
        buyButton = findViewById(R.id.btn_buy);
        agreeCheckBox = findViewById(R.id.cb_agree);
        channelLine = findViewById(R.id.line_channel);
        channelLayout = findViewById(R.id.item_channel);
        freeExplanationText = findViewById(R.id.tv_free_explanation);
        trialText = findViewById(R.id.item_period_tips);
        subscriptionText = findViewById(R.id.tv_subscription_explanation);
        timeExplanationText = findViewById(R.id.tv_time_explanation);
    }

    /**
     * A result for request code 0 with RESULT_OK ticks the agreement box, which unlocks the buy
     * button's payment path. Other codes and results leave the box unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    agreeCheckBox.setChecked(true);
                }
        }
    }

    /**
     * The terms link opens TermsActivity with the arguments shown. The buy button starts payment
     * only when the agreement box is ticked, and shows a tip otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                onBackPressed();
                break;
            case R.id.tv_terms:
                TermsActivity.start(CloudPlanConfirmActivity.this, 2, true);
                break;
            case R.id.btn_buy:
                if (agreeCheckBox.isChecked()) {
                    checkDevicesAndPay();
                } else {
                    ToastUtil.show(getRootView(), R.string.cloud_plan_buy_tips);
                }
                // The buy analytics event is recorded on every tap, including taps where the box
                // is unticked and no payment starts.
                AnalyticsHelper.with(this).record(AnalyticsHelper.KEY_BUY, 1);
                break;

            default:
                break;
        }

    }

    /**
     * Page background colour supplied to the base activity.
     */
    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

}
