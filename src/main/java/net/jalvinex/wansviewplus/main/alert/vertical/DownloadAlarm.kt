/*
 * Does nothing for a null alarm. Otherwise it hands the alarm, the model's current date and
 * camera, and the alarm's first image url to SharedMethod.download.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import android.content.Context
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.utils.SharedMethod

internal fun downloadAlarm(alarm: AlarmBean?, context: Context, model: AlertDetailVViewModel) {
    alarm?.run {
        val date = model.date.value
        val camera = (model._uiState.value as AlertUiState).camera!!
        SharedMethod.download(context, date, this, camera, images[0].url)
    }
}
