/*
 * Suspending shorthand that returns the request's fetchChildDevicesAsync result for
 * masterDeviceId.
 */
package net.jalvinex.wansviewplus.main.device.add.config

internal suspend fun childListJob(request: PairDeviceRequest, masterDeviceId: String)
        = request.fetchChildDevicesAsync(masterDeviceId)
