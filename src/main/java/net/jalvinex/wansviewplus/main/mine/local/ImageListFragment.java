/*
 * Lists image files from per-account folders in a two-column grid and deletes the ones the user
 * checks. loadImages builds folder paths from the signed-in account and walks them on an IO
 * thread. It parses each file name into an ImageInfo with a day label and a time label, drops
 * names that don't parse, sorts the rest, numbers the day sections and hands the list to the
 * adapter on the main thread. Deletion runs on plain threads. Files whose direct delete fails are
 * media-scanned for content URIs, a MediaStore write request is launched for them, and once it is
 * granted they are deleted again and the list reloads.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.app.Activity;
import android.app.PendingIntent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.SigninManager;

import app.dialog.ConfirmDialog2;
import app.dialog.DialogManager;

import util.ToastUtil;

import transform.UserTipApi;

import log.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaAdapter;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaDecoration;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;

public class ImageListFragment extends LocalBaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private MultimediaAdapter adapter;
    /**
     * Items currently shown. This same instance is passed to setItems on every load, so it is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Snapshot of imageInfos taken when a delete starts, so the worker thread walks a copy while a
     * reload clears and refills imageInfos.
     */
    private List<ImageInfo> deleteTargets = new ArrayList<>();
    private ConfirmDialog2 downloadDialog;
    /**
     * Subscription of the latest load. Each load overwrites it, and onDestroyView disposes it so a
     * late result does not reach the destroyed views.
     */
    private Disposable loadDisposable;
    /**
     * Set in onPause and consumed in onResume to reload the list when the page comes back, for
     * example from the system write-request screen.
     */
    private boolean paused = false;
    /**
     * Launches the MediaStore write request and hands back its result. It is created in onCreate
     * and added as an observer of this fragment's lifecycle.
     */
    private StartSenderForResultLifecycleObserver permissionObserver;
    /**
     * Paths whose plain delete failed. The delete thread fills this list, MediaScanListener
     * compares its size with the number of scan callbacks, and deletePendingFiles tries these
     * paths again after access is granted.
     */
    private final ArrayList<String> pendingPaths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_list, container, false);
        recyclerView = rootView.findViewById(R.id.rv_data);
        emptyLayout = rootView.findViewById(R.id.image_ly);

        adapter = new MultimediaAdapter(false);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.addItemDecoration(new MultimediaDecoration());
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不用注销
        // 在Fragment中使用时，第一个参数应传getActivityResultRegistry()
        permissionObserver = new StartSenderForResultLifecycleObserver(requireActivity().getActivityResultRegistry());
        // 注册要监听的事件
        getLifecycle().addObserver(permissionObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume does nothing because paused starts false; the first load comes from
        // loadData once the page is both created and visible.
        if (paused) {
            loadImages();
            paused = false;
        }
    }

    @Override
    protected void loadData() {
        // Called by LocalBaseFragment once the view exists and the page is visible.
        loadImages();
    }

    private void loadImages() {
        //拿到所有文件夹 key1:a key2:b key3:c  --> 变成流  -->使用flatmap将个数进行转换 -> 从流信息一个个获取图片数据分组
        Set<String> list = new HashSet<>();
        SigninAccountInfo account = SigninManager.getInstance().getRecentAccount();
        // The user name is always encoded, while email and phone are added only when non-empty.
        list.add(MainApplication.fileUtil.encodeName(account.getUserName()));
        if (!TextUtils.isEmpty(account.getEmail())) {
            list.add(MainApplication.fileUtil.encodeName(account.getEmail()));
        }
        if (!TextUtils.isEmpty(account.getPhone())) {
            list.add(MainApplication.fileUtil.encodeName(account.getPhone()));
        }
        if (account.getThirdAccounts() != null) {
            for (ThirdAccountInfo info : account.getThirdAccounts()) {
                // Only third-party accounts whose allyName equals LOGIN_TYPE_GOOGLE or
                // LOGIN_TYPE_WEIXIN contribute a folder; others are skipped.
                if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_GOOGLE) || info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_WEIXIN)) {
                    list.add(MainApplication.fileUtil.encodeName(info.getUsername()));
                }
            }
        }

        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            Logger2.info("ImageListFragment", "File：" + iterator.next());
        }

        Observable.fromIterable(list)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        File file = new File(path);
                        List<String> itemList = new ArrayList<>();
                        if (file.isDirectory()) {
                            collectFilePaths(file, itemList);
                        }
                        return Observable.fromIterable(itemList);
                    }
                })
                .map(new Function<String, ImageInfo>() {
                    @Override
                    public ImageInfo apply(String image) throws Exception {
                        ImageInfo info = new ImageInfo();
                        // A name must split on '-' and '.' into exactly five parts, and the fourth
                        // part holds the time at characters 0-1, 3-4 and 6-7. Example:
                        // '/x/aa-bb-cc-11_22_33.jpg' gives headTime 'aa-bb-cc', imageName
                        // '11:22:33' and createTime 'aabbcc11_22_33jpg'. A wrong part count, or a
                        // fourth part too short for substring, leaves the ImageInfo without path
                        // and name, so the filter below drops it.
                        try {
                            Pattern p = Pattern.compile("[-.]");
                            int startIndex = image.lastIndexOf("/");
                            if (startIndex != -1) {
                                String dateStr;
                                String fileName = image.substring(startIndex + 1, image.length());
                                // The 8-character prefix is removed before splitting, so those
                                // names parse the same way as plain ones.
                                if (fileName.startsWith("vlcsnap-")) {
                                    fileName = fileName.substring(8);
                                }
                                String[] dateArray = p.split(fileName);
                                if (dateArray.length != 5) {
                                    return info;
                                }
                                dateStr = dateArray[0] + dateArray[1] + dateArray[2] + dateArray[3] + dateArray[4];

                                String headTime = dateArray[0] + "-" + dateArray[1] + "-" + dateArray[2];
                                String imageName = dateArray[3].substring(0, 2) + ":"
                                        + dateArray[3].substring(3, 5) + ":"
                                        + dateArray[3].substring(6, 8);

                                info.setHeadTime(headTime);
                                info.setCheck(false);
                                info.setImagePath(image);
                                info.setImageName(imageName);
                                info.setCreateTime(dateStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return info;
                    }
                })
                .filter(new Predicate<ImageInfo>() {
                    @Override
                    public boolean test(ImageInfo info) throws Exception {
                        // Keeps only the entries that got all their fields from a successful
                        // parse.
                        return info.getImagePath() != null && info.getImageName() != null;
                    }
                })
                .toList()
                .map(UserTipApi::sort)
                .map(new Function<List<ImageInfo>, List<ImageInfo>>() {
                    @Override
                    public List<ImageInfo> apply(List<ImageInfo> infoList) throws Exception {
                        // After sorting, each distinct headTime gets a section number in order of
                        // first appearance, starting at 1. For example, headTimes A, A, B, A get
                        // sections 1, 1, 2, 1, so equal days share a number even when they are not
                        // adjacent.
                        Map<String, Integer> memo = new HashMap<>();
                        int i = 1;
                        for (ImageInfo info : infoList) {
                            if (!memo.containsKey(info.getHeadTime())) {
                                info.setSection(i);
                                memo.put(info.getHeadTime(), i);
                                i++;
                            } else {
                                Integer integer = memo.get(info.getHeadTime());
                                if (integer == null) {
                                    continue;
                                }
                                info.setSection(integer);
                            }
                        }
                        return infoList;
                    }
                })
                .onErrorReturn(err -> {
                    // Any error in the chain above reaches onSuccess as an empty list, which then
                    // shows the empty view.
                    return new ArrayList<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ImageInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // show and close are paired through the "LOADING" key. This callback runs
                        // on the thread that subscribed, before any work reaches the IO scheduler.
                        DialogManager.getInstance().show("LOADING", activity);
                        loadDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<ImageInfo> infoList) {
                        DialogManager.getInstance().close("LOADING", 0);
                        // The list is refilled in place because this same instance is what
                        // setItems receives.
                        imageInfos.clear();
                        if (infoList != null) {
                            imageInfos.addAll(infoList);
                        }
                        adapter.setItems(imageInfos);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogManager.getInstance().close("LOADING", 0);
                        e.printStackTrace();
                        imageInfos.clear();
                        adapter.setItems(imageInfos);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    /**
     * Runs only after the write request is granted. The matching close of "LOADING" comes from the
     * reload that deletePendingFiles posts.
     */
    private void startPendingDelete() {
        DialogManager.getInstance().show("LOADING", activity);
        new Thread(ImageListFragment.this::deletePendingFiles).start();
    }

    private void refreshAfterPendingDelete() {
        loadImages();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a background thread. Failures are only logged, and the reload that follows shows
     * whatever is still on disk.
     */
    private void deletePendingFiles() {
        for (int i = 0; i < pendingPaths.size(); i++) {
            File file = new File(pendingPaths.get(i));
            if (!file.delete()) {
                Logger2.debug("", "delete fail");
            }
        }
        activity.runOnUiThread(ImageListFragment.this::refreshAfterPendingDelete);
    }

    /**
     * Called from the confirm dialog. The copy into deleteTargets lets the worker thread iterate
     * without sharing imageInfos with a concurrent reload.
     */
    public void deleteSelected() {
        DialogManager.getInstance().show("LOADING", activity);
        deleteTargets = new ArrayList<>(imageInfos);
        new Thread(ImageListFragment.this::deleteCheckedImages).start();
    }

    private void deleteCheckedImages() {
        // pendingPaths is reset for each run, so it holds only this run's failures.
        pendingPaths.clear();
        for (int i = 0; i < deleteTargets.size(); i++) {
            ImageInfo info = deleteTargets.get(i);
            try {
                if (info.isCheck()) {
                    File file = new File(info.getImagePath());
                    // Paths whose direct delete returns false are queued for the MediaStore
                    // write-request path instead of being reported.
                    boolean result = file.delete();
                    if (!result) {
                        pendingPaths.add(info.getImagePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reload is posted before the scan starts, so the list can refresh once before any
        // write request appears.
        activity.runOnUiThread(ImageListFragment.this::refreshAfterDelete);
        if (pendingPaths.size() > 0) {
            ArrayList<Uri> results = new ArrayList<>();
            // Every queued path is scanned with the image/png MIME type. MediaScanListener
            // receives one callback per path and asks for write access once they have all arrived.
            MediaScannerConnection.scanFile(requireContext(), pendingPaths.toArray(new String[0]), new String[]{"image/png"}, new MediaScanListener(this, results));
        }
    }

    @Override
    void onDeleteClicked() {
        boolean check = false;
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo info = imageInfos.get(i);
            if (info.isCheck()) {
                check = true;
                break;
            }
        }
        if (check) {
            showDeleteDialog();
        } else {
            ToastUtil.show(recyclerView, R.string.me_download_choose_path);
        }
    }

    private void refreshAfterDelete() {
        loadImages();
        adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        // Built lazily on first use and then reused, so the listener is attached only once.
        if (downloadDialog == null) {
            downloadDialog = new ConfirmDialog2(activity);
            downloadDialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
            downloadDialog.setConfirmBackground(R.drawable.shape_red_fill);
            downloadDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            downloadDialog.setClickListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    deleteSelected();
                }
            });
        }
        downloadDialog.show();
    }

    @Override
    public void exitEditMode() {
        adapter.setCheckable(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void enterEditMode() {
        // Selection is cleared before the checkboxes appear, so each edit session starts with
        // nothing checked.
        adapter.deselectAll();
        adapter.setCheckable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Depth-first walk that adds absolute paths of files only, never of directories. listFiles
     * returns null for a non-directory or on an I/O error, and that ends the branch without adding
     * anything.
     */
    public void collectFilePaths(File file, List<String> itemList) {
        File[] files = file.listFiles();
        if (files == null)
            return;
        for (File subFile : files) {
            if (subFile.isDirectory()) {
                collectFilePaths(subFile, itemList);
            } else {
                itemList.add(subFile.getAbsolutePath());
            }
        }
    }

    private void updateEmptyView() {
        // Swaps the grid for the empty layout whenever the list has no items.
        if (imageInfos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void selectAll() {
        adapter.selectAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gathers content URIs for the failed paths as the scanner reports them. The results list is
     * created by the caller, and the fragment reference is used to read pendingPaths and launch
     * the request.
     */
    private static class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
        final ImageListFragment fragment;
        final List results;
        /**
         * Incremented on every callback, whether or not a URI came back.
         */
        int scanned;

        MediaScanListener(ImageListFragment fragment, List results) {
            this.fragment = fragment;
            this.results = results;
        }

        @Override
        public void onMediaScannerConnected() {
            Logger2.debug("test", "onMediaScannerConnected");
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            Logger2.debug("test", "path:" + path + "----" + "uri:" + uri);
            scanned++;
            // Only non-null URIs are collected, so paths the scanner could not resolve are left
            // out of the request.
            if (uri != null) {
                results.add(uri);
            }
            // The write request is made once, when the number of scanned paths reaches the number
            // of pending paths, and only if at least one URI was obtained.
            if (scanned == fragment.pendingPaths.size() && !results.isEmpty()) {
                fragment.requestWriteAccess(results);
            }
        }
    }

    private void requestWriteAccess(List<Uri> uris) {
        // Below API 30 nothing is requested, and the files that failed to delete stay on disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Builds the system consent request for modifying all the given URIs at once.
            PendingIntent pendingIntent = MediaStore.createWriteRequest(requireContext().getContentResolver(), uris);
            permissionObserver.startIntentSender(pendingIntent, new StartSenderForResultLifecycleObserver.ResultCallback() {
                @Override
                public void onResult(@NonNull ActivityResult result) {
                    // Only RESULT_OK starts the second delete. A cancel leaves pendingPaths as
                    // they are until the next delete run clears them.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Logger2.debug("launcher", "image 授权成功了");
                        startPendingDelete();
                    }
                }
            });
        }
    }

}
