/*
 * Shows the signed-in account's locally recorded video files in a two-column grid, grouped by
 * recording date, and lets the user select and delete them. loadVideos gathers one record
 * directory per account identity, walks each directory on an IO thread, turns each file path into
 * an ImageInfo, drops paths that do not parse, numbers the date sections and hands the list to the
 * adapter on the main thread. Deletion runs on a worker thread over a snapshot of the list. Paths
 * that fail to delete are looked up in the media store; on Android R and later the user is asked
 * for write access to them, and on approval a second deletion pass runs. Every delete pass ends by
 * reloading the list on the UI thread.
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

import log.Logger2;

import transform.UserTipApi;

import app.cache.SigninManager;

import util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.dialog.DialogManager;
import app.dialog.ConfirmDialog2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.entity.ThirdAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaAdapter;
import net.jalvinex.wansviewplus.main.mine.local.adapter.MultimediaDecoration;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;

public class VideoListFragment extends LocalBaseFragment {

    private MultimediaAdapter adapter;
    private RecyclerView recyclerView;
    private ConfirmDialog2 deleteDialog;
    /**
     * Created and registered as a lifecycle observer in onCreate; requestWriteAccess launches the
     * system write-access prompt through it.
     */
    private StartSenderForResultLifecycleObserver launcher;
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    private LinearLayout emptyLayout;
    /**
     * Set in onPause and cleared in onResume, so the list is re-read every time the fragment
     * returns to the foreground.
     */
    private boolean needReload = false;
    /**
     * Holds the current load subscription so onDestroyView can cancel it; each loadVideos call
     * overwrites it with the newest subscription.
     */
    private Disposable disposable;
    /**
     * Written by deleteCheckedFiles and read again by deleteFailedFiles, so the retry pass works
     * on the paths from the most recent delete.
     */
    private ArrayList<String> failedPaths = new ArrayList<>();
    private List<ImageInfo> deleteTargets = new ArrayList<>();

    /**
     * Runs after the user grants write access; it shows the loading dialog and deletes the
     * remembered failed paths off the UI thread.
     */
    private void startDeleteRetry() {
        DialogManager.getInstance().show("LOADING", activity);
        new Thread(this::deleteFailedFiles).start();
    }

    private void loadVideos() {
        // A Set, so a name that is both user name and email, for example, yields one directory and
        // is scanned once.
        Set<String> stringList = new HashSet<>();
        SigninAccountInfo account = SigninManager.getInstance().getRecentAccount();
        stringList.add(MainApplication.instance.getRecordDir(account.getUserName()));
        if (!TextUtils.isEmpty(account.getEmail())) {
            stringList.add(MainApplication.instance.getRecordDir(account.getEmail()));
        }
        if (!TextUtils.isEmpty(account.getPhone())) {
            stringList.add(MainApplication.instance.getRecordDir(account.getPhone()));
        }
        if (account.getThirdAccounts() != null) {
            for (ThirdAccountInfo info : account.getThirdAccounts()) {
                // Only Google and WeChat linked accounts add a directory; other linked account
                // types are skipped.
                if (info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_GOOGLE) || info.allyName.equals(SigninAccountInfo.LOGIN_TYPE_WEIXIN))
                    stringList.add(MainApplication.instance.getRecordDir(info.getUsername()));
            }
        }
        for (String path : stringList) {
            Logger2.debug("VideoListFragment", "File：" + path);
        }
        // Each directory expands to its file paths, and each path becomes an ImageInfo. Infos
        // without a parsed path or name are filtered out before the list is collected and
        // sectioned. Any error in the chain becomes an empty list, so the observer sees an empty
        // success rather than an error.
        Observable.fromIterable(stringList)
                .flatMap(this::listVideoFiles)
                .map(VideoListFragment::buildImageInfo)
                .filter(VideoListFragment::isValidInfo)
                .toList()
                .map(UserTipApi::normalize)
                .map(VideoListFragment::assignSections)
                .onErrorReturn(VideoListFragment::emptyListOnError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ImageInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable1) {
                        DialogManager.getInstance().show("LOADING", activity);
                        // Kept so onDestroyView can dispose the load if the view goes away before
                        // it finishes.
                        disposable = disposable1;
                    }

                    @Override
                    public void onSuccess(@NonNull List<ImageInfo> videoList) {
                        // Closes the loading dialog opened either in onSubscribe or by a delete
                        // pass, since every delete pass ends in loadVideos.
                        DialogManager.getInstance().close("LOADING", 0);
                        imageList.clear();
                        if (videoList != null) {
                            imageList.addAll(videoList);
                        }
                        adapter.setItems(imageList);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DialogManager.getInstance().close("LOADING", 0);
                        e.printStackTrace();
                        imageList.clear();
                        adapter.setItems(imageList);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
    }

    /**
     * Runs on a worker thread and deletes only the checked entries of the deleteTargets snapshot.
     * A failed File.delete, which is common for media the app no longer owns under scoped storage,
     * records the path for the write-access retry. Exceptions are logged per item and the loop
     * continues.
     */
    private void deleteCheckedFiles() {
        failedPaths.clear();
        for (int i = 0; i < deleteTargets.size(); i++) {
            ImageInfo item = deleteTargets.get(i);
            try {
                if (item.isCheck()) {
                    boolean delete = new File(item.getImagePath()).delete();
                    if (!delete) {
                        failedPaths.add(item.getImagePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reload is posted before the media scan, so the list refreshes even when some files
        // remain.
        activity.runOnUiThread(this::refreshAfterDelete);
        if (failedPaths.size() > 0) {
            List<Uri> uris = new ArrayList<>();
            // Scanning the failed paths as mp4 video yields the content URIs that
            // MediaStore.createWriteRequest needs; a path the scanner cannot resolve reports a
            // null URI.
            MediaScannerConnection.scanFile(requireContext(), failedPaths.toArray(new String[0]), new String[]{"video/mp4"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {

                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Logger2.info("test", "path:" + path + "----uri:" + uri);
                    uris.add(uri);
                    // scanFile reports each path separately. Access is requested once, after every
                    // failed path has been reported.
                    if (uris.size() == failedPaths.size()) {
                        // Null URIs are still counted toward completion above and only dropped
                        // here, so the count can reach failedPaths.size().
                        uris.removeAll(Collections.singleton(null));
                        if (!uris.isEmpty()) {
                            requestWriteAccess(uris);
                        }
                    }
                }
            });
        }
    }

    private void refreshAfterDelete() {
        loadVideos();
        adapter.notifyDataSetChanged();
    }

    /**
     * Second pass after write access is granted. Each path that still cannot be deleted shows its
     * own "delete fail" toast, then the list reloads on the UI thread.
     */
    private void deleteFailedFiles() {
        for (int i = 0; i < failedPaths.size(); i++) {
            boolean delete = new File(failedPaths.get(i)).delete();
            if (!delete) {
                ToastUtil.showToast("delete fail");
            }
        }
        activity.runOnUiThread(this::refreshAfterRetry);
    }

    private void refreshAfterRetry() {
        loadVideos();
        adapter.notifyDataSetChanged();
    }

    /**
     * A missing path or a plain file yields an empty stream, so that directory contributes
     * nothing.
     */
    private ObservableSource<String> listVideoFiles(String path) throws Exception {
        File mediaStorageDir = new File(path);
        List<String> filePaths = new ArrayList<>();
        if (mediaStorageDir.isDirectory()) {
            collectFiles(mediaStorageDir, filePaths);
        }
        return Observable.fromIterable(filePaths);
    }

    /**
     * Expects names shaped like "YYYY-MM-DD-HH_MM_SS.mp4", optionally prefixed with the
     * 11-character "vlc-record-". Splitting on '-' and '.' gives [YYYY, MM, DD, HH_MM_SS, mp4]. So
     * headTime is "YYYY-MM-DD", imageName is "HH:MM:SS", and createTime joins all five parts with
     * no separators. With fewer than five parts, or a fourth part shorter than eight characters
     * (the substring throws and is caught), nothing is set and isValidInfo later drops the entry.
     */
    private static ImageInfo buildImageInfo(String filePath) throws Exception {
        ImageInfo imageInfo = new ImageInfo();
        try {
            Pattern pattern = Pattern.compile("[-.]");
            int annotationIndex = filePath.lastIndexOf("/");
            if (annotationIndex != -1) {
                String fileName = filePath.substring(annotationIndex + 1, filePath.length());
                if (fileName.startsWith("vlc-record-")) {
                    fileName = fileName.substring(11);
                }
                String[] fileNames = pattern.split(fileName);
                if (fileNames.length >= 5) {
                    String nameList = fileNames[0] + fileNames[1] + fileNames[2] + fileNames[3] + fileNames[4];
                    String headTime = fileNames[0] + "-" + fileNames[1] + "-" + fileNames[2];
                    String imageName = fileNames[3].substring(0, 2) + ":" + fileNames[3].substring(3, 5) + ":" + fileNames[3].substring(6, 8);

                    imageInfo.setHeadTime(headTime);
                    imageInfo.setCheck(false);
                    imageInfo.setImagePath(filePath);
                    imageInfo.setImageName(imageName);
                    imageInfo.setCreateTime(nameList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInfo;
    }

    private static boolean isValidInfo(ImageInfo imageInfo) throws Exception {
        return imageInfo.getImagePath() != null && imageInfo.getImageName() != null;
    }

    /**
     * Numbers sections from 1 in order of first appearance of each headTime. For heads A, B, A the
     * sections are 1, 2, 1. Entries are mutated in place, and the same list is returned.
     */
    private static List<ImageInfo> assignSections(List<ImageInfo> imageInfoList) throws Exception {
        int sectionIndex = 1;
        Map<String, Integer> sectionMap = new HashMap<>();
        for (ImageInfo imageInfo : imageInfoList) {
            if (!sectionMap.containsKey(imageInfo.getHeadTime())) {
                imageInfo.setSection(sectionIndex);
                sectionMap.put(imageInfo.getHeadTime(), sectionIndex);
                sectionIndex++;
            } else {
                Integer section = sectionMap.get(imageInfo.getHeadTime());
                if (section != null) {
                    imageInfo.setSection(section);
                }
            }
        }
        return imageInfoList;
    }


    private static List<ImageInfo> emptyListOnError(Throwable error) throws Exception {
        return new ArrayList<>();
    }

    /**
     * Builds the confirm dialog once and reuses it; confirming starts deleteSelected.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog2(activity);
            deleteDialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackground(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            deleteDialog.setListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onClick() {
                    deleteSelected();
                }
            });
        }
        deleteDialog.show();
    }

    /**
     * Below Android R nothing is requested, so files that failed to delete simply remain. A result
     * other than RESULT_OK also leaves them in place.
     */
    private void requestWriteAccess(List<Uri> uris) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent intent = MediaStore.createWriteRequest(requireContext().getContentResolver(), uris);
            launcher.launchIntentSender(intent, new StartSenderForResultLifecycleObserver.ResultCallback() {
                @Override
                public void onResult(@NonNull ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Logger2.info("launcher", "授权成功了");
                        startDeleteRetry();
                    }
                }
            });
        }
    }

    private void updateEmptyView() {
        if (imageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recurses into subdirectories and collects absolute file paths. listFiles returns null on an
     * I/O error or an unreadable directory, which this treats as empty.
     */
    public void collectFiles(File dir, List<String> filePaths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, filePaths);
            } else {
                filePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    void exitEditMode() {
        if (adapter != null) {
            adapter.setCheckable(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void enterEditMode() {
        // Clears any earlier selection before showing checkboxes, so edit mode always starts with
        // nothing selected.
        if (adapter != null) {
            adapter.deselectAll();
            adapter.setCheckable(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void onDeleteClicked() {
        // Stops at the first checked item; with none checked it shows a hint instead of the
        // confirm dialog.
        boolean haveImageCheck = false;
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfo imageInfo = imageList.get(i);
            if (imageInfo.isCheck()) {
                haveImageCheck = true;
                break;
            }
        }
        if (haveImageCheck) {
            showDeleteDialog();
        } else {
            ToastUtil.showToastAt(recyclerView, R.string.me_download_choose_path);
        }
    }

    public void deleteSelected() {
        DialogManager.getInstance().show("LOADING", activity);
        // The worker iterates this copy, so a reload that clears and refills imageList does not
        // change the list it is walking.
        deleteTargets = new ArrayList<>(imageList);
        new Thread(this::deleteCheckedFiles).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the fragment is started, which is when activity result
        // callbacks can still be registered.
        launcher = new StartSenderForResultLifecycleObserver(requireActivity().getActivityResultRegistry());
        getLifecycle().addObserver(launcher);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = view.findViewById(R.id.rv_data);
        emptyLayout = view.findViewById(R.id.image_ly);
        adapter = new MultimediaAdapter(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.addItemDecoration(new MultimediaDecoration());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished load, so its callbacks do not touch views that are gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            loadVideos();
            needReload = false;
        }
    }

    @Override
    protected void loadData() {
        loadVideos();
    }
}
