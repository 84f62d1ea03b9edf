/*
 * Shows one local image file in a zoomable SubsamplingScaleImageView, loading it only after both
 * onActivityCreated and setUserVisibleHint(true) have happened, whichever comes last. A load first
 * calls PrepareListener.onPrepare and onImageLoading, then ends with onImageReady or onImageError
 * on the host activity when that activity implements ImageLoadListener. The file is decoded to
 * read its pixel size, and comparing that size with the screen decides the starting scale.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.util.ScreenUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.WVFragment;

/**
 * <p/>
 * Description: 图片详情Fragment
 */
public class ImageDetailFragment extends WVFragment {

    /**
     * Comes from the "url" argument; it is empty when the fragment was created without arguments.
     */
    private String imagePath;
    private SubsamplingScaleImageView imageView;
    /**
     * Together with userVisible this gates loading: each entry point sets its own flag and then
     * calls loadImageIfReady.
     */
    private boolean activityCreated = false;
    private boolean userVisible = false;
    private PrepareListener prepareListener;
    private ImageLoadListener loadListener;

    /**
     * Stores the path in the "url" argument, which onCreate reads back, so the path survives the
     * fragment being re-created.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getArguments() != null ? getArguments().getString("url", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (SubsamplingScaleImageView) v.findViewById(R.id.image);
        imageView.setMaxScale(15);
        imageView.setZoomEnabled(true);
        imageView.setMinimumScaleType(3);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        loadImageIfReady();
    }

    /**
     * Can run more than once: every true visibility hint after the activity is created reloads the
     * image.
     */
    private void loadImageIfReady() {
        if (userVisible && activityCreated) {
            if (prepareListener != null) {
                prepareListener.onPrepare();
            }
            if (loadListener != null) {
                loadListener.onImageLoading();
            }
            // The path hops to the io scheduler and back, so displayFromPath, which touches views,
            // runs on the main thread.
            Flowable.just(imagePath)
                    .observeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            return s;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            displayFromPath(path);
                        }
                    });
        }
    }

    /**
     * Any exception ends in onImageError. That includes a file BitmapFactory cannot decode,
     * because decodeFile then returns null and reading its width throws.
     */
    private void displayFromPath(String path) throws Exception{
        try {
            final File file = new File(path);
            // A file that doesn't exist fires onImageError.
            if (file.exists()) {
                displayFile(file);
            } else if (loadListener != null) {
                loadListener.onImageError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onImageError();
            }
        }
    }

    private void displayFile(File imageFile) {
        ImageSource.uri(Uri.fromFile(imageFile));
        // Decodes the file to learn its pixel size for the comparison with the screen.
        int mWidth = BitmapFactory.decodeFile(imageFile.getAbsolutePath()).getWidth();
        int mHeight = BitmapFactory.decodeFile(imageFile.getAbsolutePath()).getHeight();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = ScreenUtils.getScreenHeight(getActivity());
        // This is the scale that makes the image width fill the screen width; in the example below
        // it is 1080/1000 = 1.08.
        float scale = (float) width / (float) mWidth;

        // The ratios are compared by cross-multiplication. A 1000x3000 image on a 1080x2340 screen
        // is taller than the screen, so it opens at the width-fit scale.
        if (mHeight >= height && (long) mHeight * width >= (long) height * mWidth) {
            // Tall images open at the width-fit scale, with source point (0,0) given as the center
            // and orientation 0.
            imageView.setMinimumScaleType(2);
            imageView.setImage(ImageSource.uri(Uri.fromFile(imageFile)), new ImageViewState(scale, new PointF(0, 0), 0));
        } else {
            // Images that are not taller than the screen in both height and ratio take the other
            // minimum scale type and the view's own starting scale.
            imageView.setMinimumScaleType(3);
            imageView.setImage(ImageSource.uri(Uri.fromFile(imageFile)));
            imageView.setDoubleTapZoomStyle(3);
        }
        // Resumes any enter transition the activity postponed, now that the image has been set.
        ActivityCompat.startPostponedEnterTransition(getActivity());
        if (loadListener != null) {
            loadListener.onImageReady();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity that implements ImageLoadListener receives callbacks; otherwise
        // loadListener stays null and loading reports nothing.
        if (getActivity() instanceof ImageLoadListener) {
            loadListener = (ImageLoadListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old activity.
        loadListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            // Releases the view's image resources when the fragment is destroyed.
            imageView.recycle();
        }
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    /**
     * Only a true hint triggers a load; a false hint just records that the page is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadImageIfReady();
        }
    }

    public interface PrepareListener {
        void onPrepare();
    }

    public interface ImageLoadListener {
        void onImageReady();
        void onImageError();
        void onImageLoading();
    }

}
