package net.jalvinex.wansviewplus.support.customview.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.DialogTemperatureUnitBinding

/** Bottom sheet choosing the temperature unit: 0 Celsius, 1 Fahrenheit. */
class UnitPickerDialog(context: Context) : Dialog(context, R.style.FullscreenDialog) {
    private var onItemSelected: ((Int) -> Unit)? = null

    fun setOnItemSelected(listener: (Int) -> Unit) {
        onItemSelected = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogTemperatureUnitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvCelsius.setOnClickListener { dismiss(); onItemSelected?.invoke(0) }
        binding.tvFahrenheit.setOnClickListener { dismiss(); onItemSelected?.invoke(1) }
        binding.tvCancel.setOnClickListener { dismiss() }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }
}
