/*
 * Modal loading dialog with an optional timeout. showWithTimeout schedules timeoutTask on a
 * main-thread handler. Whichever ending comes first goes through closeWithResult: the timeout
 * (-1), a cancel (-2) or closeProgress (0). closeWithResult removes the pending timeout, reports
 * the result to the ResultCallback and dismisses. The static enabled flag is cleared when a
 * timeout fires and set again by the default callback after its timeout toast.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import util.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;

public class ProgressDialog extends Dialog {

    /**
     * Static, so it is shared by every instance. It is false from a timeout until the default
     * callback handles -1.
     */
    public static boolean enabled = true;

    private LottieAnimationView loadingView;
    private Animation rotateAnimation;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the dialog was already dismissed some other way, a late timeout does nothing.
            if (!isShowing())
                return;
            enabled = false;
            closeWithResult(-1);
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;

    /**
     * On -1 the default callback shows the timeout toast on loadingView and sets enabled back to
     * true; 0 and -2 do nothing. setCallback replaces this, and nothing else in this class resets
     * enabled.
     */
    private ResultCallback callback = (dialog, result) -> {
        if (-1 == result) {
            try {
                // A toast failure is swallowed, so enabled is still reset.
                ToastUtil.show(loadingView, R.string.http_time_out);
            } catch (Exception ex) {
            }
            enabled = true;
        }
    };

    private final OnCancelListener cancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Reports a cancel as -2. dismiss() inside closeWithResult is not a cancel, so this
            // doesn't recurse.
            closeWithResult(-2);
        }
    };

    public ProgressDialog(Activity activity) {
        super(activity, R.style.Theme_Jalvinex_Dialog);
        this.activity = activity;
        // The content is built in the constructor, so the views exist before the first show.
        // Passing false stops the back key from cancelling.
        init(false);
    }

    private View createView() {

        View view = View.inflate(activity, R.layout.layout_progress_dialog, null);

        loadingView = (LottieAnimationView) view.findViewById(R.id.loading_imageView);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.progressdialog_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        return view;
    }

    private void init(Boolean cancelable) {
        setContentView(createView());

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        // Replaces all window flags with dim-behind only, dimming what is behind the dialog by
        // 0.6.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.dimAmount = 0.6f;
        wlp.gravity = Gravity.CENTER;
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }


    private void postTimeout(int timeout) {
        handler.postDelayed(timeoutTask, timeout);
    }

    public void closeProgress() {
        closeWithResult(0);
    }

    // result: 0 closed normally, -1 timed out, -2 cancelled
    public void closeWithResult(final int result) {
        // Does nothing unless showing, so a call after the dialog is dismissed has no effect.
        if (isShowing()) {
            try {
                handler.removeCallbacks(timeoutTask);
                // The callback runs before dismiss, while isShowing() is still true. An exception
                // from it skips the dismiss and is only printed.
                callback.onResult(ProgressDialog.this, result);
                dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void showWithTimeout(String loadingImageUrl, String deviceNo, int timeout) {
        try {
            // A call while already showing does nothing, and the earlier timeout stays in place.
            if (!isShowing()) {
                // Clears any leftover timeout before scheduling. A timeout of 0 schedules none;
                // other values are milliseconds, so 15000 closes with -1 after 15 s if still
                // showing.
                handler.removeCallbacks(timeoutTask);
                if (timeout != 0)
                    postTimeout(timeout);
                show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface ResultCallback {
        void onResult(ProgressDialog dialog, int result);
    }
}
