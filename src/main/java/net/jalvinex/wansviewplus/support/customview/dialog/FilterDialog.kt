package net.jalvinex.wansviewplus.support.customview.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.DialogAiTagFilterBinding
import net.jalvinex.wansviewplus.support.customview.timeline.AITag

fun interface FilterListener {
    fun onFilter(tags: List<AITag>)
}

/** Bottom sheet of AI tags to filter a device's records by; Confirm passes the ticked tags. */
class FilterDialog(context: Context, @Suppress("UNUSED_PARAMETER") deviceId: String?) : Dialog(context, R.style.FullscreenDialog) {
    private lateinit var binding: DialogAiTagFilterBinding
    private val boxes = LinkedHashMap<AITag, CheckBox>()
    private var selected: List<AITag> = emptyList()
    private var listener: FilterListener? = null

    fun setOnFilterListener(listener: FilterListener?) {
        this.listener = listener
    }

    fun showWithTags(tags: List<AITag>?) {
        selected = tags.orEmpty()
        show()
        boxes.forEach { (tag, box) -> box.isChecked = tag in selected }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAiTagFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AITag.entries.forEach { tag ->
            val box = CheckBox(context).apply { setText(tag.textRes) }
            boxes[tag] = box
            binding.filterContent.addView(box)
        }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvReset.setOnClickListener { boxes.values.forEach { it.isChecked = false } }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            listener?.onFilter(boxes.filter { it.value.isChecked }.keys.toList())
        }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }
}
