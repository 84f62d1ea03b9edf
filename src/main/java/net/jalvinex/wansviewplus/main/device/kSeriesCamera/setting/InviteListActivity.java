/*
 * Shows which users a camera has been shared with and limits new invitations to a per-device
 * number. That limit comes from the cloud storage order that lists this device. The list is
 * fetched through UserApiUnit on each resume, on pull-to-refresh and after the adapter's invite
 * dialog is confirmed. Entries whose sendStatus is "0" or "1" count as shared. That count sets the
 * share button icon, the shared and remaining labels, and whether a tap opens ShareDeviceActivity
 * or only shows a toast. Adapter callbacks repeat the same updates when a row is removed or
 * changes status.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import util.ToastUtil;

import java.util.List;

import app.dialog.InviteSuccessDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.InviteListAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

public class InviteListActivity extends BaseTittleActivity {
    private RecyclerView recyclerView;
    private ImageView shareImage;
    private LinearLayout inviteShareLayout;
    private SwipeRefreshLayout refreshLayout;
    private InviteListAdapter adapter;
    private String deviceId;

    /**
     * Maximum number of counted shares; updateShareRule overwrites it from the cloud storage
     * order, and every remaining label shows shareLimit minus the counted users, floored at 0.
     */
    private int shareLimit = 3;

    private TextView hasSharedNumView;
    private TextView canSharedNumView;

    private TextView shareInfoTips;

    /**
     * Opens this screen for one device; initData reads the id back from the same "deviceId" extra.
     */
    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, InviteListActivity.class).putExtra("deviceId", deviceId));
    }

    /**
     * Puts the id under the same "deviceId" key; the share button below goes through
     * ShareDeviceActivity.Companion.start instead.
     */
    public static void startShareDeviceActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, ShareDeviceActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_invite_list;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();

        // The id keys both the cloud storage order lookup and the share list request;
        // updateShareRule uses shareInfoTips and adapter, which are assigned in initView, so it
        // relies on initView having run before initData.
        deviceId = getIntent().getStringExtra("deviceId");
        updateShareRule();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.set_invite_family_member));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        shareImage = (ImageView) findViewById(R.id.iv_share);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sfl_set_invite_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);


        recyclerView = (RecyclerView) findViewById(R.id.rv_set_invite_recycle);
        // The cast assumes the RecyclerView still uses its default item animator, which is a
        // SimpleItemAnimator; turning off change animations stops an updated row from
        // cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        //设置item动画
        //创建一个AlphaAnimation动画
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        //创建一个LayoutAnimationController
        LayoutAnimationController mLayoutAnimationController = new LayoutAnimationController(animation, 0.5f);
        //设置加载子View的顺序
        mLayoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        //为RecyclerView设置LayoutAnimation
        recyclerView.setLayoutAnimation(mLayoutAnimationController);

        adapter = new InviteListAdapter(this);
        adapter.setListener(new InviteListAdapter.InviteActionListener() {
            @Override
            public void onStatusChanged(int pos, boolean enable) {
                // Recounts from the adapter's current list rather than using pos or enable; at or
                // above the limit the button shows the light icon, matching the toast in the click
                // handler.
                if (getSharedUserCount() >= shareLimit) {
                    shareImage.setImageResource(R.mipmap.ic_share_light);
                } else {
                    shareImage.setImageResource(R.mipmap.ic_share);
                }
                //修改已分享的人数和剩余可分享次数
                hasSharedNumView.setText(String.format(getResources().getString(R.string.set_has_shared_users), "" + getSharedUserCount()));
                // Example: with shareLimit 3 and 4 counted users the label shows 0 rather than -1.
                canSharedNumView.setText(String.format(getResources().getString(R.string.set_can_shared_users), "" + Math.max((shareLimit - getSharedUserCount()), 0)));
            }

            @Override
            public void onItemRemoved(int pos) {
                // Only the normal icon is restored here; when the adapter holds no rows the rule
                // tips are hidden.
                if (getSharedUserCount() < shareLimit) {
                    shareImage.setImageResource(R.mipmap.ic_share);
                }
                if (adapter.getItemCount() <= 0) {
                    shareInfoTips.setVisibility(View.INVISIBLE);
                }
                //修改已分享的人数和剩余可分享次数
                hasSharedNumView.setText(String.format(getResources().getString(R.string.set_has_shared_users), "" + getSharedUserCount()));
                canSharedNumView.setText(String.format(getResources().getString(R.string.set_can_shared_users), "" + Math.max((shareLimit - getSharedUserCount()), 0)));
            }

            @Override
            public void onItemEdited(int pos, ShareDeviceBean bean) {

            }
        });
        // After the invite success dialog is confirmed the list is fetched again, so the counts
        // and icon are recomputed.
        adapter.setShareMoreListener(new InviteSuccessDialog.InviteSuccessListener() {
            @Override
            public void onOk() {
                //刷新列表
                loadShareList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new TimezoneDecoration(this));
        recyclerView.setAdapter(adapter);

        inviteShareLayout = (LinearLayout) findViewById(R.id.ll_invite_share);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadShareList();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks new invitations once counted users reach the limit, e.g. limit 3 with
                // three entries in sendStatus "0" or "1"; entries in any other status do not use
                // up a slot.
                if (getSharedUserCount() >= shareLimit) {
                    ToastUtil.show(R.string.set_share_num_max);
                    return;
                }
                ShareDeviceActivity.Companion.start(InviteListActivity.this, deviceId);
            }
        });

        canSharedNumView = (TextView) findViewById(R.id.tv_can_shared_num);
        hasSharedNumView = (TextView) findViewById(R.id.tv_has_shared_num);
        //初始化时，可分享和已分享都是为0
        canSharedNumView.setText(String.format(getResources().getString(R.string.set_can_shared_users), "0"));
        hasSharedNumView.setText(String.format(getResources().getString(R.string.set_has_shared_users), "0"));

        shareInfoTips = (TextView) findViewById(R.id.tv_share_info_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume also picks up the list as it stands after returning from
        // ShareDeviceActivity.
        loadShareList();

    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    private void updateShareRule() {
        //获取云存储订单信息
        CloudStorageOrderBean storageOrderBean = MainApplication.getInstance().getCloudStorageManager().getOrderBean();
        //当前设备是否被关联过云存储订单
        CloudStorageOrderBean.CloudStorageOrder storageOrder = null;
        if (storageOrderBean != null) {
            // The break leaves only the inner loop, so the outer loop keeps scanning and, if
            // several orders list this device, the last one found is used.
            for (CloudStorageOrderBean.CloudStorageOrder order : storageOrderBean.orders) {
                for (CloudStorageDeviceBean deviceItem : order.devices) {
                    if (TextUtils.equals(deviceItem.did, deviceId)) {
                        storageOrder = order;
                        break;
                    }
                }
            }
        }
        //关联过云存储订单
        if (storageOrder != null) {
            // Example: an order with status "3" gets the fixed limit of 3 and red rule text; any
            // other status takes devShareCount from the order, e.g. 5 gives five slots, with the
            // gray join tips. With no order data or no matching order the limit is 3 with the gray
            // tips.
            if (TextUtils.equals(storageOrder.status, "3")) {
                shareLimit = 3;
                shareInfoTips.setText(R.string.set_share_rule);
                shareInfoTips.setTextColor(ContextCompat.getColor(this, R.color.gesture_error_inner_red));
            } else {
                shareLimit = storageOrder.devShareCount;

                shareInfoTips.setText(R.string.set_share_rule_join_tips);
                shareInfoTips.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
            }
        } else {
            shareLimit = 3;
            shareInfoTips.setText(R.string.set_share_rule_join_tips);
            shareInfoTips.setTextColor(ContextCompat.getColor(this, R.color.gray_third));
        }
        adapter.setMaxShareNum(shareLimit);
    }

    /**
     * Counts entries in the adapter's current list with sendStatus "0" or "1", a null list giving
     * 0; countSharedUsers applies the same rule to a list not yet handed to the adapter.
     */
    private int getSharedUserCount() {
        List<ShareDeviceBean> deviceList = adapter.getShareDevices();
        if (deviceList == null) {
            return 0;
        }

        int count = 0;
        for (ShareDeviceBean bean : deviceList) {
            if (TextUtils.equals(bean.sendStatus, "0") || TextUtils.equals(bean.sendStatus, "1")) {
                count++;
            }
        }
        return count;
    }

    private int countSharedUsers(List<ShareDeviceBean> deviceList) {
        if (deviceList == null) {
            return 0;
        }

        int count = 0;
        for (ShareDeviceBean bean : deviceList) {
            if (TextUtils.equals(bean.sendStatus, "0") || TextUtils.equals(bean.sendStatus, "1")) {
                count++;
            }
        }
        return count;
    }

    private void loadShareList() {
        // The spinner is turned on before the id check; a request is made only for a non-empty
        // deviceId, and both callbacks turn the spinner off.
        refreshLayout.setRefreshing(true);
        UserApiUnit userApiUnit = new UserApiUnit(this);
        if (!TextUtils.isEmpty(deviceId)) {
            userApiUnit.getShareList(deviceId, new ResultCallback<List<ShareDeviceBean>>() {
                @Override
                public void onSuccess(List<ShareDeviceBean> list) {
                    refreshLayout.setRefreshing(false);
                    if (list == null)
                        return;
                    if (list.size() > 0) {
                        // The rule tips change only when the list is non-empty: hidden for a 4G
                        // camera, shown otherwise; an empty list leaves their visibility as it
                        // was.
                        if (MainApplication.getInstance().getDevices().get(deviceId).is4GCamera()) {
                            shareInfoTips.setVisibility(View.INVISIBLE);
                        } else {
                            shareInfoTips.setVisibility(View.VISIBLE);
                        }
                    }
                    for (ShareDeviceBean bean : list) {
                        // Entries with optStatus "0" are rewritten to sendStatus "4" unless
                        // already "3", so they drop out of the count; e.g. sendStatus "1", "1",
                        // "0" where the last has optStatus "0" counts as 2.
                        if (TextUtils.equals("0", bean.optStatus)) {
                            if (!TextUtils.equals(bean.sendStatus,"3")) {
                                bean.sendStatus = "4";
                            }
                        }
                    }
                    //分享的人数已达上限，切换分享按钮图标
                    if (countSharedUsers(list) >= shareLimit) {
                        shareImage.setImageResource(R.mipmap.ic_share_light);
                    } else {
                        shareImage.setImageResource(R.mipmap.ic_share);
                    }
                    adapter.setShareDevices(list);
                    hasSharedNumView.setText(String.format(getResources().getString(R.string.set_has_shared_users), "" + getSharedUserCount()));
                    canSharedNumView.setText(String.format(getResources().getString(R.string.set_can_shared_users), "" + Math.max((shareLimit - getSharedUserCount()), 0)));
                }

                @Override
                public void onFail(int code, String value) {
                    // On failure only the spinner stops; rows and labels keep their previous
                    // values.
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }
}
