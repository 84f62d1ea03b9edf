/*
 * A compound view that inflates the layout_camera_voice layout into itself and sets up three voice
 * choices in a RadioGroup. Its title is filled from a string format. The view handles each change
 * of the checked button itself by recoloring the labels: the chosen voice's label becomes
 * gray_first and the other two become gray_second.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R

class CameraVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var typesText: TextView
    private var voiceGroup: RadioGroup
    private var originText: TextView
    private var uncleText: TextView
    private var funnyText: TextView

    // The listener is not stored; the getter always returns null.
    var onCheckedChangeListener: OnVoiceChangeListener?
        get() = null
        set(value) {}

    init {
        // Passing this as the root attaches the layout's children to this ConstraintLayout. This
        // must happen before the findViewById calls below, or they would find nothing.
        View.inflate(context, R.layout.layout_camera_voice, this)

        typesText = findViewById(R.id.tv_voice_types)
        voiceGroup = findViewById(R.id.rg_voices)
        originText = findViewById(R.id.tv_voice_origin)
        uncleText = findViewById(R.id.tv_voice_uncle)
        funnyText = findViewById(R.id.tv_voice_funny)

        // Fills the play_voice_tittle format with the fixed value 3, which matches the three voice
        // labels handled in onVoiceChecked.
        typesText.text = String.format(context.getString(R.string.play_voice_tittle), 3)

        // Registered once here, so recoloring happens for every check change from construction
        // onward.
        voiceGroup.setOnCheckedChangeListener { radioGroup, i ->
            onVoiceChecked(this, context, radioGroup, i)
        }
    }

    /**
     * Any id other than the three voice buttons leaves all colors unchanged. For example,
     * RadioGroup reports -1 when its check is cleared.
     */
    private fun onVoiceChecked(voiceView: CameraVoiceView, context: Context, group: RadioGroup, id: Int) {
        when (id) {
            R.id.rb_voice_funny -> {
                voiceView.originText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                voiceView.uncleText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                voiceView.funnyText.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
            }
            R.id.rb_voice_origin -> {
                voiceView.originText.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
                voiceView.uncleText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                voiceView.funnyText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
            }
            R.id.rb_voice_uncle -> {
                voiceView.originText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
                voiceView.uncleText.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
                voiceView.funnyText.setTextColor(ContextCompat.getColor(context, R.color.gray_second))
            }
        }
    }

    interface OnVoiceChangeListener {

    }
}
