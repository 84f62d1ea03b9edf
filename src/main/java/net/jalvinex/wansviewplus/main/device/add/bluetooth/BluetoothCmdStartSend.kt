package net.jalvinex.wansviewplus.main.device.add.bluetooth

import kotlinx.coroutines.delay
import logging.Logger

/**
 * Checks the command queue every 500 ms: sends the current command when ready,
 * resends it after 3 s and gives up after more than two retries.
 */
internal suspend fun startSendLoop() {
	delay(500)
	while (true) {
		if (BluetoothCmd.commands().size > 0) {
			// A ready command is sent once. Its timestamp starts the 3 s resend timer.
			if (BluetoothCmd.isSending()) {
				BluetoothCmd.setSending(false)
				BluetoothCmd.setLastSendTime(System.currentTimeMillis())
				BluetoothCmd.commands()[BluetoothCmd.currentIndex()]?.let {
					BluetoothCmd.sendBytes(BluetoothCmd.instance, it)
				}
			} else if (BluetoothCmd.retryCount() > 2) {
				Logger.info(
					"BluetoothCmd",
					"sendJob :  onFail"
				)
				BluetoothCmd.instance.callback()?.onFail()

				// Cancellation only takes effect at a suspension point, so the return is what ends
				// this pass.
				BluetoothCmd.sendJob()?.cancel()

				BluetoothCmd.instance.reset()
				return
			} else if (System.currentTimeMillis() - BluetoothCmd.lastSendTime() > 3 * 1000) {
				BluetoothCmd.commands()[BluetoothCmd.currentIndex()]?.let {
					BluetoothCmd.sendBytes(BluetoothCmd.instance, it)
				}
				BluetoothCmd.setRetryCount(BluetoothCmd.retryCount() + 1)
				BluetoothCmd.setLastSendTime(System.currentTimeMillis())
			}
		}
		delay(500)
	}
}
