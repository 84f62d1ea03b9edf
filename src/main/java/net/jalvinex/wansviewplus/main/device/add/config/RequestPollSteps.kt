/*
 * Each wrapper reads, writes or calls straight through to the request, so the loop and the request
 * share one polling flag, device id and retry count. The suspend steps hold the loop until the
 * request's own bind or check returns.
 */
package net.jalvinex.wansviewplus.main.device.add.config

/** The request's state and steps as RequestPollLoop reads and runs them. */
internal fun isPolling(r: PairDeviceRequest) = r.isPolling
/**
 * Stores the passed value as isPolling exactly as given, so passing true sets the flag.
 */
internal fun setPolling(r: PairDeviceRequest, stop: Boolean) { r.isPolling = stop }
internal fun getDeviceId(r: PairDeviceRequest) = r.deviceId
internal fun getRetryCount(r: PairDeviceRequest) = r.retryCount
internal fun setRetryCount(r: PairDeviceRequest, count: Int) { r.retryCount = count }
internal suspend fun bindDeviceAsync(r: PairDeviceRequest, token: String) = r.bindDevice(token)
internal suspend fun checkAccountAsync(r: PairDeviceRequest) = r.checkAccount()
internal suspend fun checkDeviceConfigAsync(r: PairDeviceRequest) = r.checkDeviceConfig()
internal suspend fun checkGatewayAsync(r: PairDeviceRequest) = r.checkDeviceOnCurrentGateway()
