/*
 * Sends commands to a device through AppAPI.APP_send, each launched on viewModelScope, so the work
 * is tied to this ViewModel's lifetime.
 */
package net.jalvinex.wansviewplus.ui.linkage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.p2p.AppAPI
import com.p2p.MSG_PTZ_REQ
import kotlinx.coroutines.launch

class LinkageSettingViewModel: ViewModel() {

    fun ptzControl(deviceId: String, action: Int, oneStep: Int){
        viewModelScope.launch {
            // Maps the incoming action code to the direction code of the PTZ request
            val control = when (action) {
                // Each direction value 1 to 4 comes from two action codes, for example 3 and 10
                // both give 1; any unlisted action gives 0.
                3 -> 1
                4 -> 2
                2 -> 4
                1 -> 3
                11 -> 2
                10 -> 1
                8 -> 3
                9 -> 4
                else ->  0
            }
            var buffer = MSG_PTZ_REQ.getBytes(control, oneStep)
            // The buffer's own size is passed as the length.
            AppAPI.APP_send(deviceId, null, 272, buffer, buffer.size, 127)
        }
    }

    fun startCorrect(deviceId: String){
        viewModelScope.launch {
            // Sends no payload, so the length is 0.
            AppAPI.APP_send(deviceId, null, 323, null, 0, 127)
        }
    }
}
