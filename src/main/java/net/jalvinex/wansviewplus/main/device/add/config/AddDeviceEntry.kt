package net.jalvinex.wansviewplus.main.device.add.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A row of the "add device" model list: a section title or a model (image, brand, name, "new" badge). */
data class AddDeviceEntry(
    @StringRes private val title: Int = 0,
    @DrawableRes private val image: Int = 0,
    private val brand: String = "",
    private val prodName: String = "",
    private val isNew: Boolean = false,
) {
    fun isTitle(): Boolean = title != 0
    fun titleRes(): Int = title
    fun imageRes(): Int = image
    fun brand(): String = brand
    fun prodName(): String = prodName
    fun isNew(): Boolean = isNew
}
