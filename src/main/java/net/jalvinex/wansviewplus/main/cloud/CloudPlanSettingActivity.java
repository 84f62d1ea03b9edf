/*
 * Lets a user view a cloud storage plan's details in an embedded web fragment and cancel the
 * subscription. The order arrives as a serializable extra and is posted on the EventBus. It is
 * handed back with RESULT_OK when the user presses back, with status "2" if a cancel succeeded.
 * Cancelling runs a confirm dialog and then checkOrderPaid. A negative or failed answer shows a
 * warning, whose confirm opens a six-page help pager with a shortcut to PayPal sign-in. The
 * activity also listens for Alipay events and opens an H5 pay screen for each; it registers in
 * initData and unregisters in onDestroy.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ConfirmDialog2;
import app.dialog.CustomDialog;
import app.dialog.WarningDialog2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.store.AliH5PayActivity;
import net.jalvinex.store.bean.AlipayEvent;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CloudOrderInfoEvent;

import app.services.ServiceLoaderUtil;

import cloud.CloudApi;

public class CloudPlanSettingActivity extends BaseTittleActivity {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private LinearLayout cancelLayout;
    private TextView cancelText;

    private FrameLayout webContainer;
    /**
     * Created once per activity instance from paymentService and placed in webContainer.
     */
    private Fragment webFragment;
    /**
     * Loaded through ServiceLoaderUtil in initView, and initData needs it to build the web
     * fragment.
     */
    private CloudApi paymentService;

    /**
     * Built lazily on the first cancel tap and then reused, so its message is fixed by orderInfo
     * at that moment.
     */
    private ConfirmDialog2 confirmDialog;
    /**
     * Help pager dialog, also built once and reused; helpClickListener dismisses it.
     */
    private CustomDialog helpDialog;
    private CloudStorageApi cloudApi;
    /**
     * The order passed in by the caller. showCancelPlanDialog may set its status to "2", and
     * onBackPressed returns it.
     */
    private CloudStorageOrderInfo orderInfo;
    /**
     * The six help step views made in initHelpPages. HelpPagerAdapter shows these same instances
     * rather than inflating new ones.
     */
    private final List<View> helpPages = new ArrayList<>();

    @Override
    protected void initView() {
        getToolbar().setTittle(getString(R.string.cloud_plan_setting_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        cancelLayout = (LinearLayout) findViewById(R.id.item_cancel);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        webContainer = (FrameLayout) findViewById(R.id.web_content);

        paymentService = ServiceLoaderUtil.loadService(CloudApi.class);
        initHelpPages();
    }

    @Override
    protected void initData() {
        cloudApi = new CloudStorageApi(this);
        // Paired with the unregister in onDestroy, so aliPay receives events only between the two
        // calls.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            // Null if the caller did not supply the extra; it is still posted below.
            orderInfo = (CloudStorageOrderInfo) getIntent().getSerializableExtra("CloudStorageOrderInfo");
            // The guard keeps a repeated initData from creating a second fragment, and replace
            // also swaps out anything already in web_content.
            if (webFragment == null) {
                webFragment = paymentService.createWebFragment(ServiceConfig.PLAN_DETAILS_URL, false);
                webContainer.setVisibility(View.VISIBLE);
                // commitAllowingStateLoss lets the transaction go ahead even after state has been
                // saved, at the cost of it being lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.web_content, webFragment).commitAllowingStateLoss();
            }
            // Broadcasts the order to current EventBus subscribers. A regular post is not kept for
            // subscribers that register later.
            EventBus.getDefault().post(new CloudOrderInfoEvent(orderInfo));
        }
    }

    @Override
    protected void initListener() {
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPlanDialog();
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    /**
     * Each page inflates the same step layout without a parent and fills the common_step string
     * with its number. For example, page 3 formats "3" into it and shows the third cancel image.
     * The list order sets the pager order.
     */
    private void initHelpPages() {
        LayoutInflater inflater = getLayoutInflater();

        LinearLayout page_1 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_1.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "1"));
        ((ImageView) page_1.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_1);

        LinearLayout page_2 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_2.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "2"));
        ((ImageView) page_2.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_2);

        LinearLayout page_3 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_3.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "3"));
        ((ImageView) page_3.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_3);

        LinearLayout page_4 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_4.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "4"));
        ((ImageView) page_4.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_4);

        LinearLayout page_5 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_5.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "5"));
        ((ImageView) page_5.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_5);

        LinearLayout page_6 = (LinearLayout) inflater.inflate(R.layout.item_paypal_help, null);
        ((TextView) page_6.findViewById(R.id.tv_tittle)).setText(String.format(getResources().getString(R.string.common_step), "6"));
        ((ImageView) page_6.findViewById(R.id.iv_content)).setImageResource(R.mipmap.ic_cloud_storage_cancel_6);

        helpPages.add(page_1);
        helpPages.add(page_2);
        helpPages.add(page_3);
        helpPages.add(page_4);
        helpPages.add(page_5);
        helpPages.add(page_6);
    }

    private void showCancelPlanDialog() {
        // Only the first call builds the dialog and chooses its text; later calls just show it
        // again.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            // A trialPeriod of "1" selects the free-trial message; any other value selects the
            // used-plan message.
            if (orderInfo.trialPeriod.equals("1")) {
                confirmDialog.setMessage(getResources().getString(R.string.cloud_cancel_plan_confirm_free));
            } else {
                confirmDialog.setMessage(getResources().getString(R.string.cloud_cancel_plan_confirm_used));
            }
            confirmDialog.setConfirmText(getString(R.string.common_ok));

            confirmDialog.setConfirmBackground(R.drawable.shape_red_fill);
            confirmDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            confirmDialog.setOnConfirmListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    progressDialogManager.showDialog("LOADING", CloudPlanSettingActivity.this);
                    cloudApi.checkOrderPaid(orderInfo._id, new ApiCallback<UpdateBean>() {
                        @Override
                        public void onSuccess(UpdateBean updateBean) {
                            progressDialogManager.dismissDialog("LOADING", 0);
                            // A null bean, an empty value or the text "false" all count as not
                            // cancelled and lead to the help flow. Any other value is taken as
                            // success.
                            if (updateBean == null || TextUtils.isEmpty(updateBean.value) || TextUtils.equals(updateBean.value, "false")) {
                                showNoticeDialog();
                            } else {
                                cancelText.setTextColor(getResources().getColor(R.color.gray_second));
                                cancelText.setText(R.string.cloud_plan_no_longer_subscribed);
                                // Status "2" is what onBackPressed hands back to the caller.
                                orderInfo.status = "2";
                            }
                        }

                        @Override
                        public void onFail(int err, String errInfo) {
                            progressDialogManager.dismissDialog("LOADING", 0);
                            // A failed request is treated the same as a negative answer.
                            showNoticeDialog();
                        }
                    });
                }
            });
        }
        confirmDialog.show();
    }

    private void showNoticeDialog() {
        // A new warning dialog is made on each call, and confirming it moves on to the help pager.
        WarningDialog2 warningDialog = new WarningDialog2(this);
        warningDialog.setListener(new WarningDialog2.OnWarningListener() {
            @Override
            public void onConfirm() {
                showHelpDialog();
            }
        });
        warningDialog.show();
    }

    //取消套餐失败时的帮助弹框
    private void showHelpDialog() {
        // Built once, so the pager, indicator and help views are reused on every later failure.
        if (helpDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_plan_cancel_fail, null);
            ViewPager viewpager = (ViewPager) content.findViewById(R.id.viewPager);
            CirclePageIndicator indicator = (CirclePageIndicator) content.findViewById(R.id.indicator);

            indicator.setPageColor(ContextCompat.getColor(this, R.color.gray_line));

            // The adapter holds the shared helpPages views, which works only because this dialog
            // is built once.
            HelpPagerAdapter adapter = new HelpPagerAdapter(helpPages);
            viewpager.setAdapter(adapter);
            indicator.setViewPager(viewpager);

            // The dialog is not cancelable, so the three listed buttons are the only ways out, and
            // all of them go through helpClickListener.
            helpDialog = new CustomDialog.Builder(this).setCancelable(false).setContentView2(content).setWidth(327)
                    .setClickListener(R.id.btn_i_know, helpClickListener)
                    .setClickListener(R.id.iv_close, helpClickListener)
                    .setClickListener(R.id.btn_paypal, helpClickListener)
                    .create();
        }
        // Avoids calling show on a dialog that is already on screen.
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    /**
     * The field initializer runs at construction, so the listener exists before showHelpDialog
     * passes it to the builder.
     */
    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_i_know:
                case R.id.iv_close:
                    if (helpDialog != null && helpDialog.isShowing()) {
                        helpDialog.dismiss();
                    }
                    break;
                case R.id.btn_paypal:
                    if (helpDialog != null && helpDialog.isShowing()) {
                        helpDialog.dismiss();
                    }
                    // After dismissing, opens the PayPal sign-in page in CloudPlanPayActivity with
                    // "PayPal" as the toolbar title.
                    CloudPlanPayActivity.launch(CloudPlanSettingActivity.this, "PayPal", "https://www.paypal.com/c2/signin");
                    break;
            }
        }
    };

    /**
     * 支付宝h5支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliPay(AlipayEvent response) {
        // Delivered on the main thread because of the subscription mode. The event's url goes into
        // the "url" bundle extra for AliH5PayActivity.
        if (response != null) {
            Intent intent = new Intent(this, AliH5PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", response.url);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the current orderInfo and finishes without calling super,
        // so the caller sees any status change made by a cancel.
        Intent intent = new Intent();
        intent.putExtra("CloudStorageOrderInfo", orderInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    private class HelpPagerAdapter extends PagerAdapter {

        private final List<View> pages;

        public HelpPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // Returns zero pages when the list is null, so the pager stays empty.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            container.addView(pages.get(position), 0);

            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
