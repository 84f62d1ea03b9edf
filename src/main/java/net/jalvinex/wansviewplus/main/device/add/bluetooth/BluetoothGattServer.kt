/*
 * Runs one Bluetooth LE GATT client session with a device: it connects, discovers the service,
 * enables notifications, and hands the write characteristic to BluetoothCmd. Progress is reported
 * twice, through LiveData and through optional listeners. connect() opens the link with
 * autoConnect and starts a 10-second timer. GattCallback reacts to connection changes, retries
 * failed links, and on service discovery binds BluetoothCmd and starts a heartbeat loop.
 * configureWifi() passes credentials to BluetoothCmd, and a successful command result ends the
 * session through stopServe(). All state sits in fields of this singleton, shared by the public
 * methods, the callback and the coroutine jobs.
 */
package net.jalvinex.wansviewplus.main.device.add.bluetooth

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
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import logging.Logger

/**
 * Lint's missing-permission warnings are suppressed for the whole object, so nothing here checks
 * Bluetooth runtime permissions before calling the adapter or device.
 */
@SuppressLint("MissingPermission")
object BluetoothGattServer {
    private lateinit var bluetoothManager: BluetoothManager
    private lateinit var bluetoothAdapter: BluetoothAdapter

    /**
     * This is the handle returned by connectGatt. It is replaced on every retry and set to null by
     * closeGatt.
     */
    private var gatt: BluetoothGatt? = null
    private var device: MyBluetoothDevice? = null
    /**
     * This is the handle delivered to onServicesDiscovered. It is used to enable notifications and
     * is given to BluetoothCmd.bind, and closeGatt closes it together with gatt.
     */
    private var servicesGatt: BluetoothGatt? = null

    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var app: Application? = null

    /**
     * Nothing shown sets this to false, so the heartbeat loop ends only when keepLiveJob is
     * cancelled.
     */
    private var keepLiveEnabled = true
    private var keepLiveJob: Job? = null

    private var connectTimeoutJob: Job? = null
    /**
     * Counts retries after failed connection changes. connect() resets it to 0, and so does giving
     * up.
     */
    private var reconnectTime = 0

    private val cmdStateLiveData = MutableLiveData<CmdState>()
    val cmdState = cmdStateLiveData as LiveData<CmdState>

    private val connectionStateLiveData = MutableLiveData<DeviceConnectionState>()
    val connectionState = connectionStateLiveData as LiveData<DeviceConnectionState>

    private var gattCallback: BluetoothGattCallback? = null
    var serveListener: ServeListener? = null
    var connectionListener: ConnectionListener? = null

    /**
     * The adapter and manager are fetched again on every call. The lateinit fields are only valid
     * after the first call.
     */
    fun connect(app: Application, device: MyBluetoothDevice) {
        this.app = app
        bluetoothManager = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        // A disabled adapter is reported as Disconnected at once, and no timeout is started.
        if (!bluetoothAdapter.isEnabled) {
            connectionStateLiveData.value = DeviceConnectionState.Disconnected
            connectionListener?.onDisconnected()

            return
        }

        connectionStateLiveData.value = DeviceConnectionState.Connecting
        connectionListener?.onConnecting()

        this.device = device
        reconnectTime = 0
        // One callback instance is created once and reused for every connection and retry.
        if (gattCallback == null) {
            gattCallback = GattCallback()
        }
        // The first attempt uses autoConnect=true over the LE transport. If the device wrapper or
        // its device is null, gatt stays null and only the timeout will end the attempt.
        gatt = this.device?.device?.connectGatt(
            app,
            true,
            gattCallback,
            BluetoothDevice.TRANSPORT_LE
        )
        // Only this first attempt starts the timer. Retries do not restart it, so the 10 seconds
        // cover the whole retry sequence.
        startConnectTimeout()
    }

    /**
     * The command result does not arrive here. It comes through the callback registered in
     * startKeepLive, which exists only after services are discovered.
     */
    fun configureWifi(ssid: String, password: String, token: String, language: String, region: String) {
        BluetoothCmd.sendWifiConfig(ssid, password, token, language, region)
        cmdStateLiveData.postValue(CmdState.Idle)
        serveListener?.onStateChanged()
    }

    private fun startKeepLive() {
        // Each call to startKeepLive registers this callback again, replacing the previous one in
        // BluetoothCmd.
        BluetoothCmd.setCmdCallback(object : BluetoothCmd.CmdCallback {
            override fun onFailure() {
                super.onFailure()

                Logger.info("BluetoothGattServer", "cmd 发送失败 ")
                cmdStateLiveData.value = CmdState.Failure
                serveListener?.onFailure()
            }

            override fun onSuccess() {
                super.onSuccess()
                cmdStateLiveData.postValue(CmdState.Success)
                serveListener?.onSuccess()
                // A successful command tears down the whole session, including the heartbeat and
                // the GATT handles.
                stopServe()
            }
        })

        // A job launched by launch is already active, so start() does nothing here. The check only
        // keeps a second heartbeat loop from being created.
        if (keepLiveJob != null) {
            keepLiveJob?.start()
            return
        }

        // A heartbeat is sent every 10 seconds on the main scope until stopServe cancels the job.
        keepLiveJob = MainScope().launch {
            while (keepLiveEnabled) {
                BluetoothCmd.sendHeartbeat()
                delay(10 * 1000L)
            }
        }
    }

    /**
     * Returns false when no handle is held, for example after closeGatt or after a final failure.
     */
    fun reconnect():Boolean {
        return gatt?.connect() == true
    }

