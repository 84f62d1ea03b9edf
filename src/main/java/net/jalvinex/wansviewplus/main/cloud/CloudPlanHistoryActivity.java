/*
 * Shows cloud storage orders in a pull-to-refresh list, and falls back to an empty-state layout
 * when there is nothing to show. initView binds the views, initData builds the API client and
 * adapter and starts the first fetch, and initListener wires the refresh and per-row callbacks.
 * Each fetch goes through the application's analytics helper, and its result decides whether the
 * list or the empty layout is visible. A row's more action opens the detail screen. Its other
 * action asks for confirmation, calls the order endpoint with the order id and removes that row
 * from the adapter on success.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dialog.ConfirmDialog2;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import manager.CloudOrderManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudHistoryAdapter;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

public class CloudPlanHistoryActivity extends BaseTittleActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;

    private CloudStorageApi cloudApi;
    private CloudHistoryAdapter adapter;
    /**
     * Last list received. It stays null until a response carries orders, and a later response
     * without orders leaves the previous list in place.
     */
    private List<CloudStorageOrderBean.CloudStorageOrder> orders = null;

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_purchase_history_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = (RecyclerView) findViewById(R.id.rv_plan_history);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_history_none);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh reruns the same query as the first load.
        refreshLayout.setOnRefreshListener(new net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                fetchOrders();
            }
        });

        // Needs adapter to be non-null already; it is created in initData.
        adapter.setListener(new CloudHistoryAdapter.OrderActionListener() {
            @Override
            public void onMoreClick(CloudStorageOrderBean.CloudStorageOrder order) {
                CloudPayDetailActivity.launch(CloudPlanHistoryActivity.this, order);
            }

            @Override
            public void onRenewClick(CloudStorageOrderBean.CloudStorageOrder order) {
                // Only the order id is passed on; confirmDelete and deleteOrder work with the id,
                // not the order object.
                confirmDelete(order._id);
            }
        });
    }

    @Override
    protected void initData() {
        cloudApi = new CloudStorageApi(this);
        adapter = new CloudHistoryAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Rows fade in from transparent over 200 ms, and each row starts half a duration (0.5 ×
        // 200 = 100 ms) after the previous one, in list order.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);

        fetchOrders();
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_history;
    }

    private void fetchOrders() {
        // The spinner is turned on here and turned off in both callbacks, so every result path
        // ends it.
        refreshLayout.setRefreshing(true);
        // Order statuses 1, 2 and 3 are requested, and the false flag is passed unchanged to
        // queryOrders.
        List<Integer> paid = new ArrayList<>();
        paid.add(1);
        paid.add(2);
        paid.add(3);
        MainApplication.getInstance().getAnalyticsHelper().queryOrders(paid, false, new CloudOrderManager.OrderListCallback() {
            @Override
            public void onOrders(CloudStorageOrderBean bean) {
                refreshLayout.setRefreshing(false);
                // A null bean or null orders keeps the earlier list. If a refresh loaded three
                // orders and a later response has null orders, those three are still shown.
                if (bean != null && bean.orders != null) {
                    orders = bean.orders;
                }
                if (orders == null || orders.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setOrders(orders);
                }
            }

            @Override
            public void onFail(int err, String errInfo) {
                refreshLayout.setRefreshing(false);
                // A failure shows the empty state even if an earlier fetch filled the list, and
                // orders is left untouched.
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void confirmDelete(final String orderId){
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getResources().getString(R.string.me_download_delete_tip));

        confirmDialog.setConfirmBackground(R.drawable.shape_red_fill);
        confirmDialog.setCancelBackground(R.drawable.shape_blue_stroke);
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteOrder(orderId);
            }
        });
        confirmDialog.show();
    }

    private void deleteOrder(final String orderId){
        // The "LOADING" tag must match the one passed to dismissDialog in both callbacks.
        progressDialogManager.showDialog("LOADING", this);
        cloudApi.checkOrderRenewal(orderId, new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean bean) {
                progressDialogManager.dismissDialog("LOADING", 0);
                ToastUtil.show(getRootView(), R.string.common_success);
                // Only the local adapter row is removed and orders is not refetched, so the next
                // refresh rebuilds the list from the server.
                adapter.removeOrderById(orderId);
            }

            @Override
            public void onFail(int err, String errInfo) {
                progressDialogManager.dismissDialog("LOADING", 0);
                ToastUtil.show(getRootView(), errInfo);
            }
        });
    }
}
