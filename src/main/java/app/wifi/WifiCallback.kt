package app.wifi

/** Result of joining a camera's hotspot. */
interface WifiCallback {
    fun onSuccess()

    fun onFailure()
}
