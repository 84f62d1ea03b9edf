package net.jalvinex.wansviewplus.main.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import event.AccountChangedEvent;
import event.AlarmListEvent;
import event.BindDeviceEvent;
import event.CameraHibernateEvent;
import event.DeviceAddedEvent;
import event.DeviceChangedEvent;
import event.DeviceEvent2;
import event.DeviceRefreshEvent;
import event.DeviceRemovedEvent;
import event.RefreshEvent;
import loader.DeviceListLoader;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.widget.DeviceWidgetAdapter;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** Devices tab: the account's cameras and gateways, pulled to refresh and kept current by device events. */
public class DeviceFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private DeviceWidgetAdapter adapter;
    private View noDevice;
    private boolean ready;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device, container, false);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        RecyclerView list = root.findViewById(R.id.rv_device_list);
        noDevice = root.findViewById(R.id.ll_device_none);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new DeviceWidgetAdapter(requireActivity());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmpty();
            }
        });
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::loadDevices);
        root.findViewById(R.id.iv_add).setOnClickListener(v -> addDevice());
        root.findViewById(R.id.btn_add_device).setOnClickListener(v -> addDevice());
        // A pin or unpin reaches the cloud first; the list it then reports puts pinned cameras on top.
        MutableLiveData<String> pinner = FunctionDataHelper.getInstance().getChannel("KEY_PINNER", String.class);
        pinner.observe(getViewLifecycleOwner(), id -> {
            if (id == null) return;
            pinner.setValue(null); // handled: a tab made later does not reload for it again
            loadDevices();
        });
        showCached();
        loadDevices();
        return root;
    }

    private void addDevice() {
        startActivity(new Intent(requireContext(), AddDeviceSelectActivity.class));
    }

    /** The add tips and button stand in for the list once the account's list is known to be empty. */
    private void showEmpty() {
        noDevice.setVisibility(ready && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Registered for the fragment's whole life: Home is stopped under every full-screen screen, whose device events the list still follows. */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
                    // An info answer refreshes the cards still listed: a card deleted while it was under way stays gone.
                    new DeviceListLoader().loadInfos(list, cameras -> {
                        if (cameras != null && adapter != null) for (Camera c : cameras) adapter.updateCamera(c);
                        // The last call: every camera's service URLs are known, so Home can check the alarms.
                        if (cameras == null) EventBus.getDefault().post(new AlarmListEvent());
                    });
                } else {
                    showCached();
                }
            });
        });
    }

    /** A device's state changed, or a paired one came: its card is redrawn, or added; with no device named (a share accepted, a device left a plan) the list reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(DeviceEvent2 event) {
        if (TextUtils.isEmpty(event.deviceId)) {
            if (refreshLayout != null) loadDevices();
            return;
        }
        Camera camera = MainApplication.getInstance().getDeviceCache().get(event.deviceId);
        if (camera != null && adapter != null) {
            // A listed card is matched by id and now holds this very camera, which addCamera (matching by object) leaves in place; a camera no card lists is added.
            adapter.updateCamera(camera);
            adapter.addCamera(camera);
        } else if (adapter != null) showCached();
    }

    /** The add flow's signal step wrote the camera's picture: its card draws it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRefresh(DeviceRefreshEvent event) {
        onDeviceEvent(new DeviceEvent2(event.deviceId));
    }

    /** A device was deleted or unshared: it leaves the device cache too, so no later event for the cached devices brings its card back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRemoved(DeviceRemovedEvent event) {
        MainApplication.getInstance().getDeviceCache().remove(event.deviceId);
        if (adapter != null) adapter.removeCamera(event.deviceId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAdded(DeviceAddedEvent event) {
        if (refreshLayout != null) loadDevices();
    }

    /** A camera was bound and named (an add flow's last step): the list reloads, as for a device added. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBound(BindDeviceEvent event) {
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

    /** A share link was accepted: the account's list now holds the shared camera. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountChangedEvent event) {
        if (refreshLayout != null) loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        if (refreshLayout != null) loadDevices();
    }
}
