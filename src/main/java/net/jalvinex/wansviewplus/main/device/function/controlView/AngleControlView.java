/*
 * Panel for a camera's view angles. It lists the config entries that have an image url in a
 * two-column grid and lets the user rename, delete or switch to one. It can also save the current
 * picture as a new angle. setupContent reads camera.getViewAnglesConfig(), so setCamera and
 * setMedia must come first, and onResume later rebuilds the list from the same config. Deletes and
 * uploads go through DeviceApiUnit and patch the local list on success, while AngleViewCallback
 * finishes renames. The edit icon enters edit mode and select_layout leaves it; in edit mode, taps
 * on the grid no longer switch angles.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dialog.AddViewAngleDialog;
import app.dialog.DialogManager;
import app.util.DeviceCacheHelper;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.ViewAnglesAdapter;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ViewAnglesBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.tools.itemDecoration.VideoItemDecoration;

/**
 * view angle layout view
 */
public class AngleControlView extends AbstractControlView implements View.OnClickListener {
    private LinearLayout selectLayout;
    private LinearLayout editAngleLayout;
    private ImageView editIcon;
    private RecyclerView angleList;
    private LinearLayout emptyLayout;
    private TextView anglesCountText;
    private DeviceApiUnit apiUnit;
    /**
     * Created on the first rename and reused afterwards.
     */
    private AddViewAngleDialog angleNameDialog;

    //angle
    private ArrayList<ViewAnglesBean.ViewAngle> angles = new ArrayList<>();
    /**
     * Built in setupContent from angles, and null until then.
     */
    private ViewAnglesAdapter adapter;

    public AngleControlView(Context context) {
        super(context);
    }

