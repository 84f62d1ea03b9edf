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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.CameraHibernateEvent;
import event.DeviceAddedEvent;
import event.DeviceChangedEvent;
import event.DeviceEvent2;
import event.DeviceRemovedEvent;
import event.RefreshEvent;
import loader.DeviceListLoader;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.widget.DeviceWidgetAdapter;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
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
                boolean first = !ready;
                ready = true;
                // The discovery tab waits for the first device list (HomeActivity.hasDiscoveryTab).
                if (first && getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).addDiscoveryTab();
                if (list != null) {
                    adapter.setCameras(new ArrayList<>(list));
                    loadInfos(list);
                } else {
                    showCached();
                }
            });
        });
    }

    /** Each camera's service URLs, then its info (online state, access key); then the cameras connect. */
    private void loadInfos(List<Camera> list) {
        List<String> ids = new ArrayList<>();
        for (Camera c : list) ids.add(c.deviceId);
        if (ids.isEmpty()) return;
        DeviceApiUnit api = new DeviceApiUnit(MainApplication.getInstance());
        api.getDeviceUrls(ids, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                Map<String, List<String>> byGateway = new HashMap<>();
                for (DeviceUrlBean.UrlInfo u : urls) {
                    Camera c = MainApplication.getInstance().getDeviceCache().get(u.deviceId);
                    if (c == null || TextUtils.isEmpty(u.gatewayUrl)) continue;
                    c.gatewayUrl = u.gatewayUrl;
                    c.cloudStorUrl = u.cloudStorUrl;
                    c.emcUrl = u.emcUrl;
                    // The config service that gave them, as "<base>/api" (its readers append "/v1/dev-config").
                    c.devConfigUrl = net.jalvinex.wansviewplus.support.core.api.ServiceConfig.devConfigUrl.replace("/v1/dev-config", "");
                    MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                    if (!byGateway.containsKey(u.gatewayUrl)) byGateway.put(u.gatewayUrl, new ArrayList<>());
                    byGateway.get(u.gatewayUrl).add(u.deviceId);
                }
                for (Map.Entry<String, List<String>> e : byGateway.entrySet()) {
                    api.getDevicesInfos(e.getKey(), e.getValue(), new ApiCallback<DevicesInfosBean>() {
                        @Override
                        public void onSuccess(DevicesInfosBean bean) {
                            List<Camera> cameras = new ArrayList<>(MainApplication.getInstance().getDeviceCache().getAllDevices());
                            if (MainApplication.getInstance().getServiceHelper() != null) {
                                MainApplication.getInstance().getServiceHelper().updateDevices(cameras);
                            }
                            if (adapter != null) adapter.setCameras(cameras);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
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

    /** A camera switched off or on: its card follows the state the cloud now reports. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHibernateChanged(CameraHibernateEvent event) {
        if (refreshLayout != null) loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        if (refreshLayout != null) loadDevices();
    }
}
