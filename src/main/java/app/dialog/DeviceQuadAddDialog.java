/*
 * Lists cameras that can be placed into a four-slot group, in a panel that slides in at the
 * screen's end edge. onCreate sizes the window, wires the adapter and close button, then calls
 * loadDevices. loadDevices merges getDevices with shared, valid, supported cameras from
 * getAllDevices, drops entries tied to the saved group's slots, and shows either the list or an
 * empty view. A row tap is forwarded as a device id to the DeviceSelectListener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.cache.SigninManager;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.DeviceQuadAddAdapter;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class DeviceQuadAddDialog extends Dialog {
    private Context context;
    private ImageView closeButton;
    private RecyclerView devicesView;
    private LinearLayout emptyView;
    private DeviceQuadAddAdapter adapter;
    private DeviceSelectListener listener;

    public interface DeviceSelectListener {
        void onDeviceSelected(String deviceId);
    }

    public DeviceQuadAddDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        // onCreate and loadDevices read this context field, which only this constructor assigns.
        this.context = context;
    }

    public DeviceQuadAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void loadDevices() {
        // Copied into a new list so the removals below leave the cache's own list unchanged.
        List<Camera> dataList = new ArrayList<>(MainApplication.getInstance().getDeviceCache().getDevices());
        List<Camera> list = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : list) {
            // Appends a camera only if it is shared, valid and has a deviceMode that
            // DeviceInfoDictionary.isSupport accepts.
            if (camera.isShare() && camera.isVaild() && DeviceInfoDictionary.isSupport(camera.deviceMode)) {
                dataList.add(camera);
            }
        }

        // Reads the saved group index for the signed-in user from the "ACCOUNT" preferences and
        // defaults to 0. The stored value must be an Integer for this cast.
        int groupIndex = (int) SPUtil.getInstance(context, "ACCOUNT").get(String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s",
                SigninManager.getInstance().getLoginUsername()), 0);

        List<GroupInfoData> groups = MainApplication.getInstance().getGroups();
        GroupInfoData data = null;
        // An empty or null group list, or an index at or past the group count, leaves data null,
        // so no slot gets a device id.
        if (groups != null && groups.size() > 0 && groupIndex < groups.size()) {
            data = groups.get(groupIndex);
        }
        List<GroupInfoData.ItemInfo> deviceInfoList = null;
        if (data != null) {
            deviceInfoList = data.dids;
        }

        // Slots run from 0 to 3. Each pass takes the device id saved for that slot, or keeps the
        // empty string when none is saved.
        for (int i=0; i<4; i++) {
            String did = "";
            if (deviceInfoList != null) {
                for (GroupInfoData.ItemInfo info : deviceInfoList) {
                    if (i == info.slot) {
                        did = info.did;
                        break;
                    }
                }
            }
            // Scans a snapshot and removes at most one camera per slot: the first whose deviceId
            // equals the slot's id, unless a camera with deviceType 8 comes earlier, in which case
            // that one is removed instead. For example, with slot id "A" and list [B of type 8,
            // A], B is removed and A stays. An empty slot id matches only a camera whose deviceId
            // is also empty.
            for (Camera camera:new ArrayList<>(dataList)) {
                if (TextUtils.equals(did, camera.deviceId)) {
                    dataList.remove(camera);
                    break;
                } else if (camera.deviceType == 8) {
                    dataList.remove(camera);
                    break;
                }
            }
        }


        // Touches the views and adapter, so loadDevices works only after onCreate has run.
        if (dataList.size() == 0) {
            devicesView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            devicesView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setCameras(dataList);
        }
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quad_add);
        Window window = getWindow();
        window.setWindowAnimations(R.style.RightInOutAnim);
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Half the screen width and full height, pinned to the end edge.
        layoutParams.width = width/2;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.END;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        closeButton = findViewById(R.id.iv_close);
        devicesView = findViewById(R.id.rv_devices);
        emptyView = findViewById(R.id.ll_device_none);
        adapter = new DeviceQuadAddAdapter(context);
        devicesView.setAdapter(adapter);
        devicesView.setLayoutManager(new LinearLayoutManager(context));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A selection is passed on without dismissing, so the caller decides whether to close the
        // dialog.
        adapter.setListener(new DeviceQuadAddAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(String did) {
                if (listener != null) {
                    listener.onDeviceSelected(did);
                }
            }
        });
        loadDevices();
    }
}
