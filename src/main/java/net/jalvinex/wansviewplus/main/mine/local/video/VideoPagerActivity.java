/*
 * Shows the local recordings handed in by start as swipeable pages. The toolbar title reads
 * current position over total, and the bottom bar has delete and save buttons for the item on
 * screen. imageInfos is the one list that the adapter, the title and both delete paths read, and
 * every change to it goes through refreshTitle. refreshTitle rebuilds the pages, or closes the
 * screen once the list is empty. Deleting first tries a plain file delete. When that fails, it
 * looks up the item's media URI, asks the user for write access and retries through
 * deleteCurrentFile.
 */
package net.jalvinex.wansviewplus.main.mine.local.video;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import log.Logger2;

import util.ToastUtil;

import app.dialog.ConfirmDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.StartSenderForResultLifecycleObserver;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class VideoPagerActivity extends BaseTittleActivity implements VideoDetailFragment.HostCallback {

    private DragViewPager pager;

    /**
     * Start position read from the intent; it only places the pager and builds the first title.
     */
    private int index;
    /**
     * Items in pager order. A successful delete removes one in place, so every later item's
     * position drops by one.
     */
    private ArrayList<ImageInfo> imageInfos;

    private VideoPagerAdapter adapter;
    /**
     * Launches the system write-access request and delivers its result. It is created in onCreate,
     * so requestWriteAccess relies on onCreate having run.
     */
    private StartSenderForResultLifecycleObserver resultObserver;

    private LinearLayout deleteLayout;
    private LinearLayout saveLayout;
    private LinearLayout bottomLayout;

    private LottieAnimationView progressView;

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_page;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initListener() {
        deleteLayout.setOnClickListener(this::onDeleteClicked);
        saveLayout.setOnClickListener(this::onSaveClicked);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item and the adapter count. For example, selecting the
                // third of five items passes 3 and 5 to the title string.
                CharSequence title = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1,
                        pager.getAdapter().getCount());
                getToolbar().setTittle(title.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        // These keys must match the ones start writes.
        index = getIntent().getIntExtra("image_index", 0);
        imageInfos = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_urls");

        bottomLayout = findViewById(R.id.ll_bottom);
        deleteLayout = findViewById(R.id.ll_delete);
        saveLayout = findViewById(R.id.ll_save);

        pager = (DragViewPager) findViewById(R.id.pager);
        // Keeps every page alive offscreen, so n items keep n fragments. refreshTitle sets this
        // again after the list shrinks.
        pager.setOffscreenPageLimit(imageInfos.size());
        // The adapter constructor attaches itself to the pager, which is why pager.getAdapter() on
        // the next lines already returns it.
        adapter = new VideoPagerAdapter(getSupportFragmentManager(), imageInfos, pager);

        progressView = (LottieAnimationView) findViewById(R.id.progress);

        CharSequence title = getString(R.string.me_local_detail_title, index + 1, pager.getAdapter().getCount());
        getToolbar().setTittle(title.toString());

        // Runs after the adapter holds one page per item, so the requested page already exists.
        pager.setCurrentItem(index);
    }

    /**
     * Packs the list and start position under the keys initView reads back.
     */
    public static void start(Context context, ArrayList<ImageInfo> url_list, int position, @Nullable View destView) {

        Intent i_start = new Intent(context, VideoPagerActivity.class);
        i_start.putExtra("image_urls", url_list);
        i_start.putExtra("image_index", position);
        context.startActivity(i_start);
    }

    private void onDeleteClicked(View view) {

        // The pager position indexes imageInfos directly, because the adapter builds one page per
        // item in the same order.
        int index = pager.getCurrentItem();
        ImageInfo info = imageInfos.get(index);
        showDeleteDialog(info);

    }

    /**
     * Receives the media scan result from onSaveClicked; the toast shows the scanned file path.
     */
    private void onMediaSaved(String path, Uri url) {

        String msg = String.format(getResources().getString(R.string.me_save_video_file_tip), path);
        ToastUtil.show(msg);
    }

    private void onSaveClicked(View view) {

        try {
            int index = pager.getCurrentItem();
            ImageInfo info = imageInfos.get(index);


            // Saving does not copy the file. It asks the media scanner to index the existing path,
            // with the MIME type left to the scanner, and then toasts from onMediaSaved.
            MediaScannerConnection.scanFile(this, new String[]{new File(info.getImagePath()).getPath()}, null, (s, uri) -> onMediaSaved(s, uri));
        } catch (Exception e) {
            // On any failure, the toast names the app's video directory instead of the file path.
            String msg = String.format(getResources().getString(R.string.me_save_video_file_tip), MainApplication.getInstance().fileUtil.getVideoDir());
            ToastUtil.show(msg);
        }
    }

    /**
     * Item waiting for write access. deleteImageFile sets it before the request, and
     * deleteCurrentFile reads it once the user grants access.
     */
    private ImageInfo currentDeleteInfo = null;

    private void deleteImageFile(ImageInfo info) {

        try {
            // Cleared first, so an item from an earlier attempt is not carried into this one.
            currentDeleteInfo = null;
            File file = new File(info.getImagePath());
            // A missing file removes nothing, but the title refresh below still runs.
            if (file.exists()) {
                boolean success = file.delete();
                if (success) {
                    imageInfos.remove(info);
                }else {

                    // Direct deletion failed: resolve the media URI and ask for write access
                    currentDeleteInfo = info;
                    // The scan maps the path to a media store URI, which createWriteRequest needs.
                    // Its callback arrives later, so refreshTitle below runs first with the list
                    // unchanged.
                    MediaScannerConnection.scanFile(this, new String[] {
                                    info.getImagePath()}, new String[] {"video/mp4"},
                            new MediaScannerConnection.MediaScannerConnectionClient() {
                                public void onMediaScannerConnected() {
                                }

                                public void onScanCompleted(String path, Uri uri) {
                                    Logger2.d("test", "path:"+path+"----uri:"+uri);
                                    // No URI means the media store does not know the file, so the
                                    // delete stops here and the item stays listed.
                                    if (uri == null) {
                                        return;
                                    }
                                    requestWriteAccess(Collections.singletonList(uri));
                                }
                            });
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        refreshTitle();
    }

    private void requestWriteAccess(List<Uri> uris){
        // MediaStore.createWriteRequest exists only from Android 11 (API 30); on older versions
        // nothing is requested and the item stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            PendingIntent permissionIntent = MediaStore.createWriteRequest(getContentResolver(), uris);
            resultObserver.launchIntentSender(permissionIntent, new StartSenderForResultLifecycleObserver.ResultCallback() {
                @Override
                public void onResult(@NonNull ActivityResult result) {
                    // Only an approved request retries the delete. A cancel leaves both the file
                    // and currentDeleteInfo as they were.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Logger2.d("launcher", "授权成功了");
                        deleteCurrentFile();

                    }
                }
            });
        }
    }

    private void deleteCurrentFile(){
        try {
            // Refers to the item deleteImageFile stored before launching the request the user just
            // approved.
            File file = new File(currentDeleteInfo.getImagePath());
            if (file.exists()) {
                boolean success = file.delete();
                if (success) {
                    imageInfos.remove(currentDeleteInfo);

                }else {
                    currentDeleteInfo = null;
                    Logger2.d("", "删除失败");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        refreshTitle();
    }

    private void refreshTitle() {
        // An empty list means the last item was deleted, so the screen closes instead of showing
        // an empty pager.
        if (imageInfos.size() == 0) {
            finish();
            return;
        }
        pager.setOffscreenPageLimit(imageInfos.size());
        // Rebuilds every page fragment from the current list. The adapter's POSITION_NONE then
        // makes the pager replace all of its old pages.
        adapter.setImages(imageInfos);
        CharSequence title = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1,
                pager.getAdapter().getCount());
        getToolbar().setTittle(title.toString());
    }

    private void showDeleteDialog(ImageInfo info) {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
        dialog.setConfirmBackground(R.drawable.shape_red_fill);
        dialog.setCancelBackground(R.drawable.shape_blue_stroke);
        dialog.setClickListener(new ConfirmDialog2.DialogClickListener() {

            @Override
            public void onConfirm() {
                deleteImageFile(info);
            }
        });
        dialog.show();
    }

    /**
     * Entering fullscreen hides the toolbar and bottom bar, keeps the screen on and forces
     * landscape. Leaving undoes each of these and forces portrait, not whatever orientation was
     * held before.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            setToolBarVisible(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            bottomLayout.setVisibility(View.GONE);
        } else {
            setToolBarVisible(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // Added to the lifecycle right after creation, so it is in place before any delete can
        // launch a request.
        resultObserver = new StartSenderForResultLifecycleObserver(getActivityResultRegistry());
        getLifecycle().addObserver(resultObserver);

    }
}
