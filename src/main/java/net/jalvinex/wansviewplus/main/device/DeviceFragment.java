package net.jalvinex.wansviewplus.main.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import event.DeviceAddedEvent;
import event.DeviceChangedEvent;
import event.DeviceEvent2;
import event.DeviceRemovedEvent;
import event.RefreshEvent;
import loader.DeviceListLoader;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.widget.DeviceWidgetAdapter;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** Devices tab: the account's cameras and gateways, pulled to refresh and kept current by device events. */
public class DeviceFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private DeviceWidgetAdapter adapter;
    private boolean ready;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        refreshLayout = new SwipeRefreshLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DeviceWidgetAdapter(requireActivity());
        list.setAdapter(adapter);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this::loadDevices);
        showCached();
        loadDevices();
        return refreshLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** True once the first device list has been loaded. */
    public boolean isReady() {
        return ready;
    }

    public void onTabHidden() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    private void showCached() {
        adapter.setCameras(new ArrayList<>(MainApplication.getInstance().getDeviceCache().getAllDevices()));
    }

    private void loadDevices() {
        refreshLayout.setRefreshing(true);
        new DeviceListLoader().load(list -> {
            if (!isAdded() || refreshLayout == null) return;
            refreshLayout.post(() -> {
                refreshLayout.setRefreshing(false);
                ready = true;
                if (list != null) {
                    if (MainApplication.getInstance().getServiceHelper() != null) {
                        MainApplication.getInstance().getServiceHelper().updateDevices(new ArrayList<>(list));
                    }
                    adapter.setCameras(new ArrayList<>(list));
                } else {
                    showCached();
                }
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent2 event) {
        Camera camera = TextUtils.isEmpty(event.deviceId) ? null : MainApplication.getInstance().getDeviceCache().get(event.deviceId);
        if (camera != null) adapter.updateCamera(camera);
        else if (adapter != null) showCached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRemoved(DeviceRemovedEvent event) {
        if (adapter != null) adapter.removeCamera(event.deviceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAdded(DeviceAddedEvent event) {
        if (refreshLayout != null) loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChanged(DeviceChangedEvent event) {
        if (refreshLayout != null) loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        if (refreshLayout != null) loadDevices();
    }
}
