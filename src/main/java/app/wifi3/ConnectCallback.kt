package app.wifi3

/** Result of joining a network: the connector reports onConnected / onConnectFailed, which map to onSuccess / onFailure. */
interface ConnectCallback {
    fun onSuccess()

    fun onFailure()

    fun onConnected() = onSuccess()

    fun onConnectFailed() = onFailure()
}
