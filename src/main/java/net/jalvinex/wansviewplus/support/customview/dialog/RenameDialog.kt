package net.jalvinex.wansviewplus.support.customview.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import net.jalvinex.tscloud.R

/** Edits a name; Confirm with a non-empty new name passes it to the listener. */
class RenameDialog(context: Context, private val currentName: String?) : Dialog(context, R.style.NoTitleDialog) {
    private var listener: ((String) -> Unit)? = null

    fun setOnConfirmListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun setOnRenameListener(listener: (String) -> Unit) = setOnConfirmListener(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dp = context.resources.displayMetrics.density
        val pad = (20 * dp).toInt()
        val edit = EditText(context).apply { setText(currentName); setSingleLine(); setSelection(text.length) }
        val row = LinearLayout(context)
        fun button(text: Int, action: () -> Unit) = Button(context).also {
            it.setText(text)
            it.setOnClickListener { action() }
            row.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        button(R.string.common_cancel) { dismiss() }
        button(R.string.common_confirm) {
            val name = edit.text.toString().trim()
            if (!TextUtils.isEmpty(name)) {
                dismiss()
                listener?.invoke(name)
            }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * dp }
            addView(edit)
            addView(row)
        }
        setContentView(root)
        window?.setLayout((300 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(GradientDrawable())
    }
}