    /**
     * Package-level access to the private adapter, used by AngleViewCallback.
     */
    static ViewAnglesAdapter getAdapter(AngleControlView view) {
        return view.adapter;
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_tab_View);
    }

    @Override
    public void setupContent() {
        apiUnit = new DeviceApiUnit(getContext());
        // Entries with an empty url are free slots that addAngle looks for, so only filled ones
        // are listed.
        for (ViewAnglesBean.ViewAngle view : camera.getViewAnglesConfig().viewAngles) {
            if (!TextUtils.isEmpty(view.url)) {
                angles.add(view);
            }
        }
        adapter = new ViewAnglesAdapter(getContext(), camera.deviceId, angles);
        angleList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        angleList.addItemDecoration(new VideoItemDecoration(getContext(), false));
        angleList.setAdapter(adapter);
        angleList.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) angleList.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each item fades in over 200 ms and starts half that duration, 100 ms, after the one
        // before.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        angleList.setLayoutAnimation(controller);

        //set listener
        adapter.setActionListener(new ViewAnglesAdapter.ViewAngleActionListener() {
            @Override
            public void onEdit(ViewAnglesBean.ViewAngle view) {
                showNameDialog(view);
            }

            @Override
            public void onDelete(int viewId) {
                // The API takes a list of ids, so a single delete sends a one-element list.
                List<Integer> views = new ArrayList<>();
                views.add(viewId);
                DialogManager.getInstance().show("LOADING", getContext());
                apiUnit.deleteViewAngles(camera.deviceId, views, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogManager.getInstance().close("LOADING", 0);
                        ToastUtil.showOnView(contentView, R.string.common_success);
                        // Removes one local entry with that id and the same index from the
                        // adapter, so both stay aligned.
                        for (int i = angles.size() - 1; i >= 0; i--) {
                            if (angles.get(i).viewAngle == viewId) {
                                angles.remove(i);
                                adapter.removeItemAt(i);
                                updateAngleCount();
                                // Deleting the last angle leaves edit mode and shows the edit icon
                                // again.
                                if (angles.isEmpty()) {
                                    editAngleLayout.setVisibility(View.VISIBLE);
                                    selectLayout.setVisibility(View.GONE);
                                    adapter.setEditMode(false);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorId, String msg) {
                        DialogManager.getInstance().close("LOADING", 0);
                        ToastUtil.showTextOnView(contentView, msg);
                    }
                });
            }

            @Override
            public void onSelect(int viewId) {
                // A battery camera in low power is refused before any request is sent.
                if (camera.isBatteryCamera() && camera.isBatteryLowPower()) {
                    ToastUtil.showTip(R.string.play_low_battery_tips);
                    return;
                }
                // In edit mode a tap does not switch the camera.
                if (!adapter.isEditMode()) {
                    apiUnit.switchViewAngle(camera.deviceId, viewId, new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtil.showOnView(getRootView(), R.string.common_success);
                        }

                        @Override
                        public void onFail(int errorId, String msg) {
                            ToastUtil.showTextOnView(getRootView(), msg);
                        }
                    });
                }
            }
        });
        // Sets the count text and the empty or grid state for the first list.
        updateAngleCount();
    }

    private void addAngle() {
        // val becomes the id of the first entry with an empty url, or 1 when there is no config or
        // no entries. For example, if slots 1–4 all have urls, val stays -1; a free slot numbered
        // 5 is also refused; both cases show the full message. val is used only for this check.
        int val = -1;
        if (camera.getViewAnglesConfig() != null && camera.getViewAnglesConfig().viewAngles.size() != 0) {
            for (int i = 0; i < camera.getViewAnglesConfig().viewAngles.size(); i++) {
                ViewAnglesBean.ViewAngle view = camera.getViewAnglesConfig().viewAngles.get(i);
                if (TextUtils.isEmpty(view.url)) {
                    val = camera.getViewAnglesConfig().viewAngles.get(i).viewAngle;
                    break;
                }
            }
        } else {
            val = 1;
        }
        if (val == -1 || val > 4) {
            ToastUtil.showOnView(getRootView(), R.string.play_position_full);
            return;
        }

        //take snap shot
        takeViewAngleSnapshot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.edit_angle) {
            // Edit mode is entered only when at least one angle is listed.
            boolean validEdit = angles.isEmpty();
            if (validEdit) {
                ToastUtil.showOnView(contentView, R.string.play_position_empty_tips);
            } else {
                editAngleLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
                adapter.setEditMode(true);
            }
        } else if (id == R.id.select_layout) {
            editAngleLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            adapter.setEditMode(false);
        } else if (id == R.id.add_angle) {
            addAngle();
        }
    }

    @Override
    protected void bindViews(View view) {
        // Replaces the base bindViews without calling super, so the initView(View) hook is unused
        // here; it runs during the base constructor.
        editAngleLayout = view.findViewById(R.id.edit_angle_layout);
        editIcon = view.findViewById(R.id.edit_angle);
        selectLayout = view.findViewById(R.id.select_layout);
        angleList = view.findViewById(R.id.rv_angle);
        emptyLayout = view.findViewById(R.id.empty_layout);
        anglesCountText = view.findViewById(R.id.tv_angles_count);
        view.findViewById(R.id.add_angle).setOnClickListener(this);
        editIcon.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_angle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list so it matches the current camera config. The adapter must already
        // exist, which means setupContent must have run.
        angles.clear();
        for (ViewAnglesBean.ViewAngle view : camera.getViewAnglesConfig().viewAngles) {
            if (!TextUtils.isEmpty(view.url)) {
                angles.add(view);
                adapter.notifyItemAdded();
            }
        }
        updateAngleCount();
    }

    private void renameAngle(ViewAnglesBean.ViewAngle view, String name) {
        DialogManager.getInstance().show("LOADING", getContext());
        // Uses a new DeviceApiUnit for each rename; the LOADING dialog shown above is closed by
        // AngleViewCallback.
        new DeviceApiUnit(getContext()).renameViewAngle(camera.deviceId, view, name, new AngleViewCallback(this));
    }

    /**
     * Switches between the grid and the empty layout, and shows the light edit icon when nothing
     * is listed.
     */
    private void updateAngleCount() {
        if (angles.isEmpty()) {
            anglesCountText.setText(String.format(getContext().getResources().getString(R.string.play_position_count), "0"));
            angleList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editIcon.setImageResource(R.mipmap.ic_operate_light);
        } else {
            // The displayed count is capped at 4, so with 5 listed angles the text shows 4.
            anglesCountText.setText(String.format(getContext().getResources().getString(R.string.play_position_count),
                    angles.size() > 4 ? 4 : "" + angles.size()));
            angleList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            editIcon.setImageResource(R.mipmap.ic_operate);
        }
    }

    private void showNameDialog(ViewAnglesBean.ViewAngle view) {
        if (angleNameDialog == null) {
            angleNameDialog = new AddViewAngleDialog(getContext());
        }
        // The listener is replaced on every call, so a reused dialog renames the angle chosen most
        // recently.
        angleNameDialog.setNameListener((name) -> {
            renameAngle(view, name);
        });
        // A dialog that is already visible keeps its current text; only its listener changes.
        if (!angleNameDialog.isShowing()) {
            angleNameDialog.showWithName(view.name);
        }
    }

    private void takeViewAngleSnapshot() {
        File file = new File(MainApplication.fileUtil.getViewAnglePath(camera.deviceId));
        if (!file.exists()) {
            file.mkdirs();
        }
        // Emptying the directory first means the file left after the snapshot is the one that gets
        // uploaded.
        if (file.listFiles() != null) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
        // The snapshot is taken at 1920×1080 into the view-angle directory. The upload reads
        // the one file there.
        boolean val = media.takeSnapShot(MainApplication.fileUtil.getViewAnglePath(camera.deviceId), 1920, 1080);
        // Nothing is uploaded when takeSnapShot fails or the directory does not hold exactly one
        // file.
        if (val && file.listFiles().length == 1) {
            try {
                DeviceCacheHelper.prepareUpload(camera.deviceId);
                DialogManager.getInstance().show("SNAP_VIEW_UPLOAD_WAIT", getContext());
                apiUnit.uploadImage(camera.deviceId,
                        file.listFiles()[0].getPath(),
                        "cam-viewangle",
                        new ApiCallback<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                                ToastUtil.showOnView(getRootView(), R.string.play_position_save_success);
                                // The result is read back through the device cache. camera is
                                // replaced, and the list rebuilt, only when an entry for the
                                // device is found.
                                Camera cached = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
                                if (cached != null) {
                                    camera = cached;
                                }
                                if (cached != null && camera.getViewAnglesConfig() != null) {
                                    angles.clear();
                                    adapter.notifyDataSetChanged();
                                    for (ViewAnglesBean.ViewAngle view : camera.getViewAnglesConfig().viewAngles) {
                                        if (!TextUtils.isEmpty(view.url)) {
                                            angles.add(view);
                                            adapter.notifyItemAdded();
                                        }
                                    }
                                    updateAngleCount();
                                }
                            }

                            @Override
                            public void onFail(int errId, String msg) {
                                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                                ToastUtil.showOnView(getRootView(), R.string.http_time_out);
                            }

                        });
            } catch (Exception e) {
                // Any exception while starting the upload gets the same cleanup and message as a
                // failed upload.
                e.printStackTrace();
                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                ToastUtil.showOnView(getRootView(), R.string.http_time_out);
            }
        }
    }

}
