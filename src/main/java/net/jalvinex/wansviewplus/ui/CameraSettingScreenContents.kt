/*
 * Supplies the format-card dialog's button bodies as composable RowScope lambdas through one
 * shared INSTANCE. Confirm shows white text; cancel shows text in the primary colour.
 */
package net.jalvinex.wansviewplus.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import net.jalvinex.tscloud.R

/** Button labels of the format-card dialog. */
class CameraSettingScreenContents private constructor() {
    companion object {
        /**
         * Java callers read INSTANCE as a plain static field.
         */
        @JvmField
        val INSTANCE = CameraSettingScreenContents()
    }

    /**
     * Each call returns a new lambda, and its string resolves when the button composes.
     */
    fun confirmButtonContent(): @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.set_tfcard_format_confirm), color = Color.White)
    }

    fun cancelButtonContent(): @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.common_cancel), color = colorResource(R.color.colorPrimary))
    }
}
