/*
 * Press-and-hold focus and zoom buttons for a camera's live player. Pressing a button starts
 * continuous focus or zoom in one direction, and releasing it or losing the touch sends one shared
 * stop. Each of the four touch handlers swaps its button to a colored icon on press and back to
 * its selector on release. Commands reach the media only while checkPlaying() returns true.
 * setupContent shows the focus and zoom rows according to the camera's support flags.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.jalvinex.tscloud.R;

public class ZoomControlView extends AbstractControlView {
    private LinearLayout focusLayout, zoomLayout;
    /**
     * Only equality with stepUp is ever tested, so the direction sent is a boolean: stepUp (1)
     * gives true, and stepDown (-1) or any other value gives false.
     */
    private final int stepUp = 1;
    private final int stepDown = -1;
    public ZoomControlView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_zoom;
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_zoom);
    }

    @Override
    public void setupContent() {
        // With no camera, both rows keep the visibility set in the layout.
        if(camera != null) {
            focusLayout.setVisibility(camera.isSupportFocus() ? View.VISIBLE : View.GONE);
            zoomLayout.setVisibility(!camera.isSupportZoom() ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindViews(View view) {
        focusLayout = (LinearLayout) view.findViewById(R.id.ll_focus);
        zoomLayout = (LinearLayout) view.findViewById(R.id.ll_zoom);
        ImageView focusAdd = (ImageView) view.findViewById(R.id.iv_focus_add);
        ImageView focusSubtract = (ImageView) view.findViewById(R.id.iv_focus_subtract);
        ImageView zoomAdd = (ImageView) view.findViewById(R.id.iv_zoom_add);
        ImageView zoomSubtract = (ImageView) view.findViewById(R.id.iv_zoom_subtract);
        // Touch listeners are used instead of click listeners because the action has to start on
        // press and stop on release, not fire once.
        focusAdd.setOnTouchListener((v, event) -> onFocusAddTouch(focusAdd, v, event));

        focusSubtract.setOnTouchListener((v, event) -> onFocusSubtractTouch(focusSubtract, v, event));

        zoomAdd.setOnTouchListener((v, event) -> onZoomAddTouch(zoomAdd, v, event));

        zoomSubtract.setOnTouchListener((v, event) -> onZoomSubtractTouch(zoomSubtract, v, event));
    }

    /**
     * Returns true for every event so this view keeps receiving the gesture through ACTION_UP.
     * Without that, the release and its stop command would be lost. ACTION_CANCEL shares the
     * release branch so that a touch taken away by a parent still sends the stop.
     */
    private boolean onFocusAddTouch(ImageView faImg, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                faImg.setImageResource(R.mipmap.ic_setting_add_color_circle);
                setFocusView(stepUp);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                faImg.setImageResource(R.drawable.selector_add_circle);
                stopFocusAndZoom();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same press and release pattern as focus-add, with focus in the stepDown direction.
     */
    private boolean onFocusSubtractTouch(ImageView fsImg, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fsImg.setImageResource(R.mipmap.ic_setting_subtract_color_circle);
                setFocusView(stepDown);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fsImg.setImageResource(R.drawable.selector_subtract_circle);
                stopFocusAndZoom();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same pattern again, driving zoom with stepUp.
     */
    private boolean onZoomAddTouch(ImageView zaImg, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                zaImg.setImageResource(R.mipmap.ic_setting_add_color_circle);
                setZoomView(stepUp);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zaImg.setImageResource(R.drawable.selector_add_circle);
                stopFocusAndZoom();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same pattern, driving zoom with stepDown.
     */
    private boolean onZoomSubtractTouch(ImageView zsImg, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                zsImg.setImageResource(R.mipmap.ic_setting_subtract_color_circle);
                setZoomView(stepDown);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zsImg.setImageResource(R.drawable.selector_subtract_circle);
                stopFocusAndZoom();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * One stop ends both focus and zoom. It is sent only while the player is playing, so a press
     * that begins while playing and ends after playback stops sends no stop.
     */
    private void stopFocusAndZoom() {
        if (checkPlaying()) {
            media.focusAndZoomStop();
        }
    }

    /**
     * For example, stepUp (1) calls focus(true) and stepDown (-1) calls focus(false). Nothing is
     * sent unless the player is playing.
     */
    private void setFocusView(int fLengthSize) {
        if (checkPlaying()) {
            media.focus(fLengthSize == stepUp);
        }
    }

    /**
     * Maps the step to zoom's boolean the same way: stepUp gives zoom(true), and stepDown gives
     * zoom(false).
     */
    private void setZoomView(int zLengthSize) {
        if (checkPlaying()) {
            media.zoom(zLengthSize == stepUp);
        }
    }
}
