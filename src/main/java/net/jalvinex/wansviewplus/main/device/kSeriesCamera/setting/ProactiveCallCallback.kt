/*
 * Ends a CallingSetActivity save request. On success the edited copy replaces the camera's cached
 * config, while on failure the old config stays. Either way the overlay is cleared and the
 * activity closes.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import androidx.compose.runtime.MutableState
import net.jalvinex.wansviewplus.support.core.api.ApiCallback

class ProactiveCallCallback(
	private val activity: CallingSetActivity,
	private val state: MutableState<Boolean>
) : ApiCallback<Any> {
	override fun onSuccess(bean: Any) {
		activity.camera?.proactiveCallConfig = activity.clone
		state.value = false
		activity.finish()
	}

	override fun onFail(code: Int, msg: String?) {
		state.value = false
		activity.finish()
	}
}
