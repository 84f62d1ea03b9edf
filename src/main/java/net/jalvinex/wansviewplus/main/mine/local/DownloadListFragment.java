/*
 * Lists download tasks and lets the user pause or resume all of them, retry one, or delete a
 * selection. TaskDownloadManager reports progress by posting Messages to a main-thread handler,
 * which is registered in onResume and dropped in onDestroyView; each message refreshes the bottom
 * controls and then updates or removes the task's row. Retrying a task of type 1 first makes the
 * device reachable through LocalTfManager, rewrites the task's URLs to a loopback port and only
 * then starts it. A battery camera is instead woken, and the HttpReadyEvent subscriber finishes
 * the retry through pendingTask. Bulk resume, cancel and large deletions run on new threads.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.connect.LocalTfManager;

import app.dialog.ConfirmDialog2;

import app.download.DownloadRepository;
import app.download.TaskDownloadManager;

import app.util.DensityUtil;
import util.ToastUtil;

import event.HttpReadyEvent;

import java.net.URL;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.VideoDownloadAdapter;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadListFragment extends LocalBaseFragment implements VideoDownloadAdapter.OnRetryListener {

    protected final String tag = getClass().getSimpleName();
    /**
     * Created in the constructor on the main looper, so manager messages run on the UI thread even
     * when posted from download threads.
     */
    private Handler handler;

    private RecyclerView recyclerView;
    private VideoDownloadAdapter adapter;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;
    private ImageView controlIcon;
    private TextView controlText;
    private TextView numText;
    private boolean paused;//所有下载全局暂停状态
    private View rootView;
    /**
     * Holds at most one task; a second battery-camera retry before the ready event replaces the
     * first.
     */
    private TaskModel pendingTask;//正在等待连接设备的下载任务
    private ConfirmDialog2 deleteDialog;

    public DownloadListFragment() {
        // Controls refresh on every message, before the task check, so counts and the empty state
        // update even for a message with no usable task.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                refreshControls();
                TaskModel task = (TaskModel) msg.obj;
                // A null task, or one whose valid flag is 0, changes no row.
                if (task == null || task.getIsValid() == 0) {
                    return;
                }
                // Codes 0, 1 and 2 rebind the task's row; 4 asks the manager to retry and rebinds
                // the row only when that call returns false; 3 removes the row.
                switch (msg.what) {
                    case 0:
                    case 1:
                    case 2:
                        adapter.updateTask(task);
                        break;
                    case 4:
                        if (!TaskDownloadManager.getInstance().retryTask(task)) {
                            adapter.updateTask(task);
                        }
                        break;
                    case 3:
                        adapter.removeTask(task);
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_list, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.video_download_listview);
        emptyLayout = view.findViewById(R.id.image_ly);
        bottomLayout = view.findViewById(R.id.ly_bottom);
        controlIcon = view.findViewById(R.id.iv_control);
        controlText = view.findViewById(R.id.tv_control);
        numText = view.findViewById(R.id.tv_num);
        controlIcon.setOnClickListener(this::onControlClick);
        LinearLayoutManager layout = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layout);
        // Adds 24dp below every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, DensityUtil.dp2px(activity, 24));
            }
        });
        adapter = new VideoDownloadAdapter(activity);
        adapter.setOnRetryListener(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);
        // Rows fade in over 200 ms, each starting half a duration (100 ms) after the one before,
        // in list order.
        LayoutAnimationController controller = new LayoutAnimationController(alphaAnimation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone, so the manager drops this handler until onResume sets it again.
        TaskDownloadManager.getInstance().setHandler(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads before registering the handler, so the list is in place when the first message
        // arrives.
        loadTasks();
        TaskDownloadManager.getInstance().setHandler(handler);
    }

    public void loadTasks() {
        // The paused flag comes from whether unfinished tasks exist, while the list shows the
        // finished tasks from the repository.
        paused = DownloadRepository.getInstance().hasUnfinishedTasks();
        List<TaskModel> tasks = DownloadRepository.getInstance().getFinishedTasks();
        adapter.setTasks(tasks);
        refreshControls();
    }

    private void refreshControls() {
        // With no rows, the empty layout replaces the list and the bottom bar; otherwise the bar
        // is shown only outside edit mode, and its icon and text follow paused.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (!adapter.isEditMode()) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (paused) {
                controlIcon.setImageResource(R.mipmap.ic_stop_dark);
                controlText.setText(R.string.me_download_all_suspended);
            } else {
                controlIcon.setImageResource(R.mipmap.ic_play_dar);
                controlText.setText(R.string.me_download_all_start);
            }
            numText.setText("" + adapter.getItemCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryCameraHttpReady(HttpReadyEvent event) {
        // Events without a device id are ignored.
        if (TextUtils.isEmpty(event.deviceId)) {
            return;
        }
        // Only an event for the pending task's device is handled, and pendingTask is cleared
        // afterwards, so one event starts at most one task.
        if (pendingTask != null && TextUtils.equals(event.deviceId, pendingTask.getDeviceId())) {
            LocalTfManager.instance.prepare(pendingTask.getDeviceId());
            int port = LocalTfManager.instance.getPort(pendingTask.getDeviceId());
            // A positive port means a local route exists, so URLs are rewritten before starting;
            // otherwise the task starts with its stored URLs.
            if (port > 0) {
                rewriteUrlsToPort(port, pendingTask);
            } else {
                TaskDownloadManager.getInstance().startTask(pendingTask);
            }
            pendingTask = null;
        }
    }

    private void rewriteUrlsToPort(int port, TaskModel task) {
        try {
            // Segment and playlist lists come from the repository's copy of the task, looked up by
            // id, while the picture URL and port below are set on the task passed in.
            List<M3U8Model> m3uInfo = DownloadRepository.getInstance().getTaskById(task.getTaskId()).getM3u8Infos();
            for (M3U8Model m3U8Model : m3uInfo) {
                List<TsModel> tsInfos = m3U8Model.getTsInfos();
                for (TsModel tsModel : tsInfos) {
                    URL url = new URL(tsModel.getLocationUrl());
                    if (url.getPort() == -1) {
                        String newTsUrl = tsModel.getLocationUrl().replace(url.getHost(), "127.0.0.1:" + port);
                        tsModel.setLocationUrl(newTsUrl);
                        continue;
                    }
                    String newTsUrl = tsModel.getLocationUrl().replace(url.getHost(), "127.0.0.1")
                            .replace(String.valueOf(url.getPort()), String.valueOf(port));
                    tsModel.setLocationUrl(newTsUrl);
                }

                // Each playlist URL is rewritten after its segments, using the same two cases.
                URL m3uUrl = new URL(m3U8Model.getLocationUrl());
                if (m3uUrl.getPort() == -1) {
                    String newLocationUrl = m3U8Model.getLocationUrl().replace(m3uUrl.getHost(), "127.0.0.1:" + port);
                    m3U8Model.setLocationUrl(newLocationUrl);
                    continue;
                }
                String newLocationUrl = m3U8Model.getLocationUrl().replace(m3uUrl.getHost(), "127.0.0.1")
                        .replace(String.valueOf(m3uUrl.getPort()), String.valueOf(port));
                m3U8Model.setLocationUrl(newLocationUrl);
            }
            URL picUrl = new URL(task.getPictureUrl());
            if (picUrl.getPort() == -1) {
                String newPicUrl = task.getPictureUrl().replace(picUrl.getHost(), "127.0.0.1:" + port);
                task.setPictureUrl(newPicUrl);
            } else {
                String newPicUrl = task.getPictureUrl().replace(picUrl.getHost(), "127.0.0.1")
                        .replace(String.valueOf(picUrl.getPort()), String.valueOf(port));
                task.setPictureUrl(newPicUrl);
            }
            task.setPort(port);
            TaskDownloadManager.getInstance().startTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry(TaskModel task) {
        // Tasks of other types start at once; type 1 tasks go through the device routing below.
        if (task.getType() == 1) {
            int port = LocalTfManager.instance.getPort(task.getDeviceId());
            if (port > 0) {
                // A port equal to the one stored on the task means its URLs already point there,
                // so the task starts without rewriting.
                if (port == task.getPort()) {
                    TaskDownloadManager.getInstance().startTask(task);
                } else {
                    rewriteUrlsToPort(port, task);
                }
                return;
            }
            LinkInfo linkInfo = MainApplication.getInstance().getServiceHelper().getLinkInfoMap().get(task.getDeviceId());
            Camera camera = MainApplication.getInstance().getDeviceCache().get(task.getDeviceId());
            // No link info, or a status other than 1, means there is no usable link yet; if the
            // camera is also missing from the cache, the task is left unstarted.
            if (linkInfo == null || linkInfo.getStatus() != 1) {
                if (camera != null) {
                    if (camera.isBatteryCamera()) {
                        // The battery camera is woken here, and batteryCameraHttpReady finishes
                        // the retry when the camera's ready event arrives.
                        pendingTask = task;
                        MainApplication.getInstance().getServiceHelper().wakeUpCamera(task.getDeviceId());
                    } else {
                        MainApplication.getInstance().getServiceHelper().connectDevice(camera.deviceId, new LinkInfo.MessageCallback() {
                            @Override
                            public void onConnectSuccess(LinkInfo linkInfo) {
                                LocalTfManager.instance.prepare(task.getDeviceId());
                                int port = LocalTfManager.instance.getPort(task.getDeviceId());
                                if (port > 0) {
                                    rewriteUrlsToPort(port, task);
                                } else {
                                    TaskDownloadManager.getInstance().startTask(task);
                                }
                            }

                            @Override
                            public void onConnectFail(String deviceId, int reason) {
                                // A failed connection still starts the task with its current URLs.
                                TaskDownloadManager.getInstance().startTask(task);
                            }
                        });
                    }
                }
            } else {
                if (camera != null && camera.isBatteryCamera()) {
                    // Takes the ready-event path with this task set as pendingTask.
                    pendingTask = task;
                    batteryCameraHttpReady(new HttpReadyEvent(task.getDeviceId()));
                } else {
                    LocalTfManager.instance.prepare(task.getDeviceId());
                    int preparedPort = LocalTfManager.instance.getPort(task.getDeviceId());
                    if (preparedPort > 0) {
                        rewriteUrlsToPort(preparedPort, task);
                    } else {
                        TaskDownloadManager.getInstance().startTask(task);
                    }
                }
            }
        } else {
            TaskDownloadManager.getInstance().startTask(task);
        }
    }

    private void onControlClick(View view) {
        // The resume or cancel-all call runs off the main thread. The paused flag is flipped on
        // the main thread before that call starts.
        if (adapter.getItemCount() == 0) {
            return;
        }
        // Captures the state before flipping it, so the thread below acts on what the user saw:
        // paused resumes all tasks, otherwise all are cancelled.
        final boolean resume = paused;
        if (resume) {
            toggleResumed();
        } else {
            toggleSuspended();
        }
        new Thread(() -> {
            if (resume) {
                TaskDownloadManager.getInstance().resumeAllTasks();
            } else {
                TaskDownloadManager.getInstance().cancelAllTasks();
            }
        }).start();
    }

    private void toggleSuspended() {
        // Both toggles invert paused and differ only in name.
        paused = !paused;
    }

    private void toggleResumed() {
        paused = !paused;
    }

    @Override
    void exitEditMode() {
        // Rebinds every row to leave selection mode, and refreshControls then hides the bar again
        // if the list is empty.
        adapter.setEditMode(false);
        bottomLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        refreshControls();
    }

    @Override
    void enterEditMode() {
        // refreshControls never shows the bottom bar while edit mode is on, so it stays hidden.
        adapter.setEditMode(true);
        bottomLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    void selectAll() {
        adapter.selectAll();
    }

    @Override
    void onDeleteClicked() {
        List<TaskModel> selectedTasks = adapter.getSelectedTasks();
        if (selectedTasks.isEmpty()) {
            // With nothing selected, the only effect is a hint.
            ToastUtil.show(rootView, R.string.me_download_choose_delete);
        } else {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The dialog and its listener are built once and reused; the selection is read when
        // confirm is pressed.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog2(activity);
            deleteDialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackground(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            deleteDialog.setClickListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    List<TaskModel> selectedTasks = adapter.getSelectedTasks();
                    // More than five tasks are removed from the list at once and deleted on a new
                    // thread; five or fewer are deleted through the adapter on this thread. The
                    // selection list is read before the removal.
                    if (selectedTasks.size() > 5) {
                        adapter.removeSelectedFromList();
                        new Thread(() -> TaskDownloadManager.getInstance().deleteTasks(selectedTasks)).start();
                    } else {
                        adapter.deleteSelected();
                    }
                    refreshControls();
                }
            });
        }
        deleteDialog.show();
    }
}
