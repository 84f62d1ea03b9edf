/*
 * Shows siren sounds from a SirenSoundsConfig in a RecyclerView, with the built-in sounds first
 * and the custom sounds after them. Each row has a radio button that writes the chosen sound's
 * name and group back into the shared config object and reports the choice to the listener. Each
 * row's play view toggles a looping Lottie animation, and only one row animates at a time. The
 * adapter remembers the checked radio button and the animating view across rows so it can reset
 * them when another row is tapped. setData swaps in a new config and rebinds every row.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import logging.Logger

import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.SirenSoundsConfig

/**
 * Holds the config it was given by reference, so selection changes are visible to whoever owns
 * that object.
 */
class WhistleListAdapter(context: Context, sirenSoundsConfig: SirenSoundsConfig) :
    RecyclerView.Adapter<WhistleListAdapter.WhistleViewHolder>() {
    var onItemClickListener: WhistleItemClickListener? = null
    var context: Context
    var sirenSoundsConfig: SirenSoundsConfig
    private var lastPlayAnimation: LottieAnimationView? = null
    private var isPlayAnimation = false
    private var curRadioButton: RadioButton? = null
    /**
     * Maps built-in sound names and their memo keys to localized text; any name or memo not listed
     * here shows as empty text.
     */
    private val strMap = HashMap<String, String>()
    init {
        this.context = context
        this.sirenSoundsConfig = sirenSoundsConfig
        strMap["default"] = context.getString(R.string.set_whistle_name_default)
        strMap["default_memo"] = context.getString(R.string.set_whistle_memo_default)
        strMap["builtin01"] = context.getString(R.string.set_whistle_name_default_1)
        strMap["builtin01_memo"] = context.getString(R.string.set_whistle_memo_default_1)
        strMap["builtin02"] = context.getString(R.string.set_whistle_name_default_2)
        strMap["builtin02_memo"] = context.getString(R.string.set_whistle_memo_default_2)
        strMap["builtin03"] = context.getString(R.string.set_whistle_name_default_3)
        strMap["builtin03_memo"] = context.getString(R.string.set_whistle_memo_default_3)
        strMap["builtin04"] = context.getString(R.string.set_whistle_name_default_4)
        strMap["builtin04_memo"] = context.getString(R.string.set_whistle_memo_default_4)
    }


    /**
     * Keeps one animation running at most. Tapping A first plays A and sets the flag. Tapping A
     * again pauses and rewinds it. Tapping B while A plays rewinds A, clears the flag and then
     * plays B.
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
     * Stops the current animation but keeps its reference, so the next tap on that same view
     * starts playing again rather than stopping.
     */
    fun cancelAnimation() {
        isPlayAnimation = false
        lastPlayAnimation?.pauseAnimation()
        lastPlayAnimation?.progress = 0f
        Logger.log("AudioPlayUtil", "打印当前对象：$lastPlayAnimation")
    }

    override fun getItemCount(): Int {
        // Builtins come before customs: with 5 builtins and 2 customs the count is 7, positions
        // 0–4 are builtins and 5–6 are customs.
        return sirenSoundsConfig.builtins.size + sirenSoundsConfig.customs.size
    }

    override fun getItemViewType(position: Int): Int {
        if (position < sirenSoundsConfig.builtins.size) {
            return TYPE_DEFAULT
        }
        return TYPE_ADD
    }

    /**
     * Replacing the config rebinds all rows, which recomputes each radio's checked state from the
     * new curSndName.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(sirenSoundsConfig: SirenSoundsConfig) {
        this.sirenSoundsConfig = sirenSoundsConfig
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: WhistleViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_DEFAULT -> {
                val viewHolder = holder as DefaultViewHolder
                val bean = sirenSoundsConfig.builtins[position]
                viewHolder.title.text = strMap[bean.name]
                viewHolder.tips.text = strMap[bean.memo]
                // A row is checked when its name equals the config's current sound name;
                // TextUtils.equals tolerates a null current name.
                viewHolder.radio.isChecked = TextUtils.equals(sirenSoundsConfig.curSndName, bean.name)
                if (viewHolder.radio.isChecked) {
                    // Remembered so that a later user selection in another row can uncheck this
                    // one.
                    curRadioButton = viewHolder.radio
                }
                // The isPressed check ignores programmatic changes, such as the isChecked
                // assignment above (which may reach a recycled row's old listener) and the
                // unchecking of the previous radio.
                viewHolder.radio.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean -> // 如果是按下状态下，我们才处理下面的逻辑代码
                    if (button.isPressed && isChecked) {
                        if (curRadioButton != null) {
                            // Each radio lives in its own row view, so nothing else unchecks the
                            // previous choice; this keeps a single checked row.
                            curRadioButton!!.isChecked = false
                        }
                        curRadioButton = viewHolder.radio
                        // Writes the selection straight into the shared config before notifying
                        // the listener.
                        sirenSoundsConfig.curSndName = bean.name
                        sirenSoundsConfig.curSndGroup = "builtins"
                        onItemClickListener?.onSoundSelected(sirenSoundsConfig.curSndName, sirenSoundsConfig.curSndGroup)
                    }
                }
                // -1 is Lottie's infinite repeat, so the icon loops until handlerAnimation or
                // cancelAnimation pauses it.
                viewHolder.lavPlay.repeatCount = -1
                viewHolder.lavPlay.setOnClickListener { view: View? ->
                    handlerAnimation(viewHolder.lavPlay)
                    // Reads the flag after handlerAnimation has updated it, so the listener
                    // receives the new play state.
                    onItemClickListener?.onPlayToggled(isPlayAnimation, bean.name, bean.url)
                }

            }
            TYPE_ADD -> {
                val viewHolder = holder as AddViewHolder
                // Customs are indexed after the builtins: with 5 builtins, position 6 maps to
                // customs[1].
                val bean = sirenSoundsConfig.customs[position - sirenSoundsConfig.builtins.size]
                viewHolder.title.text = bean.name
                viewHolder.radio.isChecked = TextUtils.equals(sirenSoundsConfig.curSndName, bean.name)
                if (viewHolder.radio.isChecked) {
                    curRadioButton = viewHolder.radio
                }
                viewHolder.radio.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean -> // 如果是按下状态下，我们才处理下面的逻辑代码
                    if (button.isPressed && isChecked) {
                        if (curRadioButton != null) {
                            curRadioButton!!.isChecked = false
                        }
                        curRadioButton = viewHolder.radio
                        sirenSoundsConfig.curSndName = bean.name
                        sirenSoundsConfig.curSndGroup = "customs"
                        onItemClickListener?.onSoundSelected(sirenSoundsConfig.curSndName, sirenSoundsConfig.curSndGroup)
                    }
                }
                // Only reports the request; the list changes once setData is called with an
                // updated config.
                viewHolder.delete.setOnClickListener { v: View? ->
                    onItemClickListener?.onDeleteClicked(
                        bean.name,
                        "customs"
                    )
                }
                viewHolder.edit.setOnClickListener { v: View? ->
                    onItemClickListener?.onEditClicked(
                        bean.name,
                        "customs"
                    )
                }
                viewHolder.lavPlay.repeatCount = -1
                viewHolder.lavPlay.setOnClickListener { view: View? ->
                    handlerAnimation(viewHolder.lavPlay)
                    onItemClickListener?.onPlayToggled(isPlayAnimation, bean.name, bean.url)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Any view type other than TYPE_DEFAULT gets the custom-sound layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhistleViewHolder {
        val viewHolder: WhistleViewHolder
        when (viewType) {
            TYPE_DEFAULT -> {
                val defaultView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_whistle_default, parent, false)
                viewHolder = DefaultViewHolder(defaultView)
            }
            else -> {
                val addView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_whistle_add, parent, false)
                viewHolder = AddViewHolder(addView)
            }
        }
        return viewHolder
    }

    /**
     * Row for a built-in sound, whose title and tips come from strMap.
     */
    class DefaultViewHolder(view: View) : WhistleViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rb_radio)
        val title: TextView = view.findViewById(R.id.tv_title)
        val tips: TextView = view.findViewById(R.id.tv_tips)
        val lavPlay: LottieAnimationView = view.findViewById(R.id.lav_play_default)
    }

    /**
     * Row for a custom sound, shown by its raw name and offering edit and delete.
     */
    class AddViewHolder(view: View) : WhistleViewHolder(view) {
        val radio: RadioButton = view.findViewById(R.id.rb_radio)
        val title: TextView = view.findViewById(R.id.tv_title)
        val edit: ImageView = view.findViewById(R.id.iv_edit)
        val delete: ImageView = view.findViewById(R.id.iv_delete)
        /**
         * Custom rows use a different view id for the play animation than built-in rows.
         */
        val lavPlay: LottieAnimationView = view.findViewById(R.id.lav_play)

    }

    open class WhistleViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Callbacks to the owning screen; the group argument is "builtins" or "customs".
     */
    interface WhistleItemClickListener {
        fun onDeleteClicked(curSndName: String, curSndGroup: String)
        fun onSoundSelected(curSndName: String, curSndGroup: String)
        fun onEditClicked(curSndName: String, curSndGroup: String)
        fun onPlayToggled(isPlay: Boolean, name: String, playUrl: String)
    }

    companion object {
        /**
         * Row kinds chosen by position relative to the builtins count.
         */
        private const val TYPE_DEFAULT = 0
        private const val TYPE_ADD = 1

    }
}
