/*
 * Shows camera alerts on the alerts tab, in a RecyclerView inside a SwipeRefreshLayout built in
 * code. loadAlarms runs on resume, when the tab becomes visible again, and on pull-to-refresh. It
 * collects the alarm endpoint URL of each eligible camera, plus the aclid of those that have one,
 * and asks AlarmApi for alarms from all of them at once. show reduces the answer to one row per
 * device id and hands the rows to AlertAdapter. A successful load also posts an AlarmUnreadEvent.
 */
package net.jalvinex.wansviewplus.main.alert;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import event.AlarmUnreadEvent;
import org.greenrobot.eventbus.EventBus;

import net.jalvinex.wansviewplus.main.alert.adapter.AlertAdapter;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

/** Alerts tab: the latest alert of each of the account's cameras, pulled to refresh. */
public class AlertFragment extends Fragment {
    private SwipeRefreshLayout refreshLayout;
    private AlertAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        refreshLayout = new SwipeRefreshLayout(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AlertAdapter(context);
        list.setAdapter(adapter);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this::loadAlarms);
        return refreshLayout;
    }

    /** Loads on first show and on coming back from another screen (a camera's alerts just opened). */
    @Override
    public void onResume() {
        super.onResume();
        // While the tab is hidden, loading waits for onHiddenChanged to report it shown.
        if (!isHidden()) loadAlarms();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The adapter check skips loading if this arrives before onCreateView has built the views
        // that loadAlarms and show use.
        if (!hidden && adapter != null) loadAlarms();
    }

    private void loadAlarms() {
        // A set, so cameras that share one endpoint URL cause a single request to it. For example,
        // three cameras on two URLs give two endpoints.
        Set<String> endpoints = new HashSet<>();
        Map<String, String> aclIds = new HashMap<>();
        for (Camera camera : MainApplication.getInstance().getDeviceManager().getAllDevices()) {
            // Cameras are skipped when their model is not supported, their deviceType is 8, they
            // are shared but not valid, or they have no endpoint URL.
            if (!DeviceInfoDictionary.isSupport(camera.deviceMode) || camera.deviceType == 8) continue;
            if (camera.isShare() && !camera.isVaild()) continue;
            if (TextUtils.isEmpty(camera.getDevEmcUrl())) continue;
            // A camera without a base or an aclid still adds its endpoint; it just has no entry in
            // aclIds.
            if (camera.base != null && !TextUtils.isEmpty(camera.base.aclid)) {
                aclIds.put(camera.deviceId, camera.base.aclid);
            }
            endpoints.add(camera.getDevEmcUrl());
        }
        // With no eligible camera, the list is emptied without a request, and show also stops any
        // running refresh spinner.
        if (endpoints.isEmpty()) {
            show(null);
            return;
        }
        refreshLayout.setRefreshing(true);
        new AlarmApi(requireContext()).getAlarms(endpoints, aclIds, new ApiCallback<List<AlarmBean>>() {
            @Override
            public void onSuccess(List<AlarmBean> alarms) {
                show(alarms);
                // Home's tab dot follows the unread counts just kept.
                EventBus.getDefault().post(new AlarmUnreadEvent());
            }

            @Override
            public void onFail(int code, String message) {
                // On failure only the spinner stops, and the list keeps its previous rows.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
            }
        });
    }

    /** One row per camera (the first alert given for it); alerts without an image are left out. */
    private void show(List<AlarmBean> alarms) {
        // The answer can arrive after the fragment is detached; in that case nothing is touched.
        if (!isAdded() || adapter == null) return;
        refreshLayout.setRefreshing(false);
        List<AlarmBean> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        if (alarms != null) {
            for (AlarmBean a : alarms) {
                // seen.add returns false for a device id already seen. Given alerts A (device 1,
                // no images), B (device 1, images) and C (device 1, images), only B is kept: A has
                // no images, and C repeats device 1.
                if (a.images != null && !a.images.isEmpty() && seen.add(a.did)) rows.add(a);
            }
        }
        adapter.setAlarms(rows);
    }
}
