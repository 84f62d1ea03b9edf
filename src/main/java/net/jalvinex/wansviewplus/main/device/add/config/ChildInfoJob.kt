/*
 * Suspending shorthand that passes childList to the request's fetchGatewayUrlsAsync and returns
 * its result.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import net.jalvinex.wansviewplus.support.core.device.Camera

internal suspend fun childInfoJob(request: PairDeviceRequest, childList: List<Camera>)
        = request.fetchGatewayUrlsAsync(childList)
