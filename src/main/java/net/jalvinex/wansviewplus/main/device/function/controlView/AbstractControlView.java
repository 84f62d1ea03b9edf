/*
 * Builds the frame shared by all control panels: a title, a close button and a slide strip, with
 * the subclass's body inflated full-size into controlLayout and then passed to bindViews. Callers
 * hand in the camera and media through setters and then call setupContent. They drive the panel
 * with markActive/markInactive and the lifecycle hooks, which do nothing here. A press near the
 * top edge lets the parent intercept the gesture, while presses lower down keep it inside the
 * panel.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DensityUtil;
import util.ToastUtil;

import listener.BackListener;

import java.lang.ref.WeakReference;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

public abstract class AbstractControlView extends ConstraintLayout {
    protected Camera camera;
    protected CustomMedia media;
    protected BackListener closeListener;
    protected View contentView;
    protected boolean running = false;
    /**
     * Held weakly so the panel does not keep its context alive; getMActivity reads it.
     */
    protected WeakReference<Context> contextRef;
    protected FrameLayout controlLayout;
    private ImageView closeButton;
    private TextView titleView;
    private View slideView;

    /**
     * 36 dp converted by DensityUtil.dp2px; dispatchTouchEvent compares the height of each press
     * against it.
     */
    private int thresholdPx;
    /**
     * Last value sent to the parent by dispatchTouchEvent.
     */
    boolean disallowIntercept = true;

    public AbstractControlView(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        thresholdPx = DensityUtil.dp2px(context, 36);
        initView(context);
    }

    /**
     * Runs inside the constructor, so the overrides it reaches (getTittle, getLayoutId,
     * createContentView, bindViews) run before the subclass's field initializers and constructor
     * body. A subclass field assigned there must have no initializer of its own, or the
     * initializer will overwrite it.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the layout is attached to this view and the root is returned, so
        // contentView is this panel itself.
        contentView = inflater.inflate(R.layout.layout_control_view, this);
        titleView = contentView.findViewById(R.id.tv_control_tittle);
        closeButton = contentView.findViewById(R.id.iv_close);
        slideView = contentView.findViewById(R.id.view_slide);
        controlLayout = contentView.findViewById(R.id.layout_control);
        titleView.setText(getTittle());
        View view = createContentView(inflater);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        controlLayout.addView(view, layoutParams);
        bindViews(view);
        closeButton.setOnClickListener((v) -> {
            onCloseClick(v);
        });
    }

    private void onCloseClick(View v) {
        // While locked, the close button does nothing at all.
        if (isBackLocked()) {
            return;
        }
        if (closeListener != null) {
            closeListener.onBack();
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setMedia(CustomMedia media) {
        this.media = media;
    }

    protected void setTittle(String input) {
        titleView.setText(input);
    }

    protected void setTittle(@StringRes int titleId) {
        titleView.setText(titleId);
    }

    protected void setTittleVisible(int visible) {
        titleView.setVisibility(visible);
    }

    protected void setSlideVisible(int visible) {
        slideView.setVisibility(visible);
    }

    protected void setBackVisible(int visible) {
        closeButton.setVisibility(visible);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected View createContentView(LayoutInflater inflater) {
        return setContentView(inflater);
    }

    /**
     * Inflates without attaching, because initView adds the view to controlLayout itself. The
     * default layout id is 0, so a subclass needs to override getLayoutId or createContentView.
     */
    protected View setContentView(LayoutInflater inflater) {
        return inflater.inflate(getLayoutId(), this, false);
    }

    protected abstract String getTittle();

    public void setupContent() {
        initData();
    }

    /**
     * The default only forwards to the initView(View) hook; an override that skips super also
     * skips that hook.
     */
    protected void bindViews(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    /** The camera (Kotlin panels read it as mCamera). */
    protected Camera getMCamera() {
        return camera;
    }

    /** The activity the panel lives in (empty when the context is not an activity). */
    protected WeakReference<Activity> getMActivity() {
        // A new reference is built on each call, and it also wraps null once contextRef has been
        // cleared.
        Context c = contextRef.get();
        return new WeakReference<>(c instanceof Activity ? (Activity) c : null);
    }

    protected boolean canOperate() {
        return checkOnline();
    }

    public void onExpanded() {
    }

    public void onCollapsed() {
    }

    public void onDestroy() {
    }

    protected boolean isBackLocked() {
        return false;
    }

    /**
     * Shows the offline toast itself, so callers only need to return when this gives false.
     */
    protected boolean checkOnline() {
        if (camera != null && camera.isOnline()) {
            return true;
        } else {
            ToastUtil.showToast(R.string.play_msg_offline);
            return false;
        }
    }

    /**
     * Checks online first, so an offline camera gets the offline toast rather than the not-playing
     * one.
     */
    protected boolean checkPlaying() {
        if (camera != null && camera.isOnline()) {
            // 3 is the playing state
            if (media != null && media.getPlayerState() == 3) {
                return true;
            } else {
                ToastUtil.showToast(R.string.play_msg_not_play);
                return false;
            }
        } else {
            ToastUtil.showToast(R.string.play_msg_offline);
            return false;
        }
    }

    public void setCloseListener(BackListener closeListener) {
        this.closeListener = closeListener;
    }

    public void onStart() {
    }

    /**
     * running is updated before the hook runs, so onCollapsed and onExpanded see the new state.
     */
    public void markInactive() {
        running = false;
        onCollapsed();
    }

    public void markActive() {
        running = true;
        onExpanded();
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    /**
     * Replaces camera with the cached entry for its deviceId, so camera must already be set when
     * this is called.
     */
    public void refreshCamera() {
        camera = MainApplication.getInstance().getDeviceCache().get(camera.deviceId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Decided once per gesture, on the down event. With a thresholdPx of 108, a press at y 50
        // sends false so the parent may take the drag, while a press at y 200 sends true and keeps
        // the gesture here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float y = ev.getY();
            disallowIntercept = thresholdPx < y;
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

}