    /**
     * The handles are closed and the jobs cancelled before the Idle states are posted.
     * BluetoothCmd is released last, after listeners have been told.
     */
    fun stopServe() {
        Logger.info("BluetoothGattServer", "bluetooth gatt stopServe ")
        closeGatt()
        keepLiveJob?.cancel()
        keepLiveJob = null
        connectTimeoutJob?.cancel()
        connectTimeoutJob = null
        connectionStateLiveData.postValue(DeviceConnectionState.Idle)
        connectionListener?.onStopped()

        cmdStateLiveData.postValue(CmdState.Idle)
        serveListener?.onStateChanged()

        BluetoothCmd.release()
    }

    private class GattCallback : BluetoothGattCallback() {


        override fun onServiceChanged(gatt: BluetoothGatt) {
            super.onServiceChanged(gatt)
            Log.d("BluetoothGattServer", "onServiceChanged:")
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            val success = status == BluetoothGatt.GATT_SUCCESS
            val connected = newState == BluetoothProfile.STATE_CONNECTED
            Logger.debug(
                "BluetoothGattServer",
                "onConnectionStateChange: Client ${gatt.device.name}  success: $success connected: $connected  status:$status"
            )
            // Only a successful status together with the connected state counts. The timeout is
            // cancelled, and discovery continues in onServicesDiscovered.
            if (success && connected) {
                connectTimeoutJob?.cancel()

                gatt.discoverServices()
                return
            }

            // Any other status or state closes both handles before a retry, so a stale handle is
            // never reused.
            closeGatt()

            // Worked retries: failures one, two and three move the count 0→1, 1→2 and 2→3, and
            // each triggers connectGatt. The fourth failure sees 3 > 2, resets the count and
            // reports Disconnected.
            if (reconnectTime > 2) {
                reconnectTime = 0
                connectTimeoutJob?.cancel()
                connectionStateLiveData.postValue(DeviceConnectionState.Disconnected)
                connectionListener?.onDisconnected()
            } else {
                reconnectTime++
                connectGatt()
                Log.d(
                    "BluetoothGattServer",
                    "onConnectionStateChange 重连了 reConnectTime: $reconnectTime"
                )
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, value, status)
            Logger.debug("BluetoothGattServer", "onCharacteristicChanged: Have gatt ${characteristic.value?.contentToString()}")
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            Logger.debug("BluetoothGattServer", "onCharacteristicWrite:send success: ${characteristic?.value?.contentToString()}")
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            Logger.debug("BluetoothGattServer", "onCharacteristicChanged: Have gatt ${characteristic?.value?.contentToString()}")
            BluetoothCmd.onReceived(characteristic?.value)
        }


        /**
         * Nothing is done when discovery fails, so the timeout, if still pending, is what
         * eventually reports failure.
         */
        override fun onServicesDiscovered(discoveredGatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(discoveredGatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.debug("BluetoothGattServer", "onServicesDiscovered: Have gatt ${discoveredGatt.device.name}")
                servicesGatt = discoveredGatt
                // If device is null, null is posted instead of a Connected state.
                connectionStateLiveData.postValue(
                    device?.let { DeviceConnectionState.Connected(it) }
                )

                val service = discoveredGatt.getService(GattUuids.serviceUuid())
                writeCharacteristic = service.getCharacteristic(GattUuids.writeCharacteristicUuid())

                notifyCharacteristic = service.getCharacteristic(GattUuids.notifyCharacteristicUuid())
                notifyCharacteristic?.let { ntfc->
                    servicesGatt?.setCharacteristicNotification(notifyCharacteristic, true)
                    // Descriptors are written through the connecting gatt, not the discovered one
                    ntfc.descriptors.forEach { descriptor->
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        gatt?.writeDescriptor(descriptor)
                    }
                }
                writeCharacteristic?.let { characteristic->
                    servicesGatt?.let {
                        BluetoothCmd.bind(
                            characteristic,
                            it
                        )
                    }
                }

                // onGattReady runs before startKeepLive, so the first heartbeat follows it.
                BluetoothCmd.onGattReady()

                startKeepLive()

                device?.let { bluetoothDevice->
                    connectionListener?.onConnected(bluetoothDevice)
                }
            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown is ever pending. A successful
     * connection, a final failure or stopServe cancels it.
     */
    private fun startConnectTimeout() {
        connectTimeoutJob?.cancel()
        connectTimeoutJob = MainScope().launch {
            delay(10 * 1000L)
            closeGatt()
            Logger.info("BluetoothGattServer", "10秒倒计时结束 连接失败")
            connectionStateLiveData.postValue(DeviceConnectionState.Disconnected)
            connectionListener?.onDisconnected()
            connectTimeoutJob = null
        }
    }

    /**
     * Each handle is disconnected and then closed, and the field is set to null. Calling this
     * twice therefore does nothing the second time.
     */
    private fun closeGatt() {
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null

        servicesGatt?.let {
            it.disconnect()
            it.close()
        }
        servicesGatt = null
    }

    private fun connectGatt() {
        // The retry made when the count has just become 2 uses autoConnect=false and the default
        // transport. The other retries repeat the first attempt's LE autoConnect call.
        gatt = if (reconnectTime == 2){
            device?.device?.connectGatt(app, false, gattCallback)
        } else {
            device?.device?.connectGatt(
                app,
                true,
                gattCallback,
                BluetoothDevice.TRANSPORT_LE
            )
        }
    }

    /**
     * These are notified alongside connectionState. onStopped fires only from stopServe.
     */
    interface ConnectionListener {
        fun onConnecting()
        fun onConnected(device: MyBluetoothDevice)
        fun onDisconnected()
        fun onStopped()
    }

    /**
     * These are notified alongside cmdState. onStateChanged accompanies each reset to Idle.
     */
    interface ServeListener {
        fun onStateChanged()
        fun onSuccess()
        fun onFailure()
    }
}
