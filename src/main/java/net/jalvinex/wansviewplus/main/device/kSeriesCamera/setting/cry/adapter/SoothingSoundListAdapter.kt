/*
 * Shows the custom tones of a FeedToneConfig as a list. Each row has a radio button, a title, edit
 * and delete icons, and a Lottie play animation, and every user action is passed to
 * ItemActionListener. Only one row stays selected: the adapter remembers the last checked
 * RadioButton and unchecks it when another is pressed, and it writes the choice back into the
 * config. Only one animation plays at a time: handlerAnimation tracks the last animated view and a
 * playing flag, and that flag is passed to onPlay. setData swaps in a new config and rebinds every
 * row, and cancelAnimation resets playback from outside.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.adapter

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
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.FeedToneConfig

class SoothingSoundListAdapter(var context: Context, var feedToneConfig: FeedToneConfig) :
    RecyclerView.Adapter<SoothingSoundListAdapter.AddViewHolder>() {

    var onItemClickListener: ItemActionListener? = null

    /**
     * Set during binding when a row matches curToneName and again on each pressed selection, so
     * the previous choice can be unchecked.
     */
    private var curRadioButton: RadioButton? = null

    private var lastPlayAnimation: LottieAnimationView? = null

    /**
     * True while lastPlayAnimation is running, and passed to onPlay as the play or stop request.
     */
    private var isPlayAnimation: Boolean = false

    /**
     * Tapping a different view rewinds the old one and starts the new one, while tapping the same
     * view again stops and rewinds it. For example, tap A and A plays with the flag true; tap B
     * and A resets while B plays; tap B again and B resets with the flag false.
     */
    private fun handlerAnimation(lavPlay: LottieAnimationView) {
        //不在同一个播放
         if (lastPlayAnimation != lavPlay) {
            Logger.print("AudioPlayUtil", "lastPlayAnimation：" + lastPlayAnimation)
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
     * Stops and rewinds the last animation and clears the flag without calling the listener.
     */
    fun cancelAnimation() {
        isPlayAnimation = false
        lastPlayAnimation?.pauseAnimation()
        lastPlayAnimation?.progress = 0f
        Logger.print("AudioPlayUtil", "打印当前对象：" + lastPlayAnimation)
    }



    override fun getItemCount(): Int {
        return feedToneConfig.customs.size
    }

    fun setData(feedToneConfig: FeedToneConfig) {
        this.feedToneConfig = feedToneConfig
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AddViewHolder, position: Int) {
        val fileItem = feedToneConfig.customs[position]

        holder.title.text = fileItem.name

        // The checked state is recomputed on every bind because row views are reused, and
        // TextUtils.equals treats two nulls as equal.
        holder.radio.isChecked = TextUtils.equals(feedToneConfig.curToneName, fileItem.name)
        if (holder.radio.isChecked) {
            curRadioButton = holder.radio
        }
        // The isPressed check ignores changes made in code, such as the assignment above or
        // unchecking the previous radio, so only user taps report a selection.
        holder.radio.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed && isChecked) {
                curRadioButton?.isChecked = false
                curRadioButton = holder.radio
                feedToneConfig.curToneName = fileItem.name
                // Any choice made in this list sets the group to "customs".
                feedToneConfig.curToneGroup = "customs"
                onItemClickListener?.onSelect(feedToneConfig.curToneName, feedToneConfig.curToneGroup)
            }
        }

        holder.delete.setOnClickListener {
            onItemClickListener?.onDelete(fileItem.name, feedToneConfig.curToneGroup)
        }

        holder.edit.setOnClickListener {
            onItemClickListener?.onEdit(fileItem.name, feedToneConfig.curToneGroup)
        }

        // A repeat count of -1 makes the animation loop until it is paused.
        holder.lavPlay.repeatCount = -1
        holder.lavPlay.setOnClickListener {
            handlerAnimation(holder.lavPlay)
            // This runs after handlerAnimation, so isPlayAnimation already holds the new state,
            // where true means start playback.
            onItemClickListener?.onPlay(isPlayAnimation, fileItem.name, fileItem.url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_feed_tone_add, parent, false)
        return AddViewHolder(view)
    }

    class AddViewHolder : RecyclerView.ViewHolder {
        val radio: RadioButton
        val title: TextView
        val edit: ImageView
        val delete: ImageView
        val lavPlay: LottieAnimationView

        constructor(itemView: View) : super(itemView) {
            radio = itemView.findViewById(R.id.rb_radio)
            title = itemView.findViewById(R.id.tv_title)
            edit = itemView.findViewById(R.id.iv_edit)
            delete = itemView.findViewById(R.id.iv_delete)
            lavPlay = itemView.findViewById(R.id.lav_play)
        }
    }

    interface ItemActionListener {
        fun onPlay(isPlay: Boolean, name: String, playUrl: String)
        fun onSelect(curToneName: String, curToneGroup: String)
        fun onDelete(curToneName: String, curToneGroup: String)
        fun onEdit(curToneName: String, curToneGroup: String)
    }


}
