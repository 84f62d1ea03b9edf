/*
 * Shows a three-option voice-change panel for camera playback: a radio group with a text label
 * beside each button. Tapping a label checks its button, so one checked-change listener handles
 * both kinds of tap. That listener gives the chosen label the gray_first color and the other two
 * gray_second, then passes the matching VoiceType to the media player. No voice is applied while
 * no media object is attached, and an attached one is used as a PrivateMedia.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

public class VoiceChangeControlView extends AbstractControlView {
    private RadioGroup voiceGroup;
    private TextView voiceTypesText ,originText, uncleText, funnyText;
    public VoiceChangeControlView(Context context) {
        super(context);
    }


    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_voice_change);
    }

    /**
     * Left empty: the panel reads no current voice from the player, so its selection is not synced
     * to what the player is already using.
     */
    @Override
    public void setupContent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_camera_voice;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void bindViews(View view) {
        voiceTypesText = (TextView) findViewById(R.id.tv_voice_types);
        voiceGroup = (RadioGroup) findViewById(R.id.rg_voices);
        originText = (TextView) findViewById(R.id.tv_voice_origin);
        uncleText = (TextView) findViewById(R.id.tv_voice_uncle);
        funnyText = (TextView) findViewById(R.id.tv_voice_funny);
        // Each label picks the voice it names, as its button does.
        originText.setOnClickListener(v -> voiceGroup.check(R.id.rb_voice_origin));
        uncleText.setOnClickListener(v -> voiceGroup.check(R.id.rb_voice_uncle));
        funnyText.setOnClickListener(v -> voiceGroup.check(R.id.rb_voice_funny));
        // The 3 fills the option count in the heading and matches the three voices bound above, so
        // adding or removing a voice means changing this number and the switch below together.
        voiceTypesText.setText(String.format(contentView.getContext().getString(R.string.play_voice_tittle),  3));
        voiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case colors exactly one label gray_first and the other two gray_second
                // before applying its voice. An id outside the three falls to default and changes
                // neither the colors nor the voice.
                switch (checkedId){
                    case R.id.rb_voice_origin:
                        originText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
                        uncleText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        funnyText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        applyVoiceType(VoiceType.VOICE_ORIGIN);
                        break;
                    case R.id.rb_voice_uncle:
                        originText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        uncleText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
                        funnyText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        applyVoiceType(VoiceType.VOICE_UNCLE);
                        break;
                    case R.id.rb_voice_funny:
                        originText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        uncleText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_second));
                        funnyText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.gray_first));
                        applyVoiceType(VoiceType.VOICE_FUNNY);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With no media attached the choice is dropped silently and only the label colors change. An
     * attached media object that is not a PrivateMedia makes the cast throw ClassCastException.
     */
    private void applyVoiceType(VoiceType type) {
        if(media != null) {
            ((PrivateMedia) media).changeSound(type);
        }
    }

}
