/*
 * Shows a FeedToneConfig's custom tones as rows, each with a radio button, a title, edit and
 * delete icons, and a Lottie play icon, and passes user actions to an ItemClickListener. The
 * selection lives in the config's curToneName: binding checks the matching row and remembers its
 * radio in curRadioButton. A press on another row unchecks that radio and writes the new name and
 * the "customs" group back into the shared config. isPlayAnimation and lastPlayAnimation make sure
 * at most one row animates at a time. setData swaps the config and rebinds every row.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig

class FeedToneListAdapter(
    var context: Context,
    var feedToneConfig: FeedToneConfig
) : RecyclerView.Adapter<FeedToneListAdapter.AddViewHolder>() {

    var onItemClickListener: ItemClickListener? = null

    /**
     * Holds the selected row's radio, so a new selection can uncheck it directly without rebinding
     * the list.
     */
    private var curRadioButton: RadioButton? = null

    override fun getItemCount() = feedToneConfig.customs.size

    private var isPlayAnimation = false
    private var lastPlayAnimation: LottieAnimationView? = null
    fun setData(feedToneConfig: FeedToneConfig) {
        this.feedToneConfig = feedToneConfig
        this.notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onToneSelected(curToneName: String, curToneGroup: String)
        fun onToneDelete(curToneName: String, curToneGroup: String)
        fun onToneEdit(curToneName: String, curToneGroup: String)
        fun onPlayToggle(isPlay: Boolean, name: String, playUrl: String)
    }

    override fun onBindViewHolder(holder: AddViewHolder, position: Int) {
        val feedTone = feedToneConfig.customs[position]
        holder.title.text = feedTone.name

        // TextUtils.equals treats two nulls as equal, so a null curToneName would match a tone
        // whose name is null.
        if (TextUtils.equals(feedToneConfig.curToneName, feedTone.name)) {
            holder.radio.isChecked = true
            curRadioButton = holder.radio
        } else {
            holder.radio.isChecked = false
            // A recycled holder may have been the selected one, so the reference is dropped to
            // keep a later press from unchecking an unrelated row.
            if (curRadioButton == holder.radio) {
                curRadioButton = null
            }
        }
        // The listener left from an earlier bind still fires when isChecked is set above. The
        // isPressed check ignores those programmatic changes and reacts only to touches.
        holder.radio.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed && isChecked) {
                curRadioButton?.isChecked = false
                curRadioButton = holder.radio

                feedToneConfig.curToneName = feedTone.name
                feedToneConfig.curToneGroup = "customs"

                onItemClickListener?.onToneSelected(feedToneConfig.curToneName, feedToneConfig.curToneGroup)
            }
        }

        holder.delete.setOnClickListener {
            // The group passed on is the config's current group, not one stored on the row.
            onItemClickListener?.onToneDelete(feedTone.name, feedToneConfig.curToneGroup)
        }
        holder.edit.setOnClickListener {
            onItemClickListener?.onToneEdit(feedTone.name, feedToneConfig.curToneGroup)
        }
        // With infinite repeats, the icon loops until handlerAnimation or cancelAnimation pauses
        // it.
        holder.lavPlay.repeatCount = LottieDrawable.INFINITE
        holder.lavPlay.setOnClickListener {
            handlerAnimation(holder.lavPlay)
            // isPlayAnimation is read after handlerAnimation, so the listener gets the new state:
            // true means this tap started playback.
            onItemClickListener?.onPlayToggle(isPlayAnimation, feedTone.name, feedTone.url)
        }
    }

    /**
     * Tapping row A while idle plays A. Tapping A again pauses it and resets it to frame 0.
     * Tapping B while A plays first resets A and clears the flag, then plays B, so only B
     * animates.
     */
    private fun handlerAnimation(lavPlay: LottieAnimationView) {
        if (lastPlayAnimation != lavPlay) {
            Logger.log("AudioPlayUtil", "lastPlayAnimation：$lastPlayAnimation")
            isPlayAnimation = false
            lastPlayAnimation?.pauseAnimation()
            lastPlayAnimation?.progress = 0f
        }
        if (!isPlayAnimation) {
            lavPlay.playAnimation()
            isPlayAnimation = true
            lastPlayAnimation = lavPlay
        } else {
            lavPlay.pauseAnimation()
            lavPlay.progress = 0f
            isPlayAnimation = false
        }
    }

    /**
     * lastPlayAnimation is kept, but the flag is cleared, so the next tap on that same row starts
     * playback again.
     */
    fun cancelAnimation() {
        isPlayAnimation = false
        lastPlayAnimation?.pauseAnimation()
        lastPlayAnimation?.progress = 0f
        Logger.log("AudioPlayUtil", "打印当前对象：$lastPlayAnimation")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_feed_tone_add, parent, false)
        return AddViewHolder(view)
    }

    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: RadioButton = view.findViewById<RadioButton>(R.id.rb_radio)
        val title: TextView = view.findViewById<TextView>(R.id.tv_title)
        val edit: ImageView = view.findViewById<ImageView>(R.id.iv_edit)
        val delete: ImageView = view.findViewById<ImageView>(R.id.iv_delete)
        val lavPlay: LottieAnimationView = view.findViewById<LottieAnimationView>(R.id.lav_play)
    }
}
