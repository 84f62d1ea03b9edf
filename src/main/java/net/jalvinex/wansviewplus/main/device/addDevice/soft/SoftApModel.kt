/*
 * Shared screen state: a mode number, plus the device id a successful scan publishes.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SoftApModel : ViewModel() {

    val modeLiveData = MutableLiveData<Int>()

    val resultLiveData = MutableLiveData<String>()
}
