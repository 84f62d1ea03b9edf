/*
 * Shows the details of one cloud storage order and its payment history, and lets the user remove
 * an expired order. launch passes the order as a serializable extra named "order". initView reads
 * that extra and fills the header views from it. initData then sets up the history list and starts
 * the first transaction load. Refreshing fetches the transactions again with sync set, and the
 * remove button asks for confirmation before sending the order id to the API and closing the
 * screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.dialog.ConfirmDialog2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.cloud.adapter.CLoudPaymentDetailAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.tools.itemDecoration.CloudPaymentItemDecoration;

public class CloudPayDetailActivity extends BaseTittleActivity {

    /**
     * Shared by every instance: this pattern gives the purchase time with minutes, and dateFormat
     * gives the day only, for the validity period.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    private SwipeRefreshLayout refreshLayout;
    private ImageView planIcon;
    private TextView planNameText;
    private TextView stateText;
    private TextView typeText;
    private TextView priceText;
    private TextView unitText;
    private TextView timeText;
    private TextView periodText;
    private TextView removeButton;
    private RecyclerView historyList;

    /**
     * Read from the intent in initView; the header, the transaction load and the remove
     * confirmation all depend on it being set.
     */
    private CloudStorageOrderBean.CloudStorageOrder order;

    private CloudStorageApi api;
    private CLoudPaymentDetailAdapter adapter;

    private ConfirmDialog2 confirmDialog;

    /**
     * The order must be Serializable, because initView reads it back with getSerializableExtra
     * under the same "order" key.
     */
    public static void launch(Context context, CloudStorageOrderBean.CloudStorageOrder order) {
        Intent intent = new Intent(context, CloudPayDetailActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_pay_detail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        api = new CloudStorageApi(this);
        adapter = new CLoudPaymentDetailAdapter(this);

        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.addItemDecoration(new CloudPaymentItemDecoration(this));
        historyList.setAdapter(adapter);
        ((SimpleItemAnimator) historyList.getItemAnimator()).setSupportsChangeAnimations(false);

        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        // A delay of 0.5 times the 200 ms fade starts each row 100 ms after the one before it, top
        // to bottom.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        historyList.setLayoutAnimation(controller);

        // The first load passes false for sync; only the refresh click passes true.
        loadTransactions(false);
    }

    @Override
    protected void initListener() {
        removeButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // The order is only assigned when an intent is present, yet the code below reads it
            // without a check.
            order = (CloudStorageOrderBean.CloudStorageOrder) getIntent().getSerializableExtra("order");
        }
        getToolbar().setTittle(getResources().getString(R.string.cloud_payment_details));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightImg(R.mipmap.ic_refresh);

        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        planIcon = findViewById(R.id.iv_name);
        planNameText = findViewById(R.id.tv_name);
        stateText = findViewById(R.id.tv_state);
        typeText = findViewById(R.id.tv_type);
        priceText = findViewById(R.id.tv_price);
        unitText = findViewById(R.id.tv_unit);
        timeText = findViewById(R.id.tv_time);
        periodText = findViewById(R.id.tv_period);
        removeButton = findViewById(R.id.tv_remove);
        historyList = findViewById(R.id.rv_history);

        // The pull gesture is disabled, so the spinner only shows while loadTransactions is
        // running.
        refreshLayout.setEnabled(false);
        // Basic is the default. Level "2" switches to extended and "3" to pro, and any other level
        // stays basic.
        planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_basic);
        planNameText.setText(R.string.cloud_plan_basic);
        if (TextUtils.equals(order.level, "2")) {
            planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_extence);
            planNameText.setText(R.string.cloud_plan_extended);
        } else if (TextUtils.equals(order.level, "3")) {
            planIcon.setImageResource(R.mipmap.ic_cloud_storage_plan_pro);
            planNameText.setText(R.string.cloud_plan_pro);
        }
        // Joins the currency and the amount with no separator, so currency "$" with amount "4.99"
        // shows "$4.99".
        priceText.setText(order.product.price.currency + order.product.price.curAmount);
        // A yearly prepay product is labelled as a one-time payment, and any other yearly product
        // as a yearly subscription. For an unit not listed here, unitText and typeText keep their
        // layout text.
        if (TextUtils.equals(order.product.unit, "yearly")) {
            unitText.setText(R.string.cloud_plan_unit_yearly);
            if (TextUtils.equals(order.product.buyMode, "prepay")) {
                typeText.setText(R.string.cloud_one_time_payment);
            } else {
                typeText.setText(R.string.cloud_plan_subscription_yearly);
            }
        } else if (TextUtils.equals(order.product.unit, "monthly")) {
            unitText.setText(R.string.cloud_plan_unit_monthly);
            typeText.setText(R.string.cloud_plan_subscription_monthly);
        } else if (TextUtils.equals(order.product.unit, "quarterly")) {
            unitText.setText(R.string.cloud_plan_unit_quarterly);
            typeText.setText(R.string.cloud_plan_subscription_quarterly);
        }
        // validTsStart and validTsEnd are epoch milliseconds. The period prints as the start day,
        // a hyphen, then the end day.
        timeText.setText(dateTimeFormat.format(new Date(order.validTsStart)));
        periodText.setText(dateFormat.format(new Date(order.validTsStart)) + "-" + dateFormat.format(new Date(order.validTsEnd)));
        if (isOrderActive(order)) {
            stateText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            stateText.setText(R.string.cloud_plan_in_use);
            removeButton.setVisibility(View.INVISIBLE);
        } else {
            stateText.setBackgroundColor(getResources().getColor(R.color.gray_third));
            stateText.setText(R.string.cloud_plan_expired);
            // Removal is offered only for an order that is not active and has status "3". For any
            // other inactive status the button stays hidden.
            if (TextUtils.equals(order.status, "3")) {
                removeButton.setVisibility(View.VISIBLE);
            } else {
                removeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            // rl_right runs a synced reload, and tv_remove opens the confirmation. Other ids do
            // nothing.
            case R.id.rl_right:
                loadTransactions(true);
                break;
            case R.id.tv_remove:
                showCancelDialog();
                break;
        }
    }

    /**
     * Shows the "LOADING" progress dialog and dismisses it with the same key on both outcomes.
     * Success shows a toast and finishes the activity. Failure only dismisses the progress dialog,
     * with no message, and the screen stays open.
     */
    private void cancelOrder(String id) {
        progressDialogManager.show("LOADING", this);
        api.checkOrderRenewal(id, new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean result) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.show(R.string.common_success);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                progressDialogManager.dismiss("LOADING", 0);
            }
        });
    }

    private void loadTransactions(boolean sync) {
        // The spinner is cleared on both success and failure. A failed load leaves the adapter's
        // earlier rows in place.
        refreshLayout.setRefreshing(true);
        api.getTransactions(order._id, sync, new ApiCallback<List<TransactionBean>>() {
            @Override
            public void onSuccess(List<TransactionBean> result) {
                refreshLayout.setRefreshing(false);
                adapter.setTransactions(result);
            }

            @Override
            public void onFail(int code, String msg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private boolean isOrderActive(CloudStorageOrderBean.CloudStorageOrder order) {
        // Both tests must hold. For example, status "2" with validTsEnd already in the past counts
        // as expired.
        return (TextUtils.equals(order.status, "1") || TextUtils.equals(order.status, "2")) && order.validTsEnd > System.currentTimeMillis();
    }

    private void showCancelDialog() {
        // The dialog is built once and reused. Its confirm listener reads the order field when
        // clicked.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getResources().getString(R.string.cloud_cancel_plan_confirm));
            confirmDialog.setConfirmBackground(R.drawable.shape_red_fill);
            confirmDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            confirmDialog.setDialogClickListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    cancelOrder(order._id);
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }
}
