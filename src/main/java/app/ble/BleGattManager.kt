/*
 * Runs one BLE GATT session to a single device for sending a Wi-Fi configuration, and publishes
 * its progress through two LiveData streams. connect() opens the client and arms a 10-second
 * deadline. The callback then either discovers services or retries; after discovery it enables
 * notifications, binds the write characteristic to BleCommandManager, and starts the send job and
 * a 10-second ping loop. Notifications go to BleCommandManager.onReceive, and its success callback
 * calls stop(). stop() releases the client, cancels both jobs and resets the states and the
 * command manager.
 */
package app.ble

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.Logger2
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice

@SuppressLint("MissingPermission")
object BleGattManager {

    /**
     * Counts retries since the last connect(). onConnectionStateChange gives up once it exceeds 2,
     * and connectGatt() picks a different connect mode when it equals 2.
     */
    private var reconnectCount: Int = 0
    /**
     * Kept from connect() so retries in connectGatt() can use it as the context.
     */
    private var application: Application? = null

    private lateinit var bluetoothManager: BluetoothManager
    private lateinit var bluetoothAdapter: BluetoothAdapter

    /**
     * Client returned by connectGatt; closeGatt() releases it together with discoveredGatt.
     */
    private var gatt: BluetoothGatt? = null
    private var gattCallback: BluetoothGattCallback? = null
    private var device: MyBluetoothDevice? = null


    private val mutableCmdState = MutableLiveData<CmdState>()
    val cmdState: LiveData<CmdState> = mutableCmdState

    private val mutableConnectionState = MutableLiveData<ConnectionState>()
    val connectionState: LiveData<ConnectionState> = mutableConnectionState
    /**
     * Set only when service discovery succeeds; the command manager is bound to it, and
     * closeGatt() releases it.
     */
    private var discoveredGatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Ping loop launched after discovery; stop() cancels and nulls it so the next session launches
     * a fresh loop.
     */
    private var pollJob: Job? = null
    /**
     * Connection deadline armed by connect(); it is cancelled on a successful connection, when
     * retries run out, or by stop().
     */
    private var timeoutJob: Job? = null

    /**
     * Loop condition for the ping job; while it holds, the loop ends only when the job is
     * cancelled.
     */
    private var isReconnecting: Boolean = true

    /**
     * Cancels any earlier deadline so only one is pending. Retries from the callback do not re-arm
     * it, so all attempts share the same 10 seconds; on expiry the client is closed and
     * Disconnected is posted.
     */
    private fun startTimeout() {
        timeoutJob?.cancel()
        timeoutJob = MainScope().launch {
            delay(10 * 1000)
            closeGatt()
            Logger2.debug("BluetoothGattServer", "10秒倒计时结束 连接失败")
            mutableConnectionState.postValue(ConnectionState.Disconnected)
            timeoutJob = null
        }
    }

    /**
     * Disconnects, closes and nulls both client references, so later safe calls through gatt or
     * discoveredGatt do nothing.
     */
    private fun closeGatt() {
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        discoveredGatt?.disconnect()
        discoveredGatt?.close()
        discoveredGatt = null
    }

