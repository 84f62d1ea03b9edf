/*
 * Shows a fixed-width, centered modal prompt that neither the back key nor an outside touch can
 * close, so only its OK button or close icon dismiss it. Both handlers dismiss first. Only OK then
 * calls the ConfirmListener, which can be set any time before the click because it is read when
 * the click happens.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import net.jalvinex.tscloud.R
import app.util.DensityUtil

class BluetoothPermissionDialog(context: Context) :
    Dialog(context, R.style.NoTitleDialog) {
    private var listener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bluetooth_permission)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val dialogWindow = window!!
        val attributes = dialogWindow.attributes
        attributes.gravity = Gravity.CENTER
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Width is 279 dp converted to pixels by DensityUtil, and the height wraps the layout.
        attributes.width = DensityUtil.dpToPx(context, 279)
        dialogWindow.attributes = attributes
        // A ColorDrawable made with no color draws nothing, so the theme's window background is
        // replaced and only the layout's own drawing shows.
        dialogWindow.setBackgroundDrawable(ColorDrawable())
        val btnOk: AppCompatButton = findViewById(R.id.btn_ok)
        btnOk.setOnClickListener { v: View -> onOkClicked(v) }
        val ivClose: ImageView = findViewById(R.id.iv_close)
        ivClose.setOnClickListener { v: View -> onCloseClicked(v) }
    }

    private fun onOkClicked(view: View) {
        dismiss()
        // With no listener set, OK only closes the dialog.
        listener?.onConfirm()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    interface ConfirmListener {
        fun onConfirm()
    }

}
