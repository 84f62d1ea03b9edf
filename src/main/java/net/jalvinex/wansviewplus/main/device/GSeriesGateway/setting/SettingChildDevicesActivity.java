/*
 * Lists a gateway's child devices from the device cache and lets the user unbind them one at a
 * time. The launch flag decides the mode. When it is set, the list opens straight into edit mode,
 * and a back press or either toolbar button closes the screen. Otherwise the toolbar toggles
 * between view and edit mode, and a visible editView means view mode. Unbinding goes through a
 * confirm dialog and a server request; on success the child is removed from the gateway's slave
 * list, the cache and the shown list, and a DeviceRemovedEvent is posted.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog2;

import util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import event.DeviceRemovedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GatewayChildSettingAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceCache;

public class SettingChildDevicesActivity extends BaseTittleActivity {
    @BindView(R.id.rv_gateway_child_setting)
    RecyclerView mRecycler;
    private GatewayChildSettingAdapter adapter;
    private String deviceId;
    /**
     * Set from the "isShowDelete" extra in initView and not changed afterwards.
     */
    private boolean deleteMode = false;
    private View editView;
    /**
     * Holds the cached Camera for each child id in slave-list order; the index the adapter reports
     * on delete must refer to this list.
     */
    private List<Camera> cameras;
    private DeviceApiUnit deviceApi;
    private ConfirmDialog2 confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_child_devices;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Runs after initView, which creates the adapter and editView used here.
        super.initData();
        deviceApi = new DeviceApiUnit(this);
        cameras = new ArrayList<>();
        adapter.setDevices(cameras);
        loadChildren();
        // Flag set: the screen starts in edit mode with the edit button hidden but still taking
        // its space.
        if (deleteMode) {
            getToolbar().setTittle(R.string.add_edit_child);
            adapter.setEditMode(true);
            editView.setVisibility(View.INVISIBLE);
        }
        if (cameras.size() == 0) {
            editView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Binds mRecycler before the base initView and before the adapter is attached to it.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightImg(R.mipmap.ic_edit_dark);
        getToolbar().setTittle(R.string.set_child_device);
        editView = findViewById(R.id.rl_right);
        getToolbar().setOnButtonClickListener(this::onTopButtonClick);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            deleteMode = getIntent().getBooleanExtra("isShowDelete",false);
        }

        adapter = new GatewayChildSettingAdapter(this,!deleteMode,deviceId);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new TimezoneDecoration(this));
        mRecycler.setAdapter(adapter);

        // Delete taps go through the confirm dialog rather than unbinding at once.
        adapter.setOnDeleteListener((item,index)->showResetConfirm(item,index));
    }

    @Override
    public void onClickView(View v) {

    }

    @Override
    public void onBackPressed() {
        // Flag set: leave at once. Otherwise, a back press in edit mode (edit button invisible)
        // returns to view mode, and one in view mode or with no children leaves.
        if (deleteMode) {
            super.onBackPressed();
        } else {
            if (editView.getVisibility() == View.VISIBLE || cameras.size() == 0) {
                super.onBackPressed();
            } else {
                getToolbar().setTittle(R.string.set_child_device);
                adapter.setEditMode(false);
                editView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onTopButtonClick(View v) {
        // The left button calls setEditMode(true), which exits or leaves edit mode the way a back
        // press does. The right button calls setEditMode(false), which enters edit mode.
        switch (v.getId()) {
            case R.id.rl_left: {
                setEditMode(true);
            } break;

            case R.id.rl_right: {
                setEditMode(false);
            } break;
        }
    }

    private void confirmReset(String item, int index) {
        resetChildDevice(item,index);
    }

    private void showResetConfirm(String item, int index) {
        // The dialog is created and styled on first use only.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setTitleText(getResources().getString(R.string.set_unbind_confirm));
            confirmDialog.setMessageText(getResources().getString(R.string.set_unbind_confirm_detail));
            confirmDialog.setConfirmBackground(R.drawable.shape_red_fill);
            confirmDialog.setCancelBackground(R.drawable.shape_blue_stroke);
        }
        // bind the confirm action to the item clicked this time
        confirmDialog.setOnConfirmListener(()->confirmReset(item,index));
        confirmDialog.show();
    }

    public static void launch(Context context, String deviceId, boolean deviceMode) {
        Intent intent = new Intent(context, SettingChildDevicesActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isShowDelete", deviceMode);
        context.startActivity(intent);
    }

    /**
     * The parameter shadows the field, and the field is checked first so the flagged mode always
     * closes. Example: not flagged, in edit mode with three children, true returns to view mode; a
     * second true in view mode finishes.
     */
    private void setEditMode(boolean deleteMode) {
        if (this.deleteMode) {
            finish();
            return;
        }
        if (deleteMode) {
            if (editView.getVisibility() == View.VISIBLE || cameras.size() == 0) {
                finish();
            } else {
                getToolbar().setTittle(R.string.set_child_device);
                adapter.setEditMode(false);
                editView.setVisibility(View.VISIBLE);
            }
        } else {
            getToolbar().setTittle(R.string.add_edit_child);
            adapter.setEditMode(true);
            editView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Needs the gateway in the cache. Each slave id is looked up and added in order, so cameras
     * mirrors the slave list at load time.
     */
    private void loadChildren() {
        DeviceCache deviceCache = MainApplication.getInstance().getDeviceCache();
        List<String> sdIds = deviceCache.get(deviceId).slaves;
        if (sdIds != null && sdIds.size() > 0) {
            for (String sdId : sdIds) {
                Camera sdChild = deviceCache.get(sdId);
                cameras.add(sdChild);
            }
            adapter.setDevices(cameras);
        }
    }

    private void resetChildDevice(String item,int index) {
        progressDialogManager.show("LOADING", this);
        // The server unbind uses the gateway id and the child id from the adapter; the index is
        // only used locally after success.
        deviceApi.unbindChildDevice(deviceId,item,"'", new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                // On failure nothing local changes and the server message is shown instead.
                ToastUtil.showOnViewRes(getContentView(),R.string.set_resetting_Camera);
                resetChildAt(index);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtil.showOnView(getContentView(), errMsg);
            }
        });
    }

    private void resetChildAt(int index) {
        // The id is read before the list entry is removed, because the later steps and the event
        // need it.
        String reSetDevId = cameras.get(index).deviceId;
        // Clears the child from the gateway's slave list and the cache as well as from the screen,
        // so a later loadChildren will not list it.
        MainApplication.getInstance().getDeviceCache().get(deviceId).slaves.remove(reSetDevId);
        MainApplication.getInstance().getDeviceCache().remove(reSetDevId);
        cameras.remove(index);
        adapter.notifyDataSetChanged();

        // Subscribers on the default EventBus receive the removed child's id.
        EventBus.getDefault().post(new DeviceRemovedEvent(reSetDevId));
    }
}
