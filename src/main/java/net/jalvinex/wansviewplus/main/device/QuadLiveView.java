package net.jalvinex.wansviewplus.main.device;

import android.app.Activity;

/** One cell of the four-camera live grid: a CameraView with the grid's day/night theme. */
public class QuadLiveView extends CameraView {

    public interface ActionListener extends CameraView.ActionListener {
    }

    public interface PlayStateListener extends CameraView.PlayStateListener {
    }

    public QuadLiveView(Activity activity, int position) {
        super(activity, position);
    }

    /** 0 = day, 1 = night. */
    public void setThemeMode(int mode) {
        applyTheme(mode);
    }
}