    /**
     * Retry path, called by the callback after reconnectCount has been incremented. Traced from a
     * fresh connect(): the first failure makes the count 1 (auto-connect over LE), the second
     * makes it 2 (direct connect, default transport), the third makes it 3 (auto-connect over LE
     * again); a fourth failure finds 3 > 2 and gives up.
     */
    private fun connectGatt() {
        gatt = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                if (reconnectCount == 2)
                    device?.device?.connectGatt(application, false, gattCallback)
                else
                    device?.device?.connectGatt(
                        application,
                        true,
                        gattCallback,
                        BluetoothDevice.TRANSPORT_LE
                    )
            }
            else -> {
                device?.device?.connectGatt(application, false, gattCallback)
            }
        }
    }

    /**
     * Tears down the session: releases the client, cancels the ping and timeout jobs, posts Idle
     * and Sending, and resets BleCommandManager.
     */
    fun stop() {
        Logger2.debug("BluetoothGattServer", "bluetooth gatt stopServe ")
        closeGatt()

        pollJob?.cancel()
        pollJob = null
        timeoutJob?.cancel()
        timeoutJob = null
        mutableConnectionState.postValue(ConnectionState.Idle)
        mutableCmdState.postValue(CmdState.Sending)
        BleCommandManager.reset()
    }

    /**
     * Routes GATT events into the manager: connection changes lead to discovery or retries,
     * discovery wires up BleCommandManager, and notifications feed its receive path.
     */
    private class GattCallback : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            val success = status == BluetoothGatt.GATT_SUCCESS
            val connected = newState == BluetoothProfile.STATE_CONNECTED
            Logger2.info(
                "BluetoothGattServer",
                "onConnectionStateChange: Client $gatt  success: $success connected: $connected  status:$status"
            )
            // Once the deadline is cancelled here, service discovery runs with no timeout guarding
            // it.
            if (success && connected) {
                timeoutJob?.cancel()
                gatt.discoverServices()
            } else {
                // Any failure or disconnect, including one after a working session, releases the
                // client before the code retries or gives up.
                closeGatt()
                // After three retries the count goes back to 0 so the next connect() starts fresh,
                // and Disconnected is posted.
                if (reconnectCount > 2) {
                    reconnectCount = 0
                    timeoutJob?.cancel()
                    mutableConnectionState.postValue(ConnectionState.Disconnected)
                } else {
                    reconnectCount += 1
                    connectGatt()
                    Log.d(
                        "BluetoothGattServer",
                        "onConnectionStateChange 重连了 reConnectTime: $reconnectCount"
                    )
                }
            }
        }

        override fun onServicesDiscovered(discoveredGatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(discoveredGatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger2.info("BluetoothGattServer", "onServicesDiscovered: Have gatt $discoveredGatt")

                // Stored so closeGatt() can release it and the command manager can write through
                // it.
                BleGattManager.discoveredGatt = discoveredGatt
                mutableConnectionState.postValue(
                    device?.let {
                        ConnectionState.Connected(
                            it
                        )
                    }
                )
                // assume that the write char set.
                val service = discoveredGatt.getService(BleUuids.serviceUuid)
                writeCharacteristic = service?.getCharacteristic(BleUuids.writeUuid)
                notifyCharacteristic = service?.getCharacteristic(BleUuids.notifyUuid)
                // Enables notifications locally, then writes ENABLE_NOTIFICATION_VALUE to every
                // descriptor of the characteristic through the stored client.
                notifyCharacteristic?.let { char ->
                    // 无论是有效还是无效，都要打开通知
                    BleGattManager.discoveredGatt?.setCharacteristicNotification(notifyCharacteristic, true)
                    char.descriptors.forEach { desc ->
                        desc.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        gatt?.writeDescriptor(desc)
                    }
                }
                // Binding needs both the write characteristic and the discovered client. If the
                // service or the characteristic is missing, nothing is bound, but the send job and
                // polling still start.
                writeCharacteristic?.let { char->
                    BleGattManager.discoveredGatt?.let { g->
                        BleCommandManager.bind(char, g)
                    }
                }
                BleCommandManager.startSendJob()
                BleGattManager.startPolling()
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            val s = characteristic?.value?.contentToString()
            Logger2.info("BluetoothGattServer", "onCharacteristicChanged: Have gatt $s")
            // Forwards the raw notification bytes, which may be null, to
            // BleCommandManager.onReceive.
            BleCommandManager.onReceive(characteristic?.value)
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, value, status)
            val s = characteristic.value?.contentToString()
            Logger2.info("BluetoothGattServer", "onCharacteristicChanged: Have gatt $s")
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            val s = characteristic?.value?.contentToString()
            Logger2.info("BluetoothGattServer", "onCharacteristicWrite:send success: $s")
        }

        override fun onServiceChanged(gatt: BluetoothGatt) {
            super.onServiceChanged(gatt)
            Log.d("BluetoothGattServer", "onServiceChanged:")
        }
    }


    /**
     * Installs the command result callback and starts the ping loop; it runs once services are
     * discovered.
     */
    private fun startPolling() {
        BleCommandManager.callback = (object : BleCommandManager.CommandCallback {
            // A failure only marks the command state; the connection and the ping loop stay up.
            override fun onFail() {
                super.onFail()
                Logger2.debug("BluetoothGattServer", "cmd 发送失败 ")
                mutableCmdState.value = CmdState.Failed
            }

            override fun onSuccess() {
                super.onSuccess()
                // A successful command ends the session and tears down the connection. stop() posts
                // Sending, so Success is posted after it; posted the other way round, Sending would
                // replace Success before observers saw it.
                stop()
                mutableCmdState.postValue(CmdState.Success)
            }
        })
        // Reuses an existing job, where start() on a running job has no effect. Otherwise it
        // launches a loop that pings every 10 seconds until the job is cancelled.
        pollJob?.let { it.start() } ?: run {
            pollJob = MainScope().launch {
                while (isReconnecting) {
                    delay(10 * 1000)
                    BleCommandManager.ping()
                }
            }
        }
    }

    /**
     * Entry point for a session. It needs Bluetooth to be on; otherwise it posts Disconnected and
     * returns without touching the previous client.
     */
    fun connect(app: Application, device: MyBluetoothDevice) {
        application = app
        bluetoothManager = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            mutableConnectionState.value = ConnectionState.Disconnected
            return // Bluetooth is disabled, handle this case
        }

        ConnectionState.Connecting.let {
            mutableConnectionState.value = it
        }

        // Connect to the device
        this.device = device
        // Releases any client from an earlier session before a new one is opened.
        closeGatt()
        // A closed client reports nothing more, so each connect starts with the full retries.
        reconnectCount = 0
        // Each connect gets a new callback instance.
        gattCallback = GattCallback()

        // The first attempt matches connectGatt() for a count of 0: auto-connect over LE on
        // Android M and later.
        gatt = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                device.device?.connectGatt(app, true, gattCallback, BluetoothDevice.TRANSPORT_LE)
            }
            else -> {
                device.device?.connectGatt(app, false, gattCallback)
            }
        }
        startTimeout()
    }

    // 提供发送wifi命令的方法
    fun sendWifiConfig(ssid: String, password: String, token: String, language: String, region: String) {
        // Queues the command and marks the state Sending; the result arrives later through the
        // callback installed by startPolling().
        BleCommandManager.queueWifiConfig(ssid, password, token, language, region)
        mutableCmdState.postValue(CmdState.Sending)
    }

}
