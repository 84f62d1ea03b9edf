package launcher;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.function.Function;

import listener.FunctionListener;

import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView;

/** Builds the player's control panels (record panel, fixed panel container). */
public final class H5Launcher {
    private H5Launcher() {
    }

    /** The record (replay timeline) panel, reporting to the given listener. */
    public static AbstractControlView createRecordView(Activity activity, FunctionListener listener) {
        RecordControlView view = new RecordControlWebView(activity);
        view.setCallback(listener);
        return view;
    }

    /** Shows the record panel, taken from the factory (and so from its cache), in the container. */
    public static void attachControlPanel(ViewGroup container, Function<String, AbstractControlView> factory) {
        AbstractControlView panel = factory.apply("RECORD");
        if (panel.getParent() instanceof ViewGroup) ((ViewGroup) panel.getParent()).removeView(panel);
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
