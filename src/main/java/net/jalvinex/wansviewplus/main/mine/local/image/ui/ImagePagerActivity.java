/*
 * Pages through the local images passed in the start intent and titles each page with its position
 * and the total count. Save runs a media scan of the current file and toasts its path. Delete asks
 * for confirmation and then deletes the file directly; if that fails, it scans the file to get a
 * media store uri and, on Android R and later, asks the user for write access, finishing the
 * delete in deletePendingImage once access is granted. Each delete attempt ends in refreshPage,
 * which closes the activity when no images remain. As the pages' ImageLoadListener, the activity
 * shows a progress animation while an image loads and hides it when the load ends.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import log.Logger2;

import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog.ConfirmDialog2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.StartSenderForResultLifecycleObserver;
import net.jalvinex.wansviewplus.main.mine.local.entity.ImageInfo;
import net.jalvinex.wansviewplus.main.mine.local.image.adapter.ImagePagerAdapter;
import net.jalvinex.wansviewplus.main.mine.local.image.widget.DragViewPager;

public class ImagePagerActivity extends BaseTittleActivity implements ImageDetailFragment.ImageLoadListener {
    /**
     * The page to open first, taken from the "image_index" extra; it defaults to 0.
     */
    private int startIndex;
    private DragViewPager pager;
    /**
     * Handed to the pager adapter through setImages; deletes remove entries here before
     * refreshPage passes the list on.
     */
    private ArrayList<ImageInfo> images;
    private ImagePagerAdapter pagerAdapter;

    private LinearLayout bottomLayout;
    private LinearLayout saveLayout;
    private LinearLayout deleteLayout;
    private LottieAnimationView progressView;
    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_page;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        startIndex=getIntent().getIntExtra("image_index",0);
        // Relies on the "image_urls" extra that start puts in.
        images= (ArrayList<ImageInfo>) getIntent().getSerializableExtra("image_urls");
        pager=findViewById(R.id.pager);
        // A limit equal to the image count keeps every page alive in the pager rather than only
        // its neighbours.
        pager.setOffscreenPageLimit(images.size());
        pagerAdapter=new ImagePagerAdapter(getSupportFragmentManager(),images,pager);
        bottomLayout=findViewById(R.id.ll_bottom);
        saveLayout=findViewById(R.id.ll_save);
        deleteLayout=findViewById(R.id.ll_delete);
        progressView=findViewById(R.id.progress);
        // The title uses a 1-based position, so index 0 of 5 images shows 1 and 5.
        // pager.getAdapter() must already be non-null at this point.
        CharSequence text = getString(R.string.me_local_detail_title, startIndex + 1, pager.getAdapter().getCount());
        getToolbar().setTittle(text.toString());
        pager.setCurrentItem(startIndex);
        // The observer launches the write-access request, and it is added to the lifecycle here so
        // it is in place before any delete.
        resultObserver =new StartSenderForResultLifecycleObserver(getActivityResultRegistry());
        getLifecycle().addObserver(resultObserver);
    }

    @Override
    protected void initListener() {
        deleteLayout.setOnClickListener(this::onDeleteClick);
        saveLayout.setOnClickListener(this::onSaveClick);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes the same title as initView for the newly selected page.
                CharSequence text = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1, pager.getAdapter().getCount());
                getToolbar().setTittle(text.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //删除图片文件，直接删除失败时扫描文件并请求写入权限
    private void deleteImageFile(ImageInfo imageInfo) {
        try {
            File file=new File(imageInfo.getImagePath());
            // A file that is already gone is neither deleted nor removed from images, but the page
            // refresh still runs.
            if(file.exists()){
                if(file.delete()){
                    images.remove(imageInfo);
                }else{
                    // Remembered so a granted request can finish the delete; the scan supplies the
                    // uri that the request needs.
                    pendingImage =imageInfo;
                    MediaScannerConnection.scanFile(this,
                            new String[]{imageInfo.getImagePath()}, new String[] {"image/png"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {

                                }

                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    Logger2.d("test","path:"+s+"----uri:"+uri);
                                    // With no uri, no access is requested and the image stays in
                                    // the list.
                                    if(uri==null){
                                        return;
                                    }
                                    requestWriteAccess(Collections.singletonList(uri));
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs at once, before any scan or access request finishes, so an image waiting for access
        // stays on screen until deletePendingImage refreshes again.
        refreshPage();
    }

    /**
     * Set only when a direct delete fails, and read by deletePendingImage after write access is
     * granted.
     */
    private ImageInfo pendingImage =null;
    private StartSenderForResultLifecycleObserver resultObserver;

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Retries the delete of pendingImage. On failure it clears pendingImage, and the image stays
     * in the list.
     */
    private void deletePendingImage(){
        try {
            File file=new File(pendingImage.getImagePath());
            if(file.exists()){
                if(file.delete()){
                    images.remove(pendingImage);
                }else{
                    pendingImage =null;
                    Logger2.d("","删除失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshPage();
    }

    //删除图片
    private void onDeleteClick(View view) {
        // Targets the image on the current page; nothing is deleted unless the dialog is
        // confirmed.
        showDeleteDialog(images.get(pager.getCurrentItem()));
    }

    private void showSavedTip(String path,Uri uri) {
        ToastUtil.show(String.format(getResources().getString(R.string.me_save_photo_file_tip), path));
    }

    private void onSaveClick(View view) {
        try {
            // The scan asks the media store to index the file, and its callback toasts the scanned
            // path.
            MediaScannerConnection.scanFile(this,
                    new String[] {new File(images.get(pager.getCurrentItem()).getImagePath()).getPath()}, null,
                    (s, uri) -> showSavedTip(s,uri));
        } catch (Exception e) {
            // If starting the scan throws, the toast names the app's image directory instead of
            // the file.
            String string = getResources().getString(R.string.me_save_photo_file_tip);
            ToastUtil.show(String.format(string, MainApplication.getInstance().fileUtil.getImageDir()));
        }
    }

    private void refreshPage(){
        // Deleting the last image closes the activity.
        if(images.size()==0){
            finish();
        }else {
            // Shrinks the offscreen limit along with the list, and the title's count follows the
            // adapter's new count.
            pager.setOffscreenPageLimit(images.size());
            pagerAdapter.setImages(images);
            CharSequence text = getString(R.string.me_local_detail_title, pager.getCurrentItem() + 1, pager.getAdapter().getCount());
            getToolbar().setTittle(text.toString());
        }
    }

    private void showDeleteDialog(ImageInfo imageInfo) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
        confirmDialog.setConfirmBackground(R.drawable.shape_red_fill);
        confirmDialog.setCancelBackground(R.drawable.shape_blue_stroke);
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Deletion happens only on confirm; cancelling leaves the file and the list
                // untouched.
                deleteImageFile(imageInfo);
            }
        });
        confirmDialog.show();
    }

    private void requestWriteAccess(List<Uri> uriList) {
        // Below Android R no request is made, so a file that could not be deleted directly stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), uriList);
            resultObserver.launchIntentSender(pi, new StartSenderForResultLifecycleObserver.ResultCallback() {
                @Override
                public void onResult(@NonNull ActivityResult result) {
                    // -1 is Activity.RESULT_OK. Any other result leaves pendingImage set and the
                    // image in the list.
                    if (result.getResultCode() == -1) {
                        Logger2.d("launcher", "授权成功了");
                        deletePendingImage();
                    }
                }
            });
        }
    }
   /**
     @Description: start方法是activity的启动入口
     */
    public static void start(Context context, ArrayList<ImageInfo> imgUrls, int i, @Nullable View view) {
        // Packs the list and the start index under the keys that initView reads.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", i);
        context.startActivity(intent);
    }

    @Override
    public void onImageReady() {
        // Hides the progress animation once a page's image has been set.
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageError() {
        // A failed load hides the animation too, so it never stays up after an error.
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageLoading() {
        // Shows the animation while a page's image is loading.
        if(progressView.getVisibility()!=View.VISIBLE){
            progressView.setVisibility(View.VISIBLE);
        }
    }
}
