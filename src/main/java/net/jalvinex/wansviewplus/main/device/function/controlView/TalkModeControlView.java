/*
 * Lets the user pick a talk mode, hold (0) or tap (1), with a radio group whose two labels also
 * select their buttons. The selected label is colored primary and the other gray. setupContent
 * reflects the camera's current mode first and only then installs the change listener.
 * onTalkModeChanged stores the new mode on the camera and passes it to the callback when one is
 * set.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import listener.ViewportListener;

import net.jalvinex.tscloud.R;

public class TalkModeControlView extends AbstractControlView  {


    public TalkModeControlView(Context context) {
        super(context);
    }

    private RadioGroup talkModeGroup;
    private TextView holdText;
    private TextView tapText;
    /**
     * Optional; when it is null, mode changes are still stored on the camera.
     */
    private ViewportListener talkModeCallback;



    @Override
    protected void bindViews(View view) {
        talkModeGroup = (RadioGroup) view.findViewById(R.id.rg_talk);
        holdText = (TextView) view.findViewById(R.id.tv_talk_hold);
        tapText = (TextView) view.findViewById(R.id.tv_talk_tap);
        // Each label picks the choice it names, as its button does.
        holdText.setOnClickListener(v -> talkModeGroup.check(R.id.rb_talk_hold));
        tapText.setOnClickListener(v -> talkModeGroup.check(R.id.rb_talk_tap));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_talk_mode;
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_talk_mode);
    }

    @Override
    public void setupContent() {

        // Only mode 1 is applied; any other value keeps the layout's default check and colors. The
        // listener is attached afterwards, so this initial check does not write the mode back or
        // call the callback.
        if (camera.getCurrentTalkMode() == 1) {
            talkModeGroup.check(R.id.rb_talk_tap);
            holdText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
            tapText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorPrimary));
        }
        talkModeGroup.setOnCheckedChangeListener((group,checkedId)->onTalkModeChanged(group,checkedId));
    }

    private void onTalkModeChanged(RadioGroup radioGroup, int checkedId){
        if (checkedId == R.id.rb_talk_hold) {
            holdText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorPrimary));
            tapText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
            // The hold and tap branches each set both colors, so exactly one label is highlighted
            // after any change.
            camera.setCurrentTalkMode(0);
            if (talkModeCallback != null) {
                talkModeCallback.onModeChanged(0);
            }
        } else if (checkedId == R.id.rb_talk_tap) {
            holdText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
            tapText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorPrimary));
            camera.setCurrentTalkMode(1);
            if (talkModeCallback != null) {
                talkModeCallback.onModeChanged(1);
            }
        }
    }

    public void setTalkModeCallback(ViewportListener listener) {
        talkModeCallback = listener;
    }
}
